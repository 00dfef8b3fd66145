/*
 * Shows one LinearFeed: the author's nickname, hidden when the show config says so, and the text,
 * cut to three lines unless the row's state is expanded. Tapping the text flips isExpanded and
 * redraws.
 */
package com.bralefen.feeds

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.ruzuo.hj.R
import com.bralefen.bean.feed.BaseFocusFeed

/**
 * A post in a linear list: the author's name and the text, three lines until expanded.
 */
class LinearFeedView(context: Context) : LinearLayout(context), FocusFeedUpdateInterface<BaseFocusFeed> {
    private var linearFeed: LinearFeed? = null
    private val author: TextView
    private val content: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.item_linear_feed, this, true)
        author = findViewById(R.id.linear_feed_author)
        content = findViewById(R.id.linear_feed_content)
        content.setOnClickListener {
            // The flag lives in the LinearFeed's state, not in the view, so a view bound again to
            // the same post shows the same length.
            linearFeed?.let {
                it.state.isExpanded = !it.state.isExpanded
                update(it)
            }
        }
    }

    override fun getFeed(): BaseFocusFeed? = linearFeed?.baseFeed

    override fun update(feed: LinearFeed) {
        linearFeed = feed
        author.visibility = if (feed.showConfig.showAuthor) View.VISIBLE else View.GONE
        author.text = feed.baseFeed.author?.nickname
        content.text = feed.baseFeed.content
        content.maxLines = if (feed.state.isExpanded) Int.MAX_VALUE else 3
    }
}
