package com.bralefen.views.live;

import android.content.Context;
import android.text.TextUtils;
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
        removeCallbacks(delayedLoading);
        setText(null);
        setVisibility(View.GONE);
    }

    /** A page's cover shows this dark colour until its image (coverUrl) is in. */
    private static final int COVER_COLOR = 0xFF2B2B33;
    /** The feed index of the page this view stands for (-1 for none). */
    public int pagePosition = -1;
    private String coverUrl;
    private android.graphics.Bitmap coverBitmap;
    private boolean coverVisible = true;
    private String loadingText;
    private boolean pauseTipShown;
    private OnHideListener onHideListener;
    private final Runnable delayedLoading = () -> showLoading(loadingText);

    /** Told when the notice is hidden (the live's picture is up). */
    public interface OnHideListener {
        void onHide();
    }

    public void setOnHideListener(OnHideListener listener) {
        onHideListener = listener;
    }

    /** The live's cover behind the tip; "" or null: none. */
    public void setCoverImage(String url) {
        coverUrl = url;
        coverBitmap = null;
        updateCover();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        com.engine.imageloader.FrescoImageLoader.getInstance().fetchDecoded(url, getContext(),
                new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(android.graphics.Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        // The pipeline's bitmap is valid only in this call: a copy is kept.
                        android.graphics.Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
                        post(() -> {
                            if (TextUtils.equals(url, coverUrl)) {
                                coverBitmap = copy;
                                updateCover();
                            }
                        });
                    }

                    @Override
                    protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                    }
                }, "live_cover");
    }

    /** The room's background stands as the cover. */
    public void setBackgroundUrl(String url) {
        setCoverImage(url);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverVisible(boolean visible) {
        coverVisible = visible;
        updateCover();
        if (visible && !TextUtils.isEmpty(coverUrl)) {
            setVisibility(View.VISIBLE);
        }
    }

    private void updateCover() {
        if (coverVisible && coverBitmap != null) {
            setBackground(new android.graphics.drawable.BitmapDrawable(getResources(), coverBitmap));
        } else {
            setBackgroundColor(coverVisible && !TextUtils.isEmpty(coverUrl) ? COVER_COLOR : 0);
        }
    }

    /** The tip that the loading shows. */
    public void setLoadingText(String text) {
        loadingText = text;
        if (isLoadingShown()) {
            setText(text);
        }
    }

    /** Shows the loading tip (with the cover when withCover). */
    public void showLoading(boolean withCover) {
        setCoverVisible(withCover);
        showLoading(loadingText);
    }

    /** Shows the loading tip after a short while, unless the picture came in the meantime. */
    public void showDelayedLoading(String tips) {
        loadingText = tips;
        removeCallbacks(delayedLoading);
        postDelayed(delayedLoading, 500);
    }

    public void showBuffering() {
        showLoading(getContext().getString(cn.ruzuo.hj.R.string.live_buffering_tip));
    }

    public void showTips(String tips) {
        setText(tips);
        setVisibility(View.VISIBLE);
    }

    public void showText(String text) {
        showTips(text);
    }

    public void setLoadingVisible(boolean visible) {
        if (!pauseTipShown) {
            setText(visible ? loadingText : null);
        }
    }

    /** The tip goes; the cover stays. */
    public void hideLoading() {
        removeCallbacks(delayedLoading);
        setLoadingVisible(false);
    }

    public boolean isLoadingShown() {
        return getVisibility() == View.VISIBLE && !pauseTipShown && !TextUtils.isEmpty(getText());
    }

    public void showPauseTip() {
        pauseTipShown = true;
        setText(cn.ruzuo.hj.R.string.live_paused_tip);
        setVisibility(View.VISIBLE);
    }

    public void showPaused() {
        showPauseTip();
    }

    public void hidePauseTip() {
        pauseTipShown = false;
        setText(null);
    }

    /** The whole notice goes (the live's picture is up) and the listener is told. */
    public void hide() {
        removeCallbacks(delayedLoading);
        pauseTipShown = false;
        setVisibility(View.GONE);
        if (onHideListener != null) {
            onHideListener.onHide();
        }
    }

    /** Back to filling its page (after a layout that moved it). */
    public void resetLayout() {
        setTranslationX(0);
        setTranslationY(0);
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
    }

    /** The live is paused by its anchor (its tip shows). */
    public boolean isPaused;

    /** The live's picture is in: the tip and the cover go. */
    public void onVideoReady() {
        isPaused = false;
        hideLoading();
        setCoverVisible(false);
    }
}
