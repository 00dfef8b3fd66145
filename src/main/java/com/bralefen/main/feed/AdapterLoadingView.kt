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

    /** Hears the footer: it asks for more while more follow, and a tap on it (isLoadMore: the
     *  end-of-list footer; retry: after a failed load). Each has a default that ignores it. */
    interface Listener {
        fun onLoadMore() {}

        fun onLoadingViewClick(view: android.view.View?, adapter: AdapterLoadingView?, isLoadMore: Boolean, retry: Boolean) {}
    }
}
