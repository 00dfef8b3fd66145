package com.bralefen.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.bean.feed.BaseFocusFeed;

import cn.ruzuo.hj.R;

/** The comments panel of a detail page: the post it is for, opened over the page and closed by back. */
public class VideoCommentsView extends LinearLayout {
    public VideoCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(BaseFocusFeed feed) {
        ((TextView) findViewById(R.id.video_comments_title)).setText(getResources().getString(R.string.video_comments_title, feed.content));
        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        setVisibility(GONE);
    }
}
