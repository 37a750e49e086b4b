// Stand-in for Anko's AnkoInternals (Anko is not served): starts an activity with the pairs as extras.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent

object AnkoInternals {
    fun internalStartActivity(context: Context, activity: Class<out Activity>, params: Array<Pair<String, Any?>>) {
        val intent = Intent(context, activity)
        for ((key, value) in params) when (value) {
            is Int -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            else -> intent.putExtra(key, value as String?)
        }
        context.startActivity(intent)
    }
}
