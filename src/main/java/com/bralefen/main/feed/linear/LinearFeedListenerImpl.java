package com.bralefen.main.feed.linear;

import android.view.View;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.VoiceFeed;
import com.bralefen.profile.ta.PersonalActivity;

/**
 * What a linear feed list does when the user taps a card's parts. rankName is the list's channel,
 * videoFrom where videos opened from it say they came from, shareFrom where its shares come from
 * (empty: videoFrom). By default a tap on the author opens their profile and a voice post plays;
 * lists override the rest.
 */
public class LinearFeedListenerImpl {
    protected final String rankName;
    protected final String videoFrom;
    protected final String shareFrom;
    protected String tagName;

    public LinearFeedListenerImpl(String rankName, String videoFrom, String shareFrom) {
        this.rankName = rankName;
        this.videoFrom = videoFrom;
        this.shareFrom = shareFrom;
        this.tagName = shareFrom;
    }

    public void onItemClick(BaseFocusFeed feed, View view) {
    }

    public void onFollowClick(BaseFocusFeed feed, View view) {
    }

    public void onContentClick(BaseFocusFeed feed, View view) {
    }

    /** Opens the author's profile. */
    public void onAuthorClick(BaseFocusFeed feed, AuchorBean author, View view) {
        if (author != null && author.getUid() != null) {
            PersonalActivity.startPersonalActivity(view.getContext(), author.getUid(), videoFrom, 0);
        }
    }

    public void onMoreClick(BaseFocusFeed feed, View view) {
    }

    /** Whether the tap plays the post (voice posts play). */
    public boolean onPlayClick(BaseFocusFeed feed, View view) {
        return feed != null && feed.getRealFeed() instanceof VoiceFeed;
    }

    public void onCommentClick(BaseFocusFeed feed, View view, int position) {
    }

    public void onVideoClick(BaseFocusFeed feed, View view, int position) {
    }
}
