/*
 * Shows one award's picture, name and message in a vertical column on a dark background; show
 * replaces all three each time it is called.
 */
package com.bralefen.guard.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.bralefen.utils.DisplayUtils
import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView

/** The details of an award (a stone): its picture, name and what it gives. */
class ArenaAwardDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val iconView = SimpleDraweeView(context)
    private val nameText = line(14f)
    private val messageText = line(12f)

    init {
        orientation = VERTICAL
        // The hex literal is too large for a Kotlin Int, so it is written as a Long and converted
        // with toInt() to keep the same ARGB bits.
        setBackgroundColor(0xEE222222.toInt())
        val size = DisplayUtils.dpToPx(56f)
        addView(iconView, LayoutParams(size, size))
        addView(nameText)
        addView(messageText)
    }

    /**
     * Makes the white text lines at the given sp size for the name and the message.
     */
    private fun line(sp: Float) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        setTextColor(Color.WHITE)
    }

    /**
     * A null name or message sets that line's text to null, which leaves it empty; the icon goes
     * through the loader's fallback call.
     */
    fun show(icon: String?, name: String?, message: String?) {
        FrescoImageLoader.getInstance().displayWithFallback(iconView, icon, "virtualpk")
        nameText.text = name
        messageText.text = message
    }
}
