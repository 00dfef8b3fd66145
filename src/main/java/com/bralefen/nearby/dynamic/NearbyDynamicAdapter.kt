/*
 * Adapts a linear feed of SealedNearbyDynamic items, adding a location-permission row and display
 * statistics per item. A PermissionHolder item maps to TYPE_PERMISSION, which
 * onCreateFeedViewHolder turns into a PermissionViewHolder wired to adapterListener; all other
 * items and view types go to the base class. Attaching and detaching a row starts and stops a
 * statistic keyed by that row's feed tjdot, and every list replacement flushes the router under
 * TJDOT_TAG.
 */
package com.bralefen.nearby.dynamic

import android.content.Context
import android.view.ViewGroup
import com.bralefen.feeds.FocusFeedUpdateInterface
import com.bralefen.feeds.LinearFeedAdapter
import com.bralefen.main.explore.activity.LocationPermissionRequestView
import com.bralefen.main.feed.AdapterLoadingView
import com.bralefen.main.feed.FeedViewHolder
import com.bralefen.main.statistic2.DisplayStatisticRouter

class NearbyDynamicAdapter(
    loadingClickListner: AdapterLoadingView.Listener,
    context: Context,
    private val adapterListener: Listener
) : LinearFeedAdapter<SealedNearbyDynamic>(
    loadingClickListner = loadingClickListner,
    context = context,
) {
    /**
     * One router object, fetched by tag and configured once here, serves every start and stop call
     * below.
     */
    private val statisticManager = DisplayStatisticRouter.get(TJDOT_TAG).apply {
        isUploadClickOnly = true
    }

    override fun updateItems(value: List<SealedNearbyDynamic>?) {
        super.updateItems(value)
        // Runs after the base class has taken the new list, on every replacement, including a null
        // one.
        DisplayStatisticRouter.flush(TJDOT_TAG)
    }

    override fun onBindFeedViewHolder(holder: FeedViewHolder, position: Int) {
        super.onBindFeedViewHolder(holder, position)
    }

    override fun onCreateFeedViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        return when (viewType) {
            TYPE_PERMISSION -> PermissionViewHolder(
                permissionView = LocationPermissionRequestView(context, 0),
                listener = adapterListener
            )
            else -> super.onCreateFeedViewHolder(parent, viewType)
        }
    }

    /**
     * Must agree with onCreateFeedViewHolder; if the base class ever returned 1001 for another
     * item, that item would be built as a permission row.
     */
    override fun getFeedViewType(data: SealedNearbyDynamic): Int {
        return when (data) {
            is SealedNearbyDynamic.PermissionHolder -> TYPE_PERMISSION
            else -> super.getFeedViewType(data)
        }
    }


    /**
     * Null when the holder is null, its item view does not implement FocusFeedUpdateInterface, or
     * the feed or its tjdot is null, so such rows are never tracked.
     */
    fun getFeedTjdot(holder: FeedViewHolder?) = (holder?.itemView as? FocusFeedUpdateInterface<*>)?.getFeed()?.tjdot

    /**
     * Paired with onViewAttachedToWindow, so each tracked row's statistic runs only while it is on
     * screen.
     */
    override fun onViewDetachedFromWindow(holder: FeedViewHolder) {
        super.onViewDetachedFromWindow(holder)
        getFeedTjdot(holder)?.let {
            statisticManager.stopStatistic(it)
        }
    }

    override fun onViewAttachedToWindow(holder: FeedViewHolder) {
        super.onViewAttachedToWindow(holder)
        getFeedTjdot(holder)?.let {
            statisticManager.startStatistic(it)
        }
    }

    /**
     * Lets the fragment supply the permission callback through one adapter-level type.
     */
    interface Listener : PermissionViewHolder.Listener
    companion object {
        /**
         * The fragment's onDestroy removes the router entry by this same literal, so the two
         * strings must stay identical.
         */
        private const val TJDOT_TAG = "nearby_dynamice_tjdot_tag"
        private const val TYPE_PERMISSION = 1001
    }
}
