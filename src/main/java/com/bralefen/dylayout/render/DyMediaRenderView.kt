package com.bralefen.dylayout.render

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The view a dynamic (link-mic) layout shows a seat's media in. All of them follow the room's render mode
 * (0: the room's own view, 1: the float window) and keep below the window's top inset.
 */
class DyMediaRenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setPadding(paddingLeft, if (renderMode == 0) topInset else 0, paddingRight, paddingBottom)
    }

    companion object {
        var renderMode = 0
        var topInset = 0
    }
}
