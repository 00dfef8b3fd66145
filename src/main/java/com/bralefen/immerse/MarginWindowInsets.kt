@file:JvmName("MarginWindowInsetsKt")

package com.bralefen.immerse

/**
 * The top inset (status bar height) last applied to the live room's window, shared by the views
 * that lay themselves out below it.
 */
var topInset: Int = 0

/** The status bar's height: the top inset last applied, else the system's status_bar_height. */
fun getStatusBarHeight(): Int {
    if (topInset > 0) return topInset
    val res = com.bralefen.env.AppEnvLite.getContext().resources
    val id = res.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) res.getDimensionPixelSize(id) else 0
}

/**
 * Moves a view down by the top inset (status bar) through its top margin, keeping the margin the
 * layout gave it; the inset is also stored as the shared topInset.
 */
class MarginWindowInsets : androidx.core.view.OnApplyWindowInsetsListener {
    private var baseTop = -1

    override fun onApplyWindowInsets(v: android.view.View, insets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
        val params = v.layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: return insets
        if (baseTop < 0) baseTop = params.topMargin
        topInset = insets.systemWindowInsetTop
        params.topMargin = baseTop + topInset
        v.layoutParams = params
        return insets
    }
}

/** Gives the view a MarginWindowInsets (its top margin follows the status bar) and returns it. */
fun applyMarginInsets(view: android.view.View?): androidx.core.view.OnApplyWindowInsetsListener {
    val listener = MarginWindowInsets()
    if (view != null) androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view, listener)
    return listener
}
