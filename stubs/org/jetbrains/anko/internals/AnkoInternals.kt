// Stand-in for Anko (not served): starts the activity with the pairs as extras.
package org.jetbrains.anko.internals

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

object AnkoInternals {
    fun internalStartActivity(context: Context, activity: Class<*>, params: Array<Pair<String, Any?>>) =
        context.startActivity(Intent(context, activity).putExtras(bundleOf(*params)))
}
