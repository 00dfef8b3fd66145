/*
 * Base for a paged list screen. Subclasses supply the view model, layout manager, adapter and
 * optional decoration, which onCreateView wires before onViewCreated attaches observers. Scrolling
 * near the end asks ListWrapper for the next page, and ListWrapper reaches the view model only
 * when no request is in flight. Each page from getPageList clears that state and resubmits the
 * items. Each emission of pages counts as a failure: it clears loading and shows a toast.
 */
package com.bralefen.main.feed.rlw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.ruzuo.hj.R
import com.bralefen.base.BaseFragment
import com.bralefen.utils.ToastUtils

/**
 * A refreshable list that loads more near its end, on a [RlwViewModel]: the view model's pages
 * reach the adapter, its failures a toast.
 */
abstract class MvvmRlwFragment<T, A : MvvmRlwFragment.ListAdapter<T>, LM : LinearLayoutManager, VM : RlwViewModel<T>> : BaseFragment() {
    /** An adapter of a paged list. */
    abstract class ListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        abstract fun submit(items: List<T>, more: Boolean)
        abstract fun getDataCount(): Int
    }

    /** Asks the view model for pages: the first one (refresh), the next one near the list's end. */
    inner class ListWrapper {
        /**
         * Starts true so loadMore is allowed before any page arrives; only loaded changes it.
         */
        var more = true
            private set
        /**
         * One flag gates both refresh and loadMore, so either in flight blocks the other until
         * loaded or failed clears it.
         */
        var loading = false
            private set

        /** Loads the first page anew when the list shows (visible). */
        fun refresh(visible: Boolean) {
            // Ignores more, so a list that reached its end can still be reloaded.
            if (visible && !loading) {
                loading = true
                viewModel.refresh()
            }
        }

        fun loadMore() {
            if (more && !loading) {
                loading = true
                viewModel.loadMore()
            }
        }

        internal fun loaded(more: Boolean) {
            loading = false
            this.more = more
        }

        internal fun failed() {
            loading = false
        }
    }

    /**
     * Set in onCreateView; ListWrapper's requests and getViewModel throw if used earlier.
     */
    private lateinit var viewModel: VM
    private var adapter: A? = null
    private var layoutManager: LM? = null
    private var recyclerView: RecyclerView? = null
    private var listWrapper: ListWrapper? = null

    abstract fun createViewModel(): VM
    abstract fun createLayoutManager(): LM
    abstract fun createAdapter(): A
    open fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    fun getRecyclerView(): RecyclerView = recyclerView!!
    fun getListLayoutManager(): LM = layoutManager!!
    fun getListAdapter(): A = adapter!!
    /**
     * Made on first use and kept in the field, so its flags persist across calls.
     */
    fun getListWrapper(): ListWrapper = listWrapper ?: ListWrapper().also { listWrapper = it }
    fun getViewModel(): VM = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.rlw_fragment, container, false)
        viewModel = createViewModel()
        val list: RecyclerView = view.findViewById(R.id.rlw_list)
        recyclerView = list
        layoutManager = createLayoutManager()
        adapter = createAdapter()
        list.layoutManager = layoutManager
        list.adapter = adapter
        createItemDecoration()?.let { list.addItemDecoration(it) }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With 20 items, a last visible position of 18 or 19 asks for more. This fires on
                // every scroll step, and the loading flag drops the repeats.
                if (getListLayoutManager().findLastVisibleItemPosition() >= getListAdapter().itemCount - 2) {
                    getListWrapper().loadMore()
                }
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getPageList().observe(viewLifecycleOwner) { page ->
            getListWrapper().loaded(page.more)
            // Submits the view model's whole item list rather than page.newItems, whatever the
            // page's list type.
            getListAdapter().submit(viewModel.getItems(), page.more)
        }
        viewModel.pages.observe(viewLifecycleOwner) {
            getListWrapper().failed()
            ToastUtils.showToastRes(requireContext(), R.string.staggered_feed_failed)
        }
        // Only an empty view model starts a refresh here; one still holding items is not reloaded.
        if (viewModel.getItems().isEmpty()) getListWrapper().refresh(true)
    }
}
