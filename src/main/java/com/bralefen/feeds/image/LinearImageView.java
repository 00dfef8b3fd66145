/*
 * Fills the card's media frame with one horizontal row of picture views, each 96 dp square. Each
 * bind clears the row, then adds the post's pictures in order and stops after three.
 */
package com.bralefen.feeds.image;

import android.content.Context;
import android.widget.LinearLayout;

import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.ImageFeed;
import com.bralefen.feeds.LinearCardView;
import com.bralefen.main.feed.linear.LinearFeedListenerImpl;
import com.bralefen.utils.DisplayUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/** A picture post's card: its pictures in a row (at most three). */
public class LinearImageView extends LinearCardView {
    private final LinearLayout row;

    public LinearImageView(Context context) {
        super(context);
        row = new LinearLayout(context);
        media.addView(row);
    }

    @Override
    public void bind(BaseFocusFeed feed, int position, LinearFeedListenerImpl listener) {
        super.bind(feed, position, listener);
        // bind can run again on the same card, and without this clear it would keep the previous
        // post's pictures.
        row.removeAllViews();
        int size = DisplayUtils.dpToPx(96);
        // Only ImageFeed posts may be bound here, since the cast fails on any other feed.
        for (ImageFeed.FeedImage image : ((ImageFeed) feed).images) {
            if (row.getChildCount() == 3) {
                break;
            }
            SimpleDraweeView view = new SimpleDraweeView(getContext());
            view.setImageURI(image.image);
            row.addView(view, new LinearLayout.LayoutParams(size, size));
        }
    }
}
