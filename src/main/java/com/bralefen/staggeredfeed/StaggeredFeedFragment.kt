/*
 * The fragment keeps a presenter, which owns the loaded cards, and an inner Adapter that shows a
 * copy of that list handed over by submit after each load or removal. The presenter is made in
 * onAttach and outlives view recreation; the view, its FeedView wrapper and the two-column
 * LayoutManager are built in onCreateView, so getFeedView works only after that. Plugins hear
 * scrolls from the scroll listener, layout completion from the LayoutManager, and data changes,
 * binds and attach or detach from the Adapter.
 */
package com.bralefen.staggeredfeed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.ruzuo.hj.R
import com.bralefen.base.BaseFragment
import com.bralefen.bean.feed.BaseFeed
import com.bralefen.home.notlike.NotLikeHandler
import com.bralefen.home.notlike.NotLikeParams
import com.bralefen.home.notlike.PostNotLikeServiceImpl
import com.bralefen.kotlin.Either
import com.bralefen.staggeredfeed.sub.feed.InjectHelper
import com.bralefen.utils.ToastUtils

/**
 * A category's feed in two staggered columns: it loads the first page when first shown (again when
 * its data is older than its validity window), the next page as the list nears its end, and tells
 * its plugins what the list does. A tap opens the card; where offered, its "Not interested" reports it
 * and puts a later card of the same type in its place.
 */
open class StaggeredFeedFragment : BaseFragment() {
    /**
     * setPlugins replaces the whole list, and each list event goes to the plugins in list order.
     */
    private var plugins: List<AbstractStaggeredFeedPlugin> = emptyList()
    /**
     * Kept across view recreation, so a new view can be refilled from its cards without a request.
     */
    private var presenter: StaggeredFeedPresenter? = null
    private var feedView: FeedView? = null
    private val adapter = Adapter()

    /** The list of a staggered feed. */
    class FeedView(private val recyclerView: RecyclerView) {
        fun getRecyclerView(): RecyclerView = recyclerView
    }

    val itemCount: Int get() = adapter.itemCount

    fun setPlugins(plugins: List<AbstractStaggeredFeedPlugin>) {
        this.plugins = plugins
    }

    fun getPresenter(): StaggeredFeedPresenter? = presenter

    /**
     * This call must come after onCreateView, because the !! throws while feedView is still null.
     */
    fun getFeedView(): FeedView = feedView!!

    /** The category shown: the first of the arguments' list. */
    fun getCategory(): FeedCategory? =
        arguments?.getParcelableArrayList<FeedCategory>("key_feed_category_list")?.firstOrNull()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (presenter == null) {
            // Without a category, the presenter asks for its pages with an empty rank name.
            presenter = StaggeredFeedPresenter(getCategory()?.rank_name ?: "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.staggered_feed_fragment, container, false)
        val list: RecyclerView = view.findViewById(R.id.staggered_feed_list)
        list.layoutManager = LayoutManager()
        list.adapter = adapter
        list.setPadding(0, 0, 0, arguments?.getInt("key_margin_bottom") ?: 0)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                plugins.forEach { it.onScrolled(recyclerView, dx, dy) }
                // With two spans, findLastVisibleItemPositions returns one position per column,
                // and the largest is the furthest card on screen. For example, with 20 cards,
                // showing position 18 asks for the next page. Repeated scroll events don't stack
                // requests, because the presenter ignores a call while one is loading or after the
                // last page.
                val last = (recyclerView.layoutManager as StaggeredGridLayoutManager)
                    .findLastVisibleItemPositions(null).maxOrNull() ?: -1
                if (last >= adapter.itemCount - 2) loadPage(false)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                plugins.forEach { it.onScrollStateChanged(recyclerView, newState) }
            }
        })
        feedView = FeedView(list)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val items = presenter?.items.orEmpty()
        // A recreated view reuses the presenter's cards. Only an empty presenter goes through the
        // staleness check, which may load.
        if (items.isEmpty()) onVisibleChanged() else adapter.submit(items)
    }

    /** Loads the first page anew when it was never loaded or is older than its validity window. */
    fun onVisibleChanged() {
        val presenter = presenter ?: return
        // Example: loadedAt 10000 and a window of 60000 ms give no reload at 50000 but a reload at
        // 75000. With no window given, the window is 0, so nearly any call reloads.
        val validFor = arguments?.getLong("key_data_validate_time") ?: 0L
        if (presenter.loadedAt == 0L || System.currentTimeMillis() - presenter.loadedAt > validFor) {
            loadPage(true)
        }
    }

    private fun loadPage(refresh: Boolean) {
        presenter?.load(refresh) { result ->
            if (isInvalid) return@load
            if (result is Either.Left) {
                ToastUtils.showToastRes(requireContext(), R.string.staggered_feed_failed)
            } else {
                // The whole presenter list is submitted, not only the new page, because submit
                // replaces the adapter's list.
                adapter.submit(presenter!!.items)
                InjectHelper.notifyLoaded()
            }
        }
    }

    /** Reports the card at position as not interesting; on success a later card of its type takes its place. */
    private fun notLike(position: Int) {
        val items = presenter?.items ?: return
        val item = items.getOrNull(position) ?: return
        PostNotLikeServiceImpl.run(NotLikeParams(item.relateid ?: "", item.type, getCategory()?.rank_name ?: "")) { result ->
            if (isInvalid || presenter?.items !== items) return@run
            result.fold({ ToastUtils.showToastRes(requireContext(), R.string.staggered_feed_failed) }, {
                // NotLikeHandler gets the list, the position as both its start and its end, and a
                // helper that reads each card's type. When removeDuplicate returns null, the card
                // is only filtered out by index.
                val replaced = NotLikeHandler(items, position, position, object : NotLikeHandler.NotLikeHelper<BaseFeedItem> {
                    override fun valueAt(position: Int) = items[position].type
                }, 0).removeDuplicate() ?: items.filterIndexed { i, _ -> i != position }
                // Both the presenter and the adapter take the new list, so later pages append to
                // it and the next removal's identity check matches.
                presenter?.items = replaced
                adapter.submit(replaced)
            })
        }
    }

    /**
     * After the superclass finishes its layout, layout completion is passed on to the plugins.
     */
    private inner class LayoutManager : StaggeredGridLayoutManager(2, VERTICAL) {
        override fun onLayoutCompleted(state: RecyclerView.State) {
            super.onLayoutCompleted(state)
            plugins.forEach { it.onLayoutCompleted(state) }
        }
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replaced only through submit; the click handlers look up cards in this list, not in the
         * presenter's.
         */
        private var items: List<BaseFeedItem> = emptyList()

        fun submit(items: List<BaseFeedItem>) {
            this.items = items
            // Plugins hear onDataChanged only after the adapter has been told to redraw
            // everything.
            notifyDataSetChanged()
            plugins.forEach { it.onDataChanged() }
        }

        override fun getItemCount() = items.size

        /**
         * The feed type doubles as the view type, so TYPE_TITLE gets the title holder and every
         * other type gets the card holder.
         */
        override fun getItemViewType(position: Int) = items[position].type

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == BaseFeed.TYPE_TITLE) {
                // The title card spans both columns through isFullSpan on its layout params.
                StaggeredFeedWithTitleViewHolder.create(parent).also {
                    (it.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
                }
            } else {
                // Both listeners read adapterPosition when clicked, so they follow the card after
                // the list changes. A position of -1 (NO_POSITION) finds no card through getOrNull
                // and does nothing.
                StaggeredFeedViewHolder.create(parent).also { holder ->
                    holder.notLike.setOnClickListener { notLike(holder.adapterPosition) }
                    holder.itemView.setOnClickListener {
                        items.getOrNull(holder.adapterPosition)?.open(it.context, getCategory()?.rank_name ?: "", holder.adapterPosition)
                    }
                }
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // The not-interested button is offered only when the arguments set key_show_not_like
            // to true; missing arguments count as false.
            when (holder) {
                is StaggeredFeedWithTitleViewHolder -> holder.bind(item)
                is StaggeredFeedViewHolder -> holder.bind(item, arguments?.getBoolean("key_show_not_like") == true)
            }
            // Every bind, including the rebind of a recycled card, reports its feed as displayed.
            plugins.forEach { it.onFeedDisplayed(item.feed) }
        }

        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            plugins.forEach { it.onViewAttachedToWindow(holder) }
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            plugins.forEach { it.onViewDetachedFromWindow(holder) }
        }
    }
}
