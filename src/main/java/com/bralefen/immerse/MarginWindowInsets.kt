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
