/*
 * Scroll listener that, each time scrolling settles, picks at most one video card among the list's
 * attached children. onViewRecycled is a plain method to which a caller forwards recycling.
 */
package com.bralefen.main.feed.linear.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.feeds.video.LinearVideoView;

/**
 * Plays the first video card wholly on screen once a list stops scrolling (muted), and stops the
 * others; a recycled card stops.
 */
public class VideoAutoPlayController extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            autoPlay(recyclerView);
        }
    }

    public void autoPlay(RecyclerView recyclerView) {
        LinearVideoView chosen = null;
        Rect rect = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (!(child instanceof LinearVideoView)) {
                continue;
            }
            LinearVideoView video = (LinearVideoView) child;
            // Whole means vertically uncut: a card clipped at the top or bottom gives a shorter
            // visible rect. Width is not checked.
            boolean whole = child.getLocalVisibleRect(rect) && rect.height() == child.getHeight();
            // Only the first whole card in child order wins. Every other video child, whole or
            // not, is stopped.
            if (chosen == null && whole) {
                chosen = video;
            } else {
                video.stopPlay();
            }
        }
        // The isPlaying check keeps an already playing card from restarting on each idle.
        if (chosen != null && !chosen.isPlaying()) {
            chosen.startPlay();
        }
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearVideoView) {
            ((LinearVideoView) holder.itemView).stopPlay();
        }
    }
}
