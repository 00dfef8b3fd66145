/*
 * Converts density-independent sizes to pixels: whole dp go through DisplayUtils, fractional dp
 * are scaled by the current display density.
 */
package com.bralefen.resources.utils

import com.bralefen.utils.DisplayUtils

/** Sizes in the screen's pixels. */
object Resource {
    @JvmStatic
    fun dpToPx(dp: Int): Int = DisplayUtils.dpToPx(dp.toFloat())

    @JvmStatic
    fun dpToPxF(dp: Float): Float = dp * com.bralefen.env.AppEnvLite.getContext().resources.displayMetrics.density
}
