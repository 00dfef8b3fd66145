package com.bralefen.detail

/**
 * Keeps, per list (its tracking key), where the list stood when a live of it was opened, so the
 * live room can page on through the same list.
 */
class WatchesListLoadMoreManager {
    /**
     * Where the list of this tag stands: as a PK, hot or guess-you-like list kept it (the first found),
     * else the channel's lives from the start.
     */
    fun getParams(tag: String?): WatchesListLoadMoreParams {
        params[tag]?.let { return WatchesListLoadMoreParams(it.category ?: tag, it.offset.toString(), it.hasMore) }
        hotParams[tag]?.let { return WatchesListLoadMoreParams(it.params.tag ?: tag, it.params.offset, it.params.more) }
        followParams[tag]?.let { return WatchesListLoadMoreParams(tag, it.params.offset, it.hasMore) }
        return WatchesListLoadMoreParams(tag, "0", true)
    }

    /** Forgets where the lists of this tag stood (the live room pages on by itself from here). */
    fun clear(tag: String?) {
        params.remove(tag)
        hotParams.remove(tag)
        followParams.remove(tag)
    }

    /** A loader that pages on from params (none without them). */
    fun create(params: WatchesListLoadMoreParams?): WatchesListLoadMore? = params?.let { WatchesListLoadMore(it) }

    companion object {
        @JvmField
        val INSTANCE = WatchesListLoadMoreManager()

        private val params = HashMap<String?, WatchesPkParams>()

        fun saveParams(trackingInfo: String?, pkParams: WatchesPkParams) {
            params[trackingInfo] = pkParams
        }

        private val hotParams = HashMap<String?, WatchesHotParams>()

        /** Keeps where a hot list stood, for the live room to page on through it. */
        fun putParams(trackingInfo: String?, params: WatchesHotParams) {
            hotParams[trackingInfo] = params
        }
        private val followParams = HashMap<String?, FollowGuessLikeParams>()

        /** Keeps where the guess-you-like list (by its tag) stood, for the live room to page on. */
        fun saveParams(trackingInfo: String?, params: FollowGuessLikeParams) {
            followParams[trackingInfo] = params
        }

        fun getFollowParams(trackingInfo: String?): FollowGuessLikeParams? = followParams[trackingInfo]
    }
}
