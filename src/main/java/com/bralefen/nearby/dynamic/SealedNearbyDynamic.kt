/*
 * List item type: either a feed wrapped in LinearFeed, or the permission placeholder, whose
 * linearFeed is always null.
 */
package com.bralefen.nearby.dynamic

import com.bralefen.feeds.IGetFeed
import com.bralefen.feeds.LinearFeed

sealed class SealedNearbyDynamic: IGetFeed {

    data class NearbyDynamic(override val linearFeed: LinearFeed) : SealedNearbyDynamic()

    object PermissionHolder : SealedNearbyDynamic() {
        override val linearFeed: LinearFeed?
            get() = null
    }
}
