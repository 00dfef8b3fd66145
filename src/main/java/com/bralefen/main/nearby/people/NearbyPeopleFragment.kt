/*
 * Shows the nearby people list from pages the view model loads. load asks for a fresh first page,
 * and onLoadMore, called through the footer, asks for the next one. Each page posted to pageList
 * replaces the adapter's rows with the view model's snapshot. When a shared filter view model is
 * found, every nearby context it posts starts a reload. The adapter puts a footer after the rows
 * and a permission row wherever the snapshot holds NearbyPermission. Tapping a person or a moment
 * opens that profile.
 */
package com.bralefen.main.nearby.people

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.ruzuo.hj.R
import com.bralefen.base.BaseFragment
import com.bralefen.main.explore.activity.CityIconManager
import com.bralefen.main.explore.activity.LocationPermissionRequestView
import com.bralefen.main.feed.AdapterLoadingView
import com.bralefen.main.feed.FeedViewHolder
import com.bralefen.main.nearby.container.NearbySubFragmentInteraction
import com.bralefen.nearby.filter.findSharedFilterViewModel

/**
 * 附近-人页: people near the user, loaded in pages with the shared filter; the empty line says
 * "loading", "nobody here" or "failed, tap to retry".
 */
class NearbyPeopleFragment : BaseFragment(), NearbySubFragmentInteraction, AdapterLoadingView.Listener {
    private lateinit var viewModel: NearbyPeopleViewModel
    /**
     * The adapter is created with the fragment and so outlives its view. Each onViewCreated
     * attaches it to the new RecyclerView, and its rows stay in place.
     */
    private val adapter = PeopleAdapter()
    private var list: RecyclerView? = null
    private var emptyView: TextView? = null
    /** A next page is on its way: the footer, bound again meanwhile, asks for no other. */
    private var loadingMore = false

    /** A person, or one of their moments, opens their profile. */
    private val rowListener = object : PeopleViewHolder.Listener {
        override fun onFeedClicked(feed: RenderFeeds, view: View) = openProfile(feed.feed.author?.uid)

        override fun onPeopleClicked(people: NearbyPeople, view: View) = openProfile(people.entity.user.uid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        // The view model is scoped to this fragment, so loaded pages survive a rebuilt view.
        viewModel = ViewModelProvider(this, factory).get(NearbyPeopleViewModel::class.java)
        // LiveData replays a context that is already set when observing starts, so that context
        // loads too. With no shared view model, filter changes never reload.
        findSharedFilterViewModel()?.getNearbyContextData()?.observe(this) {
            viewModel.nearbyContext = it
            load()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_linear_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById<RecyclerView>(R.id.linear_feed_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@NearbyPeopleFragment.adapter
        }
        // Tapping the empty line retries, which is how the failed state recovers.
        emptyView = view.findViewById<TextView>(R.id.linear_feed_empty).apply { setOnClickListener { load() } }
        viewModel.pageList.observe(viewLifecycleOwner) { page ->
            loadingMore = false
            adapter.more = page.more
            // The rows come from getPeopleSnapshot as SealedNearbyPeople, so people and the
            // permission row can mix. The page itself supplies only more.
            adapter.items = viewModel.getPeopleSnapshot()
            adapter.notifyDataSetChanged()
            // Passing 0 hides the empty line whenever rows exist.
            showEmpty(if (adapter.items.isEmpty()) R.string.nearby_people_empty else 0)
        }
        viewModel.failure.observe(viewLifecycleOwner) { failure ->
            loadingMore = false
            adapter.more = false
            adapter.notifyDataSetChanged()
            // A failed load-more, or a failed refresh while rows are shown, keeps the rows and
            // shows no error line.
            if (failure.isRefresh && adapter.items.isEmpty()) {
                showEmpty(R.string.linear_feed_failed)
            }
        }
        // A rebuilt view whose view model already holds a page relies on the observer's replay
        // instead of loading again.
        if (viewModel.pageList.value == null) {
            load()
        }
    }

    private fun load() {
        // The loading line shows only over an empty list. Rows that are already shown stay up
        // during a refresh.
        if (adapter.items.isEmpty()) {
            showEmpty(R.string.linear_feed_loading)
        }
        viewModel.refresh()
    }

    /**
     * text is a string resource id, and 0 means hide.
     */
    private fun showEmpty(text: Int) {
        emptyView?.visibility = if (text == 0) View.GONE else View.VISIBLE
        if (text != 0) {
            emptyView?.setText(text)
        }
    }

    override fun scrollToTop() {
        list?.scrollToPosition(0)
    }

    override fun scrollToTopAndRefresh(value: Boolean) {
        // The container may call this on a page that is not added, and then nothing happens.
        if (!isAdded) {
            return
        }
        scrollToTop()
        load()
    }

    override fun onLoadMore() {
        if (!loadingMore) {
            loadingMore = true
            viewModel.loadMore()
        }
    }

    /** The profile page of uid. */
    private fun openProfile(uid: String?) {
        // A moment without an author, or a person without a uid, opens nothing.
        if (uid.isNullOrEmpty()) {
            return
        }
        com.bralefen.profile.ta.PersonalActivity.startPersonalActivity(requireContext(), uid, "nearby", 0)
    }

    override fun getPageTitle(): String = "附近的人"

    private inner class PeopleAdapter : RecyclerView.Adapter<FeedViewHolder>() {
        var items: List<SealedNearbyPeople> = emptyList()
        var more = false

        /**
         * An empty list has no footer, so the empty line stands alone. Otherwise the footer is one
         * extra last row. For example, 3 items give 4 rows, and position 3 is the footer.
         */
        override fun getItemCount() = if (items.isEmpty()) 0 else items.size + 1

        override fun getItemViewType(position: Int) = when {
            // This is checked first because position items.size is past the end of items.
            position == items.size -> TYPE_FOOTER
            items[position] is NearbyPermission -> TYPE_PERMISSION
            else -> TYPE_PEOPLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder = when (viewType) {
            TYPE_FOOTER -> FeedViewHolder(AdapterLoadingView(parent.context))
            TYPE_PERMISSION -> PermissionViewHolder(LocationPermissionRequestView(parent.context, 0).apply {
                setListener(object : LocationPermissionRequestView.Listener {
                    override fun onPermissionResult(bean: CityIconManager.CityIconBean?, isPermissionGranted: Boolean) {
                        // The permission answer goes to the shared filter view model, if one is
                        // found.
                        findSharedFilterViewModel()?.setLocationPermission(isPermissionGranted)
                    }
                })
            })
            else -> PeopleViewHolder(rowListener, LayoutInflater.from(parent.context).inflate(PeopleViewHolder.itemLayoutId, parent, false))
        }

        override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
            // AbstractPeopleViewHolder rows bind themselves. Any other holder is taken as the
            // footer, whose itemView onCreateViewHolder made an AdapterLoadingView. The footer
            // gets this fragment so that it can call onLoadMore.
            when (holder) {
                is AbstractPeopleViewHolder -> holder.bind(items[position], holder)
                else -> (holder.itemView as AdapterLoadingView).bind(more, this@NearbyPeopleFragment)
            }
        }
    }

    companion object {
        private const val TYPE_PEOPLE = 0
        private const val TYPE_PERMISSION = 1
        private const val TYPE_FOOTER = 2

        @JvmStatic
        fun newInstance() = NearbyPeopleFragment()
    }
}
