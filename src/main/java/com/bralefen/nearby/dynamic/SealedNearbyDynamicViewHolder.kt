package com.bralefen.nearby.dynamic

import android.view.View
import com.bralefen.main.feed.FeedViewHolder

/**
 * A row of the nearby posts page that is not a post.
 */
open class SealedNearbyDynamicViewHolder(view: View) : FeedViewHolder(view)
