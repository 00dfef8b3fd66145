/*
 * Hosts the nearby dynamic feed and ties it to the filter state shared with enclosing screens. On
 * first use it finds the nearest ancestor fragment that is a SharedFilterViewModelStore, falling
 * back to the activity, and takes SharedFilterViewModel from that store. Each NearbyContext that
 * view model emits is copied into this fragment's own view model before the list scrolls to the
 * top and reloads. Permission results from the adapter's permission row flow back to the same
 * shared view model. Between onCreate and onDestroy it is registered on the event bus so updated
 * feeds reach the adapter, and onDestroy also drops the adapter's statistic router entry.
 */
package com.bralefen.nearby.dynamic

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.bean.feed.BaseFocusFeed
import com.bralefen.feeds.R
import com.bralefen.feeds.mvvm.LinearFeedFragment
import com.bralefen.main.explore.activity.CityIconManager
import com.bralefen.main.nearby.container.NearbySubFragmentInteraction
import com.bralefen.main.statistic2.DisplayStatisticRouter
import com.bralefen.manager.EventBusManager
import com.bralefen.nearby.filter.NearbyContext
import com.bralefen.nearby.filter.SharedFilterViewModel
import com.bralefen.nearby.filter.SharedFilterViewModelStore
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.statistics.Events
import com.bralefen.thread.ThreadUtils
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * note: 附近-动态页 , TAG : [nearby_circle_new]
 */
class NearbyDynamicFragment :
    LinearFeedFragment<SealedNearbyDynamic, NearbyDynamicAdapter, LinearLayoutManager, NearbyDynamicViewModel>(),
    NearbySubFragmentInteraction {

    /**
     * The value argument is ignored, and nothing happens while the fragment is detached, since the
     * layout manager and list wrapper are used.
     */
    override fun scrollToTopAndRefresh(value: Boolean) {
        if (!isAdded) {
            return
        }
        getLayoutManager().scrollToPositionWithOffset(0, 0)
        getListWrapper().startRefresh()
    }


    /**
     * Lazy, so the ancestor walk runs on first access (in onCreate) and its result, null included
     * when no store exists, is kept for the fragment's lifetime.
     */
    private val sharedFilterViewModelLazy = lazy {
        var parent = parentFragment
        // Stops at the first matching ancestor, so the nearest store wins over outer ones.
        while (parent != null && parent !is SharedFilterViewModelStore) {
            parent = parent.parentFragment
        }
        val sharedFilterViewModelStore = parent as? SharedFilterViewModelStore ?: activity as? SharedFilterViewModelStore
        sharedFilterViewModelStore?.viewModelStore?.let {
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
                .get(SharedFilterViewModel::class.java)
        }
    }

    private val adapterListener = object : NearbyDynamicAdapter.Listener {
        // The bean argument is unused; only the granted flag reaches the shared view model.
        override fun onPermissionResult(bean: CityIconManager.CityIconBean?, isPermissionGranted: Boolean) {
            ThreadUtils.post {
                sharedFilterViewModelOf()?.setLocationPermission(isPermissionGranted)
            }
        }
    }

    override fun getVideoFrom(): String {
        return Events.VideoFrom.EXPLORE_LOCAL_NEARBY.toString()
    }

    override fun createViewModel(): NearbyDynamicViewModel {
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        // Scoped to this fragment, unlike the shared filter view model, which lives in the
        // ancestor's store.
        return ViewModelProvider(this, factory).get(NearbyDynamicViewModel::class.java)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventAgentWrapper.onEvent(requireContext(), "nearby_circle_visit_user_new")
        // Observed with the fragment as owner, so LiveData also delivers an already-held context
        // once the fragment starts, which triggers the first load.
        sharedFilterViewModelOf()?.getNearbyContextData()?.observe(this, object : Observer<NearbyContext> {
            override fun onChanged(t: NearbyContext) {
                getViewModel().nearbyContext = t
                // Scrolls before loading so the refreshed first page is shown from its top.
                getLayoutManager().scrollToPositionWithOffset(0, 0)
                getListWrapper().loadData(first = true, isRefresh = true)
            }
        })
        // The check avoids a second register, which EventBus rejects with an exception.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this)
        }
        // Must match the adapter's private tag string, or the router entry outlives this page.
        DisplayStatisticRouter.remove("nearby_dynamice_tjdot_tag")
    }

    /**
     * Any BaseFocusFeed posted on the bus is delivered on the main thread and handed to the
     * adapter, which decides whether it matches a shown item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(voiceFeed: BaseFocusFeed) {
        getAdapter().updateFeed(voiceFeed)
    }

    override fun createAdapter(): NearbyDynamicAdapter {
        // The list wrapper doubles as the loading-row click listener.
        return NearbyDynamicAdapter(
            loadingClickListner = getListWrapper(),
            context = requireContext(),
            adapterListener = adapterListener
        )
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(requireContext())
    }

    private fun sharedFilterViewModelOf() = sharedFilterViewModelLazy.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topSpacing = requireContext().resources.getDimensionPixelOffset(R.dimen.m)
        val leftSpacing = requireContext().resources.getDimensionPixelOffset(R.dimen.j)
        val rightSpacing = requireContext().resources.getDimensionPixelOffset(R.dimen.l)
        getRecyclerView().addItemDecoration(
            NoneFeedItemDecoration(
                topSpacing = topSpacing,
                leftSpacing = leftSpacing,
                rightSpacing = rightSpacing
            )
        )
    }

    override fun getStatisticTag(): String = "nearby_circle_new"

    override fun getPageTitle(): String {
        return "附近动态"
    }

    /**
     * Only permission rows receive insets; other rows keep the offsets RecyclerView passes in.
     * With topSpacing 16, left 12 and right 14, a permission row gets left 12, top 16, right 14
     * and bottom 16, reusing topSpacing below.
     */
    class NoneFeedItemDecoration(
        private val topSpacing: Int,
        private val leftSpacing: Int,
        private val rightSpacing: Int,
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Null when the view is not a child of this RecyclerView, in which case no offsets
            // change.
            parent.findContainingViewHolder(view)?.let {
                when (it) {
                    is PermissionViewHolder -> {
                        outRect.set(leftSpacing, topSpacing, rightSpacing, topSpacing)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Lets Java callers use newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance(): NearbyDynamicFragment = NearbyDynamicFragment()
    }
}
