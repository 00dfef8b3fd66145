/*
 * Shows a two-column grid of recommended live rooms and, for whitelisted users, auto-plays one
 * visible card. The grid layout, its span lookup and GridItemDecoration work together: rows of one
 * view type span the full width, and the two columns get mirrored padding. Lifecycle callbacks,
 * visibility changes and scroll events all lead into updatePlayback and stopPlayback. These two
 * methods share playingIndex, the adapter position of the card last started. onViewCreated sets
 * autoLivingPlayEnabled from the whitelist, and both playback methods return early when it is
 * false or when the fragment is not added.
 */
package com.bralefen.main.focus

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.home.channels.hot.HotHeadLineViewHolder
import com.bralefen.live.WatchesPagerManager
import com.bralefen.main.TabFragListener
import com.bralefen.main.feed.rlw.MvvmRlwFragment
import com.bralefen.main.statistic2.DisplayStatisticRouter
import com.bralefen.manager.PreferenceManagerLite
import com.bralefen.resources.utils.Resource
import com.bralefen.user.UserUtilsLite
import com.bralefen.utils.LivingLog
import java.util.Random

class GuessLikeFragment : MvvmRlwFragment<GuessLikeItem, GuessLikeAdapter, GridLayoutManager, GuessLikeViewModel>(), TabFragListener {
    private val random = Random()
    /**
     * Starts true and is overwritten in onViewCreated. While it is false, both playback methods
     * return at once.
     */
    private var autoLivingPlayEnabled = true
    /**
     * Holds -1 until a card is started. stopPlayback resets the card but keeps this value, so the
     * next updatePlayback can restart the same card if it is still mostly on screen.
     */
    private var playingIndex = -1
    override fun getCount(): Int {
        return getListAdapter().getDataCount()
    }

    override fun createViewModel(): GuessLikeViewModel {
        return ViewModelProviders.of(this).get(GuessLikeViewModel::class.java)
    }

    /**
     * On a visibility change, jump to the top, pass the flag to the list wrapper's refresh, then
     * choose a card for the new scroll position.
     */
    override fun setUserVisible(visible: Boolean) {
        getListLayoutManager()?.scrollToPositionWithOffset(0, 0)
        getListWrapper()?.refresh(visible)
        updatePlayback(getRecyclerView())
    }

    override fun onRefresh() {

    }

    /**
     * Rows whose view type is Int.MAX_VALUE take both spans; every other row takes one. The range
     * check keeps getItemViewType from being called for a position the adapter does not hold.
     */
    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(requireContext(), 2).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position in 0 until getListAdapter().itemCount
                            && getListAdapter().getItemViewType(position) == Int.MAX_VALUE)
                        2 else 1
                }
            })
        }
    }

    override fun createAdapter(): GuessLikeAdapter {
        return GuessLikeAdapter(object : GuessLikeAdapter.Listener {
            override fun onItemClick(view: View, position: Int) {
                // The card itself opens the live room, which swipes through the list handed on here.
                WatchesPagerManager.getInstance().putFeeds(hobbyTag, getViewModel().getItems().mapNotNull { it.getFeed() })
            }
        }, getListWrapper(), requireContext())
    }

    /**
     * Sizes: 10dp at the outer sides, 2.5dp (truncated to whole pixels) on each side of the centre
     * line, 5dp under grid cards and 10dp under full-width rows. The two centre offsets add up to
     * about 5dp, so the gap between columns matches the gap between rows.
     */
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return with(Resource){
            GridItemDecoration(dpToPx(10), dpToPxF(2.5f).toInt(), dpToPx(5), dpToPx(10))
        }
    }

    inner class GridItemDecoration(
            private val sideSpacing: Int, private val centerSpacing: Int,
            private val verticalSpacing: Int,
            private val bottomSpacing: Int,
    ) : RecyclerView.ItemDecoration() {
        /**
         * Equals RecyclerView.NO_POSITION, so views that have no layout position get no offsets.
         */
        private val skipPosition = -1
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
        ) {
            (parent.layoutManager as? GridLayoutManager)?.let { manager ->
                val params = view.layoutParams as GridLayoutManager.LayoutParams
                val position = parent.getChildLayoutPosition(view)
                if (position == skipPosition) {
                    return
                }

                val spanCount = manager.spanCount
                val spanSize = params.spanSize
                val isFullSpan = spanSize == spanCount || spanCount == 1
                val spanIndex: Int = params.spanIndex

                // Full-width rows get side padding on both sides and the larger bottom gap. A
                // headline holder that asks for top spacing also gets a top gap of bottomSpacing
                // minus verticalSpacing: 10dp - 5dp = 5dp with the values above.
                if (isFullSpan) {
                    val vh = parent.findContainingViewHolder(view)
                    var topSpacing = 0
                    if (vh is HotHeadLineViewHolder && vh.needTopSpacing()) {
                        topSpacing = bottomSpacing - verticalSpacing
                    }
                    outRect.set(sideSpacing, topSpacing, sideSpacing, bottomSpacing)
                } else {
                    // The left column gets the outer margin on its left and the centre offset on
                    // its right; the right column is the mirror image. With two spans no other
                    // index occurs, and any other index would keep an empty rect.
                    if (spanIndex == 0) {
                        outRect.set(sideSpacing, 0, centerSpacing, verticalSpacing)
                    } else if (spanIndex == spanCount - 1) {
                        outRect.set(centerSpacing, 0, sideSpacing, verticalSpacing)
                    }
                }
                LivingLog.debug("GridItemDecoration", "position:$position,ourRect:$outRect")
            }
        }

    }

    override fun setPageActive(active: Boolean) {
    }

    override fun onStop() {
        super.onStop()
        stopPlayback()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        updatePlayback(getRecyclerView())
    }


    /**
     * Hiding the fragment stops playback; showing it again picks a card.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden){
            stopPlayback()
        }else{
            updatePlayback(getRecyclerView())
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The playback methods read the list and its layout manager, so they only run once the
        // fragment is added.
        if(isAdded){
            if(isVisibleToUser) {
                updatePlayback(getRecyclerView())
            }else{
                stopPlayback()
            }
        }
    }

    // Auto play is enabled only when the uid matches an entry of the configured comma separated list.
    fun isAutoPlayWhitelisted(): Boolean {
        // The preference holds comma-separated entries, and the test is substring containment
        // rather than equality. For example, entries "12,34" and user id "51234" give true because
        // "12" occurs in it. Empty entries are skipped, and an empty preference or empty user id
        // gives false.
        val phoneNumList =
                PreferenceManagerLite.getStringPrefWithDefault("auto_living_play_open_phone_num", "")
        val uid = UserUtilsLite.getUserId()
        if (!TextUtils.isEmpty(phoneNumList) && !TextUtils.isEmpty(uid)) {
            val configArray = phoneNumList.split(",")
            if (configArray.isNotEmpty()) {
                for (str in configArray) {
                    if (!TextUtils.isEmpty(str)) {
                        if (uid.contains(str)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Child indices count from findFirstVisibleItemPosition, so child i stands for adapter
     * position firstIndex + i. The current card keeps playing while more than half of it lies
     * inside the list. Otherwise it is reset and a random visible child is started.
     */
    fun updatePlayback(recyclerView: RecyclerView) {
        if (!isAdded || !autoLivingPlayEnabled)
            return
        val size = recyclerView.childCount
        val firstIndex = getListLayoutManager().findFirstVisibleItemPosition()
        val lastIndex = getListLayoutManager().findLastVisibleItemPosition()
        // Needs a visible item and at least two attached children. Otherwise nothing changes, not
        // even a card that has moved away.
        if (firstIndex < 0 || size <= 1) {
            return
        }

        if (playingIndex >= firstIndex && playingIndex <= lastIndex) {
            val playingItem = recyclerView.getChildAt(playingIndex - firstIndex)
            playingItem?.let {
                // Example: a 300px card at y = -100 still counts as visible, because -100 > -150,
                // so it is just resumed.
                if (it.y > -playingItem.height / 2 && it.y + playingItem.height / 2 < recyclerView.height) {
                    val holder = recyclerView.getChildViewHolder(it)
                    (holder as? GuessLivesViewHolder)?.play()
                    return
                } else {
                    val holder = recyclerView.getChildViewHolder(it)
                    (holder as? GuessLivesViewHolder)?.reset()
                }
            }
        }

        // Pick a random visible child, shifting it by one row when it is cut off at the top or bottom.
        var index: Int = random.nextInt(size)
        // Example from the first four children: size 6, random index 1, and child 1 sits above the
        // top edge, so the index moves one row down to 3.
        val position: Int = when {
            index < 4 -> {
                val child = recyclerView.getChildAt(index)
                if (child != null) {
                    if (child.y < 0) {
                        if ((index + 2) < size) {
                            index += 2
                        }
                    }
                    index
                } else {
                    0
                }

            }
            // Among the last two children of an even count, a card whose bottom passes the list's
            // bottom moves one row up, e.g. size 6, index 5 becomes 3. With an odd count or a
            // missing child, the choice falls to size - 2. Because the first branch is tested
            // first, a list of four children never reaches this branch.
            index >= size - 2 -> {
                val child = recyclerView.getChildAt(index)
                val newIndex = if (child != null && size % 2 != 1) {
                    if ((child.y + child.height) > recyclerView.height) {
                        if ((index - 2) > 0) {
                            index -= 2
                        }
                    }
                    index
                } else {
                    size - 2
                }
                newIndex
            }
            else -> {
                index
            }
        }.coerceAtLeast(0)
        // Storing the adapter position rather than the child index lets later calls find the same
        // card after scrolling shifts the child indices.
        playingIndex = position + firstIndex
        val child = recyclerView.getChildAt(position)
        val holder = recyclerView.getChildViewHolder(child)
        (holder as? GuessLivesViewHolder)?.play()

    }

    /**
     * Resets only the card at playingIndex, and only while it is still an attached child. A card
     * that has scrolled away is not touched.
     */
    fun stopPlayback() {
        if (!isAdded || !autoLivingPlayEnabled) {
            return
        }

        val firstIndex = getListLayoutManager().findFirstVisibleItemPosition()

        if (firstIndex < 0) {
            return
        }

        val max = getRecyclerView().childCount - 1
        if (playingIndex - firstIndex in 0..max) {
            val holder =
                    getRecyclerView().getChildViewHolder(getRecyclerView().getChildAt(playingIndex - firstIndex))
            (holder as? GuessLivesViewHolder)?.reset()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Picks a card again when scrolling settles, and on onScrolled calls with no movement,
        // which RecyclerView sends after a layout pass.
        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePlayback(getRecyclerView())
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dx == 0 && dy == 0) {
                    updatePlayback(recyclerView)
                }
            }
        })
        getRecyclerView().setPadding(0, Resource.dpToPx(10), 0, 0)
        // Read once each time the view is created, so a change to the preference or the user takes
        // effect only on the next view creation.
        autoLivingPlayEnabled = isAutoPlayWhitelisted()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the display statistics kept under the same tag that is used for the pager feeds
        // and the load-more params.
        DisplayStatisticRouter.remove(HOBBY_TAG)
    }

    companion object {
        private val HOBBY_TAG = "guess_hobby"
        val hobbyTag: String
            get() = HOBBY_TAG
        @JvmStatic
        fun newInstance() = GuessLikeFragment()
    }
}
