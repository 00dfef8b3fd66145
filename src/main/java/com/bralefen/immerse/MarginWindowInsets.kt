@file:JvmName("MarginWindowInsetsKt")

package com.bralefen.immerse

/**
 * The top inset (status bar height) last applied to the live room's window, shared by the views
 * that lay themselves out below it.
 */
var topInset: Int = 0
