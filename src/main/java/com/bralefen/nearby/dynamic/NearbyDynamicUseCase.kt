/*
 * Loads one page of nearby feeds and turns it into list items for the nearby list. run converts
 * its Param through asServiceParam and calls NearbyDynamicService.load. On success, feeds on later
 * pages are filtered against the items already shown. Only BaseFocusFeed entries are kept, and
 * each is wrapped as a NearbyDynamic. On the first page without location permission, a
 * PermissionHolder row is put in front, and the list is returned as a NearbyDynamics page.
 */
package com.bralefen.nearby.dynamic

import com.bralefen.bean.feed.BaseFeed
import com.bralefen.bean.feed.BaseFocusFeed
import com.bralefen.feeds.LinearFeed
import com.bralefen.feeds.LinearFeedState
import com.bralefen.feeds.LinearShowConfig
import com.bralefen.feeds.watched.filterWatchedFeeds
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.kotlin.UseCase
import com.bralefen.kotlin.map
import com.bralefen.main.feed.rlw.PageModel
import com.bralefen.nearby.FilterParam

class NearbyDynamicUseCase : UseCase<NearbyDynamicUseCase.NearbyDynamics, NearbyDynamicUseCase.Param>() {

    data class NearbyDynamics(
            private val more: Boolean,
            private val offset: String?,
            private val items: List<SealedNearbyDynamic>
    ) : PageModel<SealedNearbyDynamic> {

        override fun hasMore(): Boolean = more

        override fun getItems(): List<SealedNearbyDynamic> = items

        override fun getOffset(): String? = offset
    }

    data class Param(
            val filerParam: FilterParam,
            val offset: String?,
            val current: List<SealedNearbyDynamic>,
            val showConfig: LinearShowConfig = LinearShowConfig.NEARBY_SHOWCONFIG_NEW,
            val hasPermission: Boolean = false
    ) {
        /**
         * A null or empty offset marks the first page, which decides both the filtering and the
         * permission row.
         */
        val atStart = offset.isNullOrEmpty()
    }

    override fun run(params: Param, onResult: (Either<Failure, NearbyDynamics>) -> Unit) {
        val serviceParam = params.asServiceParam()
        NearbyDynamicService.load(serviceParam) { result ->
            result.map { r ->
                val feeds = if (params.atStart) {
                    //第一页不需要滤重
                    r.feeds ?: emptyList()
                } else {
                    //否则用已加载的动态做一下滤重
                    filterWatched(params.current, r.feeds ?: emptyList())
                }
                // The placeholder goes in only when atStart is true and hasPermission is false,
                // giving [PermissionHolder, feeds...]. Later pages never add it, so it appears at
                // most once.
                val newFeeds = if (params.hasPermission || !params.atStart) {
                    toNearbyDynamics(feeds)
                } else {
                    listOf(SealedNearbyDynamic.PermissionHolder) + toNearbyDynamics(feeds)
                }
                NearbyDynamics(r.more, r.offset, newFeeds)
            }.let(onResult)
        }
    }

    /**
     * Only items with a feed add to the reference list; PermissionHolder has a null linearFeed and
     * adds nothing. The reference list and the new page go to filterWatchedFeeds.
     */
    private fun filterWatched(list: List<SealedNearbyDynamic>, current: List<BaseFeed>): List<BaseFeed> {
        val filter: MutableList<BaseFeed> = mutableListOf()
        list.forEach {
            it.linearFeed?.baseFeed?.let { f ->
                filter.add(f)
            }
        }
        return filterWatchedFeeds(filter, current)
    }

    /**
     * Feeds that are not BaseFocusFeed are dropped, so a page can shrink or come back empty. Each
     * kept feed gets LinearFeedState(false, false) and NEARBY_SHOWCONFIG_NEW.
     */
    private fun toNearbyDynamics(list: List<BaseFeed>): List<SealedNearbyDynamic.NearbyDynamic> {
        val filter: MutableList<BaseFocusFeed> = mutableListOf()
        list.forEach {
            if (it is BaseFocusFeed) {
                filter.add(it)
            }
        }
        return filter.map {
            SealedNearbyDynamic.NearbyDynamic(LinearFeed(it, LinearFeedState(false, false), LinearShowConfig.NEARBY_SHOWCONFIG_NEW))
        }
    }

}

/**
 * Each request asks the service for a page size of 20.
 */
fun NearbyDynamicUseCase.Param.asServiceParam(): NearbyDynamicService.Param {
    return NearbyDynamicService.Param(
            this.filerParam,
            this.offset,
            20
    )
}
