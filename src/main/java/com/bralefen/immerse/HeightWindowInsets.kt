package com.bralefen.immerse

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Grows a bar under the status bar: its height becomes height plus the top inset, which it takes
 * as top padding.
 */
class HeightWindowInsets(private val height: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val top = insets.systemWindowInsetTop
        v.layoutParams = v.layoutParams?.apply { this.height = this@HeightWindowInsets.height + top }
        v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
        return insets
    }
}
