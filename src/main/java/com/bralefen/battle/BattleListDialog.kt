/*
 * Shows a list of BattleItems as BattleItemView rows inside a LinearLayout. The dialog switches
 * between loading, empty, error and content states, with one of the four views visible at a time.
 * The caller sets the live flag, calls open to show the dialog (optionally clearing the rows and
 * showing loading), and then passes the fetched list to update: null becomes the error state, an
 * empty list the empty state, and otherwise the rows are rebuilt. Row taps go to the
 * BattleItemViewListener with both the item and its row view, and the error view's retry button
 * calls refreshListener.
 */
package com.bralefen.battle

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.ruzuo.hj.R
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.StringUtils
import com.bralefen.views.common.ViewEmpty
import com.bralefen.views.common.ViewError
import com.bralefen.views.common.ViewLoading

class BattleListDialog @JvmOverloads constructor(context: Context,
                                                 themeResId: Int,
                                                 private val listener: BattleItemViewListener,
                                                 private val refreshListener: View.OnClickListener) : Dialog(context, themeResId) {
    private var titleView: TextView? = null

    private var listLayout: LinearLayout? = null

    private var loadingView: ViewLoading? = null

    private var emptyView: ViewEmpty? = null

    private var errorView: ViewError? = null

    private var contentView: View? = null

    /**
     * In landscape the window sits on the end edge, 375dp wide and full height. In portrait it
     * sits at the bottom, full width, with a height of screenWidth*395/375; on a 1080px-wide
     * screen that is 426600/375, which truncates to 1137px. Multiplying before dividing keeps the
     * integer division from discarding the ratio.
     */
    private fun initView(context: Context, themeResId: Int) {
        setContentView(R.layout.k9)
        var window = window
        if (DisplayUtils.isLandscape()) {
            window!!.setGravity(Gravity.END)
            window.setLayout(DisplayUtils.dpToPx(375f), ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            window!!.setGravity(Gravity.BOTTOM)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenWidth() * 395 / 375)
        }
        titleView = findViewById(R.id.kw)
        listLayout = findViewById(R.id.bld)
        loadingView = findViewById(R.id.e8o)
        emptyView = findViewById(R.id.e8a)
        errorView = findViewById(R.id.e8d)
        contentView = findViewById(R.id.e87)
        // The retry button is wired only here, once, to the listener passed in at construction.
        errorView?.retryView?.setOnClickListener(refreshListener)
        errorView?.setTextColor(Color.WHITE)
        emptyView?.setTextColor(Color.WHITE);
    }

    /**
     * Read only inside update, so setLive has to be called before update to affect the title and
     * the rows. Rows that already exist keep their old style.
     */
    private var isLive = true

    private fun showContent() {
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
    }

    private fun showEmpty() {
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
        contentView?.visibility = View.GONE
    }

    fun showError() {
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        contentView?.visibility = View.GONE
    }

    fun showLoading() {
        loadingView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        contentView?.visibility = View.GONE
    }

    fun setLive(isLive: Boolean) {
        this.isLive = isLive
    }

    /**
     * Without a refresh, the previous rows and state stay as they were, so reopening the dialog
     * shows the last list again.
     */
    fun open(isRefresh: Boolean) {
        if (isRefresh) {
            listLayout?.removeAllViews()
            showLoading()
        }
        show()
    }

    /**
     * An index at or beyond the row count is ignored. The cast relies on update adding nothing to
     * listLayout except BattleItemView rows.
     */
    fun updateItemSelected(index: Int, selected: Boolean) {

        // A missing list layout counts as zero rows, so no row is touched.
        val count = listLayout?.childCount?:0
        if (index < count) {
            var child = listLayout?.getChildAt(index) as BattleItemView
            child.setSelectedState(selected)

        }

    }

    fun update(list: MutableList<BattleItem>?) {
        if (null == list) {
            showError()
        } else if (list.isEmpty()) {
            showEmpty()
        } else {
            showContent();
            // Clearing first keeps repeated updates from stacking duplicate rows.
            listLayout?.removeAllViews()
            if (isLive) {
                titleView?.text = StringUtils.getString(R.string.hd)
            } else {
                titleView?.text = StringUtils.getString(R.string.hf)
            }
            // Every row gets the same fixed 100dp height, whatever its content.
            var height = DisplayUtils.dpToPx(100f);
            list.forEach { item ->
                var child = BattleItemView(context)
                child.bind(item, isLive)

                // Each lambda captures its own item and row, so the listener learns which entry
                // was tapped and receives that entry's view.
                child.setActionClickListener(View.OnClickListener {
                    listener.onActionClick(item, child)
                })
                child.setStatusClickListener(View.OnClickListener {
                    listener.onStatusClick(item, child)
                })
                listLayout?.addView(child, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
            }
        }
    }

    /**
     * Placed after every property declaration because Kotlin runs initializers in declaration
     * order. If it came earlier, the null initializers of the view fields would run afterwards and
     * wipe out the references that initView found.
     */
    init {
        initView(context, themeResId)
    }
}
