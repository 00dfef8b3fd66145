package com.bralefen.live.audio;

import android.text.TextUtils;
import android.view.View;

import com.bralefen.bean.AuchorBean;
import com.bralefen.views.AudioLiveHeadView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The cover of an audio live on the play view: the room's picture behind, the anchor's head in
 * front (marked while they speak). The dynamic (video) cover is handed to the listener, which
 * plays it on the render surface.
 */
public class LiveAudioCoverManangerLite {

    /** Hears the cover the render surface should show behind the room. */
    public interface onBackgroupToSurfaceListener {
        /** The picture (url) and dynamic (video) cover to show. */
        void onBackgroundChanged(String url, String dynamicCover);

        /** The cover shows or hides. */
        void onBackgroundVisible(boolean show);
    }

    private final SimpleDraweeView coverView;
    private final AudioLiveHeadView headView;
    private onBackgroupToSurfaceListener listener;
    private boolean audioMode;

    public LiveAudioCoverManangerLite(SimpleDraweeView coverView, AudioLiveHeadView headView) {
        this.coverView = coverView;
        this.headView = headView;
    }

    public void setListener(onBackgroupToSurfaceListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the audio cover (audioMode) with the anchor's head (showHead), the picture cover and the
     * dynamic cover; hides it otherwise.
     */
    public void setAudioMode(boolean audioMode, boolean showHead, String dynamicCover, String pictureCover, AuchorBean author) {
        this.audioMode = audioMode;
        if (coverView != null) {
            if (audioMode && !TextUtils.isEmpty(pictureCover)) {
                coverView.setImageURI(pictureCover);
                coverView.setVisibility(View.VISIBLE);
            } else {
                coverView.setVisibility(View.GONE);
            }
        }
        if (headView != null) {
            headView.setAuthor(author);
            headView.setSpeaking(false);
            headView.setVisibility(audioMode && showHead ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            if (audioMode) {
                listener.onBackgroundChanged(pictureCover, dynamicCover);
            }
            listener.onBackgroundVisible(audioMode);
        }
    }

    /** The anchor speaks. */
    public void onSpeaking() {
        if (headView != null && audioMode && !animPaused) {
            headView.setSpeaking(true);
        }
    }

    /** The anchor is silent. */
    public void onSilent() {
        if (headView != null) {
            headView.setSpeaking(false);
        }
    }

    /** Hides the cover and the head (the audio live ended). */
    public void release() {
        if (audioMode && listener != null) {
            listener.onBackgroundVisible(false);
        }
        audioMode = false;
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (headView != null) {
            headView.setSpeaking(false);
            headView.setVisibility(View.GONE);
        }
    }

    private boolean animPaused;

    /** Shows the cover and the head as set (entering audio mode). */
    public void show() {
        showCover(true, null);
    }

    /** Shows (or hides) the cover with the head of author (null keeps the head's author). */
    public void showCover(boolean show, AuchorBean author) {
        audioMode = show;
        if (coverView != null) {
            coverView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (headView != null) {
            if (author != null) {
                headView.setAuthor(author);
            }
            headView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            listener.onBackgroundVisible(show);
        }
    }

    /** The live is paused: the head stops marking speech until resumeAnim. */
    public void pauseAnim() {
        animPaused = true;
        onSilent();
    }

    public void resumeAnim() {
        animPaused = false;
    }

    /** As release(); destroy (the room goes) also lets the listener go. */
    public void release(boolean destroy) {
        release();
        if (destroy) {
            listener = null;
        }
    }
}
