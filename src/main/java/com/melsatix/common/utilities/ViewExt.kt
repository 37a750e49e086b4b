package com.melsatix.common.utilities

import android.os.SystemClock
import android.view.View

/** Ignores a second tap within 500 ms. */
fun View.setStopFastClickListener(listener: (View) -> Unit) {
    var next = 0L
    setOnClickListener {
        if (SystemClock.elapsedRealtime() >= next) {
            next = SystemClock.elapsedRealtime() + 500
            listener(it)
        }
    }
}
