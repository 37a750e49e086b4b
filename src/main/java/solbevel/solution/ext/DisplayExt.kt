/*
 * Converts dp to pixels by display density, truncating: density 1.5 turns 10 dp into 15 px.
 */
package solbevel.solution.ext

import android.content.Context

fun dp2px(context: Context, dp: Float) = (dp * context.resources.displayMetrics.density).toInt()
