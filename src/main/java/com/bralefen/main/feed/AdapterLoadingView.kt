package com.bralefen.main.feed

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import cn.ruzuo.hj.R

/**
 * The footer of a paged list: it asks its listener for the next page while more follow, and
 * says so when none do.
 */
class AdapterLoadingView(context: Context) : AppCompatTextView(context) {

    init {
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelOffset(R.dimen.adapter_loading_padding)
        setPadding(padding, padding, padding, padding)
    }

    fun bind(more: Boolean, listener: Listener) {
        setText(if (more) R.string.adapter_loading else R.string.adapter_no_more)
        if (more) {
            listener.onLoadMore()
        }
    }

    interface Listener {
        fun onLoadMore()
    }
}
