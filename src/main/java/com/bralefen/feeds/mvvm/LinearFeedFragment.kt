/*
 * Binds a RecyclerView to a paged view model. Subclasses supply the view model, adapter and layout
 * manager, and each is made on first use and then kept. When the view is made, the list gets its
 * layout manager and adapter, the fragment observes the view model's items and failure, and
 * ListWrapper starts the first refresh. Later pages are asked for by the adapter's loading footer
 * through onLoadMore. One empty line shows loading, empty or failed text, and tapping it refreshes
 * again.
 */
package com.bralefen.feeds.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ruzuo.hj.R
import com.bralefen.base.BaseFragment
import com.bralefen.feeds.IGetFeed
import com.bralefen.feeds.LinearFeedAdapter
import com.bralefen.main.feed.AdapterLoadingView
import com.bralefen.main.feed.rlw.PageListType

/**
 * A page that shows a paged list of posts from its view model; it loads the first page when its
 * view is made. The empty line says "loading", "nothing here" or "failed, tap to retry".
 */
abstract class LinearFeedFragment<T : IGetFeed, A : LinearFeedAdapter<T>, LM : RecyclerView.LayoutManager,
        VM : PagedLinearFeedViewModel<T, *, *>> : BaseFragment() {
    private var viewModel: VM? = null
    private var adapter: A? = null
    private var layoutManager: LM? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    private val listWrapper = ListWrapper()

    abstract fun createViewModel(): VM
    abstract fun createAdapter(): A
    abstract fun createLayoutManager(): LM
    abstract fun getVideoFrom(): String
    abstract fun getStatisticTag(): String

    /**
     * The first call creates and stores the instance, so every later caller, including the
     * observers below, shares the same one.
     */
    fun getViewModel(): VM = viewModel ?: createViewModel().also { viewModel = it }
    fun getAdapter(): A = adapter ?: createAdapter().also { adapter = it }
    fun getLayoutManager(): LM = layoutManager ?: createLayoutManager().also { layoutManager = it }
    /**
     * Throws if called before onViewCreated has found the list.
     */
    fun getRecyclerView(): RecyclerView = recyclerView!!
    fun getListWrapper(): ListWrapper = listWrapper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_linear_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fields outlive the view, so a view made again reuses the same adapter and layout
        // manager.
        recyclerView = view.findViewById<RecyclerView>(R.id.linear_feed_list).apply {
            layoutManager = this@LinearFeedFragment.getLayoutManager()
            adapter = this@LinearFeedFragment.getAdapter()
        }
        emptyView = view.findViewById<TextView>(R.id.linear_feed_empty).apply {
            // A tap runs a first-load refresh, which shows the loading text again while the list
            // is still empty.
            setOnClickListener { listWrapper.loadData(first = true, isRefresh = true) }
        }
        getViewModel().items.observe(viewLifecycleOwner) { list ->
            getAdapter().setMore(getViewModel().hasMore)
            getAdapter().updateItems(list)
            // Zero hides the empty line, so an empty page shows linear_feed_empty and any items
            // hide it.
            showEmpty(if (list.isEmpty()) R.string.linear_feed_empty else 0)
        }
        getViewModel().failure.observe(viewLifecycleOwner) { type ->
            if (type == PageListType.REFRESH && getViewModel().currentList().isEmpty()) {
                showEmpty(R.string.linear_feed_failed)
            } else {
                getAdapter().setMore(false)
            }
        }
        listWrapper.loadData(first = true, isRefresh = true)
    }

    override fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    private fun showEmpty(text: Int) {
        // Zero means no text: the line is hidden and its old text is kept.
        emptyView?.visibility = if (text == 0) View.GONE else View.VISIBLE
        if (text != 0) {
            emptyView?.setText(text)
        }
    }

    /** Starts the list's loads; the footer asks it for the next page. */
    inner class ListWrapper : AdapterLoadingView.Listener {
        /**
         * first is false, so a refresh from here never shows the loading text.
         */
        fun startRefresh() = loadData(first = false, isRefresh = true)

        fun loadData(first: Boolean, isRefresh: Boolean) {
            // The loading text appears only for a first load over an empty list, so a refresh over
            // existing items keeps them on screen.
            if (first && getViewModel().currentList().isEmpty()) {
                showEmpty(R.string.linear_feed_loading)
            }
            if (isRefresh) getViewModel().refresh() else getViewModel().loadMore()
        }

        /**
         * The footer's call for the next page appends to the list and never shows the loading
         * text.
         */
        override fun onLoadMore() = loadData(first = false, isRefresh = false)
    }
}
