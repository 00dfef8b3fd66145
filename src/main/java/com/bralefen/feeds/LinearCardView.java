package com.bralefen.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.bean.FeedUpdateInfo;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.main.feed.linear.LinearFeedListenerImpl;
import com.bralefen.user.UserUtilsLite;

import cn.ruzuo.hj.R;

/**
 * A post's card in a linear list: the author (a tap acts on them; "Live" when they are live),
 * Follow for authors one doesn't follow, the text, the post's media (subclasses), its counts and
 * the more button. Taps go to the list's listener.
 */
public class LinearCardView extends LinearLayout {
    protected BaseFocusFeed feed;
    protected int position;
    protected LinearFeedListenerImpl listener;
    protected final FrameLayout media;
    private final TextView author;
    private final TextView follow;
    private final TextView content;
    private final TextView counts;

    public LinearCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.linear_card, this, true);
        author = findViewById(R.id.linear_card_author);
        follow = findViewById(R.id.linear_card_follow);
        content = findViewById(R.id.linear_card_content);
        media = findViewById(R.id.linear_card_media);
        counts = findViewById(R.id.linear_card_counts);
        author.setOnClickListener(v -> listener.onAuthorClick(feed, feed.author, v));
        follow.setOnClickListener(v -> listener.onFollowClick(feed, v));
        content.setOnClickListener(v -> listener.onContentClick(feed, v));
        counts.setOnClickListener(v -> listener.onCommentClick(feed, v, position));
        findViewById(R.id.linear_card_more).setOnClickListener(v -> listener.onMoreClick(feed, v));
        setOnClickListener(v -> listener.onItemClick(feed, v));
    }

    public void bind(BaseFocusFeed feed, int position, LinearFeedListenerImpl listener) {
        this.feed = feed;
        this.position = position;
        this.listener = listener;
        boolean live = feed.author != null && feed.author.living != 0;
        String name = feed.author == null ? "" : feed.author.getVerifiedName();
        author.setText(live ? getResources().getString(R.string.hot_feed_author_live, name) : name);
        showFollowed();
        content.setText(feed.content);
        counts.setText(getResources().getString(R.string.hot_feed_counts, 0, 0));
    }

    /** Follow shows for others' posts whose authors one doesn't follow yet. */
    public void showFollowed() {
        boolean hide = feed.author == null || feed.author.followed || feed.isHis(UserUtilsLite.getUserId());
        follow.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** Shows the post's new counts. */
    public void updateFeedInfo(FeedUpdateInfo info) {
        if (feed != null && info.relateid.equals(feed.relateid)) {
            counts.setText(getResources().getString(R.string.hot_feed_counts, info.comments, info.praises));
        }
    }
}
