package com.bralefen.views.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.moment.bean.MomentItemBean;

import java.util.List;

/**
 * The end-of-live strip of the anchor's highlight moments: up to three thumbnails and the total
 * count. Hidden until moments are given.
 */
public class LiveFinishAuchorWonderfulView extends LinearLayout {
    private final SimpleDraweeView[] images = new SimpleDraweeView[3];
    private final TextView countText;
    private String liveId;

    public LiveFinishAuchorWonderfulView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.h7_finish_wonderful, this);
        images[0] = (SimpleDraweeView) findViewById(R.id.h7_wonderful_image1);
        images[1] = (SimpleDraweeView) findViewById(R.id.h7_wonderful_image2);
        images[2] = (SimpleDraweeView) findViewById(R.id.h7_wonderful_image3);
        countText = (TextView) findViewById(R.id.h7_wonderful_count);
        setVisibility(GONE);
    }

    /** The live whose moments these are. */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    /** Shows the given moments (at most three are drawn) and the total count. */
    public void setMoments(List<MomentItemBean> moments, int total) {
        for (int i = 0; i < images.length; i++) {
            if (moments != null && i < moments.size()) {
                images[i].setVisibility(View.VISIBLE);
                FrescoImageLoader.getInstance().displayWithFallback(images[i], moments.get(i).image, "live_finish");
            } else {
                images[i].setVisibility(View.INVISIBLE);
            }
        }
        countText.setText(getResources().getString(R.string.h7_wonderful_count, total));
        setVisibility(moments == null || moments.isEmpty() ? GONE : VISIBLE);
    }
}
