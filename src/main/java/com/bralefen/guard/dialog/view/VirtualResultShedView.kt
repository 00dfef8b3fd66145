/*
 * Shows a won stone as a 44dp square picture over its centred white name; bindStone can be called
 * again to show another stone.
 */
package com.bralefen.guard.dialog.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.bralefen.bean.comment.VirtualPKInfo
import com.bralefen.utils.DisplayUtils
import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView

/** A stone won in a virtual PK's result: its picture and name. */
class VirtualResultShedView(context: Context) : LinearLayout(context) {
    private val iconView = SimpleDraweeView(context)
    private val nameText = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    init {
        orientation = VERTICAL
        val size = DisplayUtils.dpToPx(44f)
        // The icon is fixed at 44dp square whatever the image's size.
        addView(iconView, LayoutParams(size, size))
        addView(nameText)
    }

    fun bindStone(stone: VirtualPKInfo.Stone) {
        // The icon is loaded through the Fresco loader's displayWithFallback, with "virtualpk"
        // passed as given.
        FrescoImageLoader.getInstance().displayWithFallback(iconView, stone.icon, "virtualpk")
        nameText.text = stone.name
    }
}
