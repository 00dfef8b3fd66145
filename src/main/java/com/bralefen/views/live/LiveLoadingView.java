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

    /** Told when the notice was hidden (the live's first frame is up). */
    public interface OnHideListener {
        void onHide();
    }

    /** The position in the live room's list of the page this notice covers. */
    public int pagePosition;
    /** Set while the live is paused by its anchor. */
    public boolean isPaused;

    private OnHideListener onHideListener;
    private String coverUrl;
    private String loadingText;

    public void setOnHideListener(OnHideListener listener) {
        this.onHideListener = listener;
    }

    /** The live's cover, shown behind the notice while the stream gets ready. */
    public void setCoverImage(String url) {
        coverUrl = url;
        setBackgroundColor(0xFF202020);
    }

    /** Shows or drops the cover behind the notice. */
    public void setCoverVisible(boolean visible) {
        if (visible) {
            setCoverImage(coverUrl);
        } else {
            setBackground(null);
        }
    }

    /** The tip shown while loading. */
    public void setLoadingText(String text) {
        loadingText = text;
        setText(text);
    }

    public void setLoadingVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Whether the notice is up (the live is still getting ready). */
    public boolean isLoading() {
        return getVisibility() == View.VISIBLE;
    }

    /** The stream is up: the notice goes and its listener hears it. */
    public void hide() {
        isPaused = false;
        setVisibility(View.GONE);
        if (onHideListener != null) {
            onHideListener.onHide();
        }
    }

    public void onVideoReady() {
        hide();
    }

    public void showTips(String tips) {
        showLoading(tips);
    }

    public void showBuffering() {
        showLoading(getResources().getString(cn.ruzuo.hj.R.string.live_buffering_tip));
    }

    public void showPauseTip() {
        isPaused = true;
        showLoading(getResources().getString(cn.ruzuo.hj.R.string.live_paused_tip));
    }

    public void hidePauseTip() {
        isPaused = false;
        setText(loadingText);
        setVisibility(View.GONE);
    }

    /** Back to how a new page starts: the loading tip, no pause. */
    public void resetLayout() {
        isPaused = false;
        setText(loadingText);
    }
}
