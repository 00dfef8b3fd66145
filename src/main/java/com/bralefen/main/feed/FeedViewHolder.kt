package com.bralefen.main.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a feed list.
 */
open class FeedViewHolder(view: View) : RecyclerView.ViewHolder(view)
