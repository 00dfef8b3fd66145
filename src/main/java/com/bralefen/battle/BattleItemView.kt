/*
 * Renders one BattleItem as a fixed-layout row: a main image, a title that is either text or a
 * second image, up to two extra text lines, a divider, a status label and an action label. The
 * child views are looked up once during construction and kept as nullable fields, so every later
 * setter is skipped quietly when a view is missing. bind fills everything from one item.
 * setSelectedState can also be called on its own to change selection without rebinding. Clicks are
 * not handled here; the owner attaches them through the two listener setters.
 */
package com.bralefen.battle

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.ruzuo.hj.R
import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The two secondary constructors pass a null attribute set and style 0 into this one, so all three
 * paths reach the same init block.
 */
class BattleItemView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var imageView: SimpleDraweeView? = null

    private var iconImageView: SimpleDraweeView? = null

    private var titleView: TextView? = null

    private var line1View: TextView? = null

    private var line2View: TextView? = null

    private var actionView: TextView? = null

    private var divider: View? = null

    private var statusView: TextView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        initViews(context, attrs, defStyleAttr)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflating with this view as root attaches the layout's children to this
        // ConstraintLayout, which is what lets the findViewById calls below find them.
        inflate(context, R.layout.ah4, this)
        imageView = findViewById(R.id.lr)
        titleView = findViewById(R.id.l3)
        iconImageView = findViewById(R.id.l0)
        line1View = findViewById(R.id.l1)
        line2View = findViewById(R.id.kz)
        statusView = findViewById(R.id.l2)
        actionView = findViewById(R.id.ky)
        divider = findViewById(R.id.l4)
    }

    fun setActionClickListener(onClickListener: OnClickListener) {
        actionView?.setOnClickListener(onClickListener)
    }

    fun setStatusClickListener(onClickListener: OnClickListener) {
        statusView?.setOnClickListener(onClickListener)
    }

    /**
     * A disabled view does not pass taps to its click listener, so the row that is already being
     * shown cannot fire the status callback again.
     */
    fun setSelectedState(selected: Boolean) {
        statusView?.isEnabled = !selected
        if (selected) {
            statusView?.text = "正在展示"
        } else {
            statusView?.text = "点击展示"
        }
    }

    /**
     * Only the first three entries of contentList are used. Entry 0 chooses the title by its type,
     * and entries 1 and 2 fill the two text lines.
     */
    fun bind(item: BattleItem, isLive: Boolean) {
        FrescoImageLoader.getInstance().displayWithFallback(imageView, item.icon, "battle")
        // takeIf turns an empty list into null, so both a null and an empty list skip the whole
        // block and leave the title and lines in their layout defaults.
        val contentList = item.contentList?.takeIf { it.isNotEmpty() }
        if (contentList != null) {
            // A type other than 1 or 2 changes neither the text title nor the image title.
            if (contentList[0].type == 1) {
                titleView?.visibility = VISIBLE
                iconImageView?.visibility = View.INVISIBLE
                titleView?.text = contentList[0].content
            } else if (contentList[0].type == 2) {
                titleView?.visibility = View.INVISIBLE
                iconImageView?.visibility = VISIBLE
                FrescoImageLoader.getInstance().displayWithFallback(iconImageView, contentList[0].content, "battle")
            }
            if (contentList.size > 1) {
                val text1 = contentList[1].content
                line1View?.text = text1
                // A null or empty entry removes the line with GONE, so the layout does not reserve
                // empty space for it.
                if (TextUtils.isEmpty(text1)) {
                    line1View?.visibility = View.GONE
                } else {
                    line1View?.visibility = VISIBLE
                }
            } else {
                line1View?.visibility = View.GONE
            }
            if (contentList.size > 2) {
                val text2 = contentList[2].content
                line2View?.text = text2
                if (TextUtils.isEmpty(text2)) {
                    line2View?.visibility = View.GONE
                } else {
                    line2View?.visibility = VISIBLE
                }
            } else {
                line2View?.visibility = View.GONE
            }
        }
        if (item.isRecommend) {
            divider?.visibility = VISIBLE
        } else {
            divider?.visibility = View.GONE
        }
        setSelectedState(item.selected)
        // In live mode the status label appears and the action becomes pink text with its
        // background removed (resource 0). Otherwise the status label is gone and the action is
        // white text on drawable a2d.
        if (isLive) {
            statusView?.visibility = VISIBLE
            actionView?.setTextColor(Color.parseColor("#FF5CBF"))
            actionView?.setBackgroundResource(0)
        } else {
            statusView?.visibility = View.GONE
            actionView?.setTextColor(Color.WHITE)
            actionView?.setBackgroundResource(R.drawable.a2d)
        }
    }
}
