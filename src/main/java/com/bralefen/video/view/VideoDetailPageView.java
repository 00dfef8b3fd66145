/*
 * Adds a player to the detail controls: playing a VideoFeed shows its author and starts its
 * stream, the player's first frame reaches the page callback as the page start and its completion
 * as the page end, and Comments opens the panel for the video now held. Pausing or destroying the
 * screen stops the player through the base class.
 */
package com.bralefen.video.view;

import android.app.Activity;
import android.widget.TextView;

import com.bralefen.bean.feed.VideoFeed;
import com.bralefen.play.BralefenPlayView;

import cn.ruzuo.hj.R;

/**
 * A video detail's controls and player: the current video plays (its first frame starts the page,
 * its end ends it), with its author; Comments opens the comments panel.
 */
public class VideoDetailPageView extends BaseDetailPageView {
    private BralefenPlayView player;
    private VideoFeed video;

    @Override
    public void init(Activity activity, int layoutId) {
        // The base init inflates the layout, so it must run before the player and the buttons are
        // looked up in view.
        super.init(activity, layoutId);
        player = view.findViewById(R.id.detail_page_player);
        // Only completion and first frame are forwarded, so pageCallback must be set before
        // playback begins.
        player.setOnPlayStateListener(new BralefenPlayView.OnPlayStateListener() {
            @Override
            public void onBufferingStart() {
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onCompletion() {
                pageCallback.onPageEnd();
            }

            @Override
            public void onFirstFrame() {
                pageCallback.onPageStart();
            }

            @Override
            public void onBufferingStop() {
            }

            @Override
            public void onProgress(int position, int duration) {
            }

            @Override
            public void onError(int what, int extra) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });
        view.findViewById(R.id.detail_page_comments).setOnClickListener(v -> {
            if (video != null) {
                commentsView.show(video);
            }
        });
    }

    /** Plays a video (the one before stops). */
    public void play(VideoFeed video) {
        // The new video is stored first so Comments opens this one, and the previous stream stops
        // before the new path is set.
        this.video = video;
        stopPlay();
        ((TextView) view.findViewById(R.id.detail_page_author)).setText(video.author == null ? "" : video.author.getVerifiedName());
        player.setVideoPath(video.mp4);
        player.start(false);
        player.startPlay();
    }

    @Override
    public void stopPlay() {
        player.stopPlay();
    }
}
