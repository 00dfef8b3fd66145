/*
 * A compound view that inflates its own layout with icon, badge, title and mark children, and
 * fills the icon and title once from styled XML attributes while it is being built. Setters then
 * switch the badge and mark on or off, and dim or restore the whole view when it is disabled or
 * enabled.
 */
package com.bralefen.live.livetools

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.ruzuo.hj.R

import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.R.styleable

class LiveToolView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var iconView: SimpleDraweeView? = null
    private var badgeView: ImageView? = null
    private var titleView: TextView? = null
    private var markView: ImageView? = null

    init {
        // Passing true attaches the inflated layout to this view, so root is this view and all
        // four children are looked up inside it.
        val root = LayoutInflater.from(context).inflate(R.layout.vi, this, true)
        iconView = root.findViewById(R.id.b_o)
        badgeView = root.findViewById(R.id.bc1)
        titleView = root.findViewById(R.id.e00)
        markView = root.findViewById(R.id.bb2)
        // A null context skips the attribute read, and the icon and title keep the values from the
        // layout.
        val attributeSet: TypedArray? = context?.obtainStyledAttributes(attrs, styleable.j)
        attributeSet?.let {
            // When the attribute is missing, getResourceId returns the default 0, and that 0 is
            // still passed to setImageResource.
            val id = it.getResourceId(0, 0)
            iconView?.setImageResource(id)
            val title = it.getString(1)
            titleView?.setText(title)
            // Recycle is called only after both reads, because a TypedArray must not be used once
            // it has been recycled.
            it.recycle()
        }
    }

    fun setTitle(name: String?) {
        titleView?.setText(name)
    }

    fun setBadgeVisible(isOn: Boolean) {
        // GONE takes the badge out of the layout pass, so RelativeLayout siblings anchored to it
        // may move.
        badgeView?.visibility = if (isOn) View.VISIBLE else View.GONE
    }

    fun setMarkVisible(visible: Boolean) {
        // INVISIBLE keeps the mark's space in the layout.
        markView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun isMarkVisible(): Boolean {
        // This returns false when the mark view was not found, and also when the mark is
        // INVISIBLE.
        return markView?.visibility == View.VISIBLE
    }

    fun setEnabledAlpha(enabled: Boolean) {
        // At half opacity the disabled state is visible, and setEnabled also changes the view's
        // enabled state.
        alpha = if (enabled) 1f else 0.5f
        setEnabled(enabled)
    }
}
