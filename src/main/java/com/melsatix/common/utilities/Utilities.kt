/*
 * Shared helpers: a channel flag with event logging, a dialog builder whose buttons dismiss before
 * reporting the clicked id, a Glide loader that draws a rounded border over the image, and a click
 * listener that ignores taps within 500 ms of the last accepted one.
 */
package com.melsatix.common.utilities

import android.app.*
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.*
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.*
import com.melsatix.common.R
import com.melsatix.common.viewmodel.RegisterViewModel

object SupportUtil {

    /**
     * Checked by the two channel tests below; any value other than huawei or tencent makes both
     * false.
     */
    var channel = "official"
    fun mark(context: Context, event: String) = Log.i("mark", event)
    fun isHuaweiChannel() = channel == "huawei"
    fun isTencentChannel() = channel == "tencent"
    /**
     * Posts 4 to the view model's register LiveData, so whatever observes it decides the next
     * screen.
     */
    fun gotoNextWomanAct(viewModel: RegisterViewModel, activity: Activity) = viewModel.register.postValue(4)
}

object PopUtil {

    fun createTextDialog(
        context: Context,
        content: String,
        title: String,
        layout: Int,
        buttonIds: List<Int>,
        onItemClick: (Int, Dialog) -> Unit
    ) = Dialog(context).apply {
        setContentView(layout)
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        // R.id.btnPopSubmit is always added, so the layout must contain it along with every passed
        // id; each click dismisses first, then reports its id.
        for (id in buttonIds + R.id.btnPopSubmit) findViewById<View>(id).setOnClickListener {
            dismiss()
            onItemClick(id, this)
        }
    }
}

object GlideLoad {

    fun loadImgRadiusBorder(url: String, imageView: ImageView, radius: Int, borderColor: Int) {
        imageView.foreground = GradientDrawable().apply {
            cornerRadius = radius.toFloat()
            // Stroke width is 2 px, and borderColor is a color resource id, resolved here, not a
            // color value.
            setStroke(2, imageView.context.getColor(borderColor))
        }
        // The bitmap is rounded with the same radius as the foreground, so the border follows the
        // image's corners.
        Glide.with(imageView).load(url).transform(CenterCrop(), RoundedCorners(radius)).into(imageView)
    }
}

fun View.setStopFastClickListener(listener: (View) -> Unit) {
    // Captured per listener, so each view has its own window; 0 lets the first click through.
    var next = 0L
    setOnClickListener {
        if (SystemClock.elapsedRealtime() >= next) {
            // Example: a click at 1000 ms sets next to 1500; a click at 1300 is dropped, one at
            // 1500 passes.
            next = SystemClock.elapsedRealtime() + 500
            listener(it)
        }
    }
}
