package com.bralefen.detail

/**
 * Keeps, per list (its tracking key), where the list stood when a live of it was opened, so the
 * live room can page on through the same list.
 */
class WatchesListLoadMoreManager {
    companion object {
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
