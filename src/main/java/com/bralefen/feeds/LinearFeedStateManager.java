package com.bralefen.feeds;

import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.feeds.video.LinearVideoView;

/**
 * Keeps a linear list's cards in order as they leave the screen: a recycled video card stops
 * playing, so no player runs in a card that is being reused for another post.
 */
public class LinearFeedStateManager {
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof LinearVideoView) {
            ((LinearVideoView) holder.itemView).stopPlay();
        }
    }
}
