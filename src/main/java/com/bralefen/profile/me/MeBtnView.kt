/*
 * Builds a vertical button from an inflated layout, filled in from styled XML attributes read by
 * index. Index 3 gives the icon, 2 the title, 1 an optional badge text and 0 a flag for a dot. The
 * badge and dot views are made visible only when their attribute is set; otherwise they keep the
 * layout's own visibility. The typed array is recycled in every case.
 */
package com.bralefen.profile.me

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.ruzuo.hj.R

import com.bralefen.R.styleable

class MeBtnView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var badgeView: TextView? = null
    private var dotView: View? = null

    init {
        // Indexes 0 to 3 below are positions in styleable.n, so they depend on the order of
        // attributes declared there.
        val typedArray = context.obtainStyledAttributes(attrs, styleable.n, defStyleAttr, 0)
        try {
            val iconId = typedArray.getResourceId(3, 0)
            val text = typedArray.getString(2)
            orientation = VERTICAL
            setBackgroundColor(0xFFFF0000.toInt())
            // 1. 加载整体布局
            LayoutInflater.from(context).inflate(
                R.layout.ai8,
                this,
                true
            )
            // 2. 加载 icon
            iconView = findViewById(R.id.pd)
            // A resource id of 0 means no icon attribute was given; the icon view then keeps
            // whatever the layout sets.
            if (iconId != 0) {
                iconView?.setImageResource(iconId)
            }

            // 3. 加载 text
            titleView = findViewById(R.id.sc)
            titleView?.setText(text)

            // text from XML string
            val badge = typedArray.getString(1)
            // 4. 加载 badge
            badgeView = findViewById(R.id.oe)
            // With no badge attribute, the badge view is neither given text nor made visible.
            if (badge != null) {
                badgeView?.setText(badge)
                badgeView?.let { it.visibility = View.VISIBLE }
            }
            // 显示点
            dotView = findViewById(R.id.od)
            // The dot defaults to hidden (false) when the attribute is absent.
            if (typedArray.getBoolean(0, false)) {
                dotView?.let { it.visibility = View.VISIBLE }
            }
        } catch (e: Exception) {
        } finally {
            // Recycling sits in finally, so it runs even when a step above throws and the rest of
            // the setup is skipped.
            typedArray.recycle()
        }
    }

    /**
     * This is the two-argument form used by XML inflation, and it passes 0 as the default style
     * attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
}
