package com.qihoo.qchatkit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The group chat's hi-chat panel: how many members are in hi-chat rooms.
 */
public class HailiaoLiveView extends AppCompatTextView {
    public HailiaoLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int hailiaoCount) {
        setText(getResources().getString(com.qihoo.qchatkit.R.string.qchat_hailiao_count, hailiaoCount));
    }
}
