package com.bralefen.main.nearby.people

import android.view.View
import com.bralefen.main.feed.FeedViewHolder

/**
 * A row of the nearby people page; a row with nothing to show keeps bind's default.
 */
abstract class AbstractPeopleViewHolder(view: View) : FeedViewHolder(view) {
    open fun bind(item: SealedNearbyPeople, holder: FeedViewHolder) {
    }
}
