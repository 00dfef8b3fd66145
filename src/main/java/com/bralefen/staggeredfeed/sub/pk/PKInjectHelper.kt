package com.bralefen.staggeredfeed.sub.pk

import android.content.Context
import com.bralefen.bean.feed.BaseFeed

/**
 * Where the PK list finds what to do when a PK live is tapped; the home sets it at start.
 */
class PKInjectHelper {
    /** The PK list's paging at the time of the tap. */
    class PkLoadParams(val category: String?, val offset: Int, val hasMore: Boolean)

    /** Opens the tapped live; lastParams lets the opened list go on paging. */
    fun interface PkClickListener {
        fun onClick(feed: BaseFeed, context: Context, tag: String?, trackingInfo: String?, position: Int,
                    sid: String?, lastParams: PkLoadParams?)
    }

    companion object {
        var pkClickListener: PkClickListener? = null
    }
}
