package com.bralefen.main.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a feed list.
 */
open class FeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var attachTime = 0L

    /** Notes that the card came on screen now. */
    fun markAttached() {
        attachTime = System.currentTimeMillis()
    }

    /** When the card last came on screen (ms), 0 before. */
    fun getAttachTime() = attachTime
}
