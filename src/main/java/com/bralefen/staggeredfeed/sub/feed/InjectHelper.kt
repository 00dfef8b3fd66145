package com.bralefen.staggeredfeed.sub.feed

/** The listener that staggered feeds call each time one of them has loaded a page. */
object InjectHelper {
    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun notifyLoaded() {
        listener?.invoke()
    }
}
