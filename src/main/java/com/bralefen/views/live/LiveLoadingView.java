package com.bralefen.views.live;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/** The loading notice over a page that is getting ready: its tip while it loads, nothing once reset. */
public class LiveLoadingView extends AppCompatTextView {
    public LiveLoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setVisibility(View.GONE);
    }

    public void showLoading(String tips) {
        setText(tips);
        setVisibility(View.VISIBLE);
    }

    public void reset() {
        setText(null);
        setVisibility(View.GONE);
    }
}
