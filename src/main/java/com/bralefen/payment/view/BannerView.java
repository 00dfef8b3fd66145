/*
 * Replaces its content with one image per banner card, laid side by side, and opens a card's link
 * through JumpUtils.H5Inner when it is tapped. The author and live ids are read at tap time, so
 * setAuthorInfo may be called before or after setCards.
 */
package com.bralefen.payment.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralefen.payment.bean.BannerBean;
import com.bralefen.utils.JumpUtils;
import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/** The payment page's banners: each card's image; a tap opens its link for the live watched. */
public class BannerView extends LinearLayout {
    private String authorId = "";
    private String liveId = "";

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAuthorInfo(String authorId, String liveId) {
        this.authorId = authorId;
        this.liveId = liveId;
    }

    public void setCards(List<BannerBean.Card> cards) {
        removeAllViews();
        for (BannerBean.Card card : cards) {
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            FrescoImageLoader.getInstance().displayUri(image, card.image, "payment_banner");
            // The two ids are appended to the link's existing query: with author "a" and live "b",
            // a link ending "?x=1" becomes "?x=1&authorId=a&liveId=b"; unset ids go as empty
            // values.
            image.setOnClickListener(v -> JumpUtils.H5Inner.create(Uri.parse(card.url).buildUpon()
                    .appendQueryParameter("authorId", authorId).appendQueryParameter("liveId", liveId)
                    .build().toString()).start(getContext()));
            // Width 0 with weight 1 gives every image an equal share of the row.
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
