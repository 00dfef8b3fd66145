/*
 * Loads pages of recommended live feeds through GuessLikeService and publishes them as refresh or
 * append page lists. After each successful load, the returned offset and more flag are stored and
 * also saved under the fragment's hobby tag. This lets WatchesListLoadMoreManager continue paging
 * from the live room with the same cursor. refresh restarts from an empty offset and replaces the
 * items. loadMore sends the stored offset, or an empty one before any success, and appends only
 * items not already held.
 */
package com.bralefen.main.focus

import android.app.Application
import com.bralefen.bean.feed.FocusData
import com.bralefen.bean.feed.LiveFeed
import com.bralefen.detail.FollowGuessLikeParams
import com.bralefen.detail.WatchesListLoadMoreManager
import com.bralefen.main.feed.rlw.PageFailure
import com.bralefen.main.feed.rlw.PageList
import com.bralefen.main.feed.rlw.PageListType
import com.bralefen.main.feed.rlw.RlwViewModel
import com.bralefen.main.focus.guesslike.GuessLikeParams
import com.bralefen.main.focus.guesslike.GuessLikeService

class GuessLikeViewModel(application: Application) :
    RlwViewModel<GuessLikeItem>(application) {
    /**
     * Paging cursor from the last successful load; it can be read from outside but is written only
     * here.
     */
    var offset: String? = null
        private set
    /**
     * Starts true and then mirrors the more flag of the latest successful response.
     */
    private var hasMore = true
    override fun refresh() {
        // A failure is posted as a REFRESH failure and leaves the offset, hasMore and items
        // unchanged.
        GuessLikeService.load(GuessLikeParams(offset = "")) { either ->
            either.fold(
                    {
                        pages.postValue(PageFailure(PageListType.REFRESH, it))
                    },
                    { focusData ->
                        offset = focusData.offset
                        hasMore = focusData.more
                        WatchesListLoadMoreManager.saveParams(
                            GuessLikeFragment.hobbyTag, FollowGuessLikeParams(
                                GuessLikeParams(
                                    offset = offset ?: "",
                                ), getHasMore()
                            )
                        )
                        // Replaces the held list with this page alone, so newItems carries the
                        // whole list.
                        val liveFeeds = parseFocusItems(focusData)
                        liveFeeds?.let {
                            submitItems(liveFeeds)
                            getPageList().postValue(
                                    PageList(
                                            newItems = getItems(),
                                            more = focusData.more,
                                            listType = PageListType.REFRESH,
                                    )
                            )
                        }
                    }
            )
        }
    }

    override fun loadMore() {
        GuessLikeService.load(
            GuessLikeParams(
                offset = offset ?: "",
            )
        ) { either ->
            either.fold({
                pages.postValue(PageFailure(PageListType.APPEND, it))
            }, { focusData ->
                offset = focusData.offset
                hasMore = focusData.more
                WatchesListLoadMoreManager.saveParams(
                    GuessLikeFragment.hobbyTag, FollowGuessLikeParams(
                        GuessLikeParams(
                            offset = offset ?: "",
                        ), getHasMore()
                    )
                )
                // Drops new entries whose relate id is already held. Example: held ids {a, b} and
                // a page of a and c append only c and post [c] as the new items. A null id counts
                // as an id, and duplicates within one page are kept.
                val existIds = getItems().map {
                    it.getRelateId()
                }.toSet()
                val liveFeeds = parseFocusItems(focusData).filter {
                    !existIds.contains(it.getRelateId())
                }
                submitItems(getItems().toMutableList().apply {
                    addAll(liveFeeds)
                })
                getPageList().postValue(
                        PageList(
                                newItems = liveFeeds,
                                more = focusData.more,
                                listType = PageListType.APPEND,
                        )
                )
            })
        }
    }

    /**
     * Keeps only LiveFeed entries, in response order, and wraps each as Lives. A null feed list
     * gives an empty list.
     */
    private fun parseFocusItems(focus: FocusData): List<GuessLikeItem> {
        val feeds = focus.feeds
        if (feeds != null) {
            return feeds.filterIsInstance(LiveFeed::class.java)
                    .map {
                        GuessLikeItem.Lives(it)
                    }
        }
        return listOf()
    }

    fun getHasMore(): Boolean {
        return hasMore
    }

}
