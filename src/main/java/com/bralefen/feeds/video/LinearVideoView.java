/*
 * Builds a card that puts a 16:9 cover image and a player, both full width, into the card's media
 * area. bind stops the player and then points the cover and the player at the bound video's image
 * and mp4. startPlay, stopPlay and isPlaying let the list drive playback as cards come and go.
 */
package com.bralefen.feeds.video;

import android.content.Context;
import android.view.ViewGroup;

import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.VideoFeed;
import com.bralefen.feeds.LinearCardView;
import com.bralefen.main.feed.linear.LinearFeedListenerImpl;
import com.bralefen.play.BralefenPlayView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A video post's card: its cover, with the player over it (muted while it autoplays in the list).
 * A tap on the video opens its detail.
 */
public class LinearVideoView extends LinearCardView {
    private final SimpleDraweeView cover;
    private final BralefenPlayView player;

    public LinearVideoView(Context context) {
        super(context);
        cover = new SimpleDraweeView(context);
        cover.setId(cn.ruzuo.hj.R.id.linear_video_cover);
        // The width fills the card, so the height follows the 16:9 ratio.
        cover.setAspectRatio(16f / 9f);
        media.addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        player = new BralefenPlayView(context);
        media.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The click reads the card's feed and position when it happens, so it follows whichever
        // feed was bound last.
        cover.setOnClickListener(v -> listener.onVideoClick(feed, v, position));
    }

    @Override
    public void bind(BaseFocusFeed feed, int position, LinearFeedListenerImpl listener) {
        super.bind(feed, position, listener);
        // Stops the previous video before a recycled card takes a new one.
        stopPlay();
        // The cast throws unless the bound feed is a VideoFeed.
        VideoFeed video = (VideoFeed) feed;
        cover.setImageURI(video.image);
        player.setVideoPath(video.mp4);
    }

    public void startPlay() {
        player.start(true);
        player.startPlay();
    }

    public void stopPlay() {
        player.stopPlay();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }
}
