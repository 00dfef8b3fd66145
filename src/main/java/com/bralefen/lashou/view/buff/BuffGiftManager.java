package com.bralefen.lashou.view.buff;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The buff-gift badge of the live room (R.id.chz): shown in portrait once the room's effect
 * surface is ready, hidden in landscape.
 */
public class BuffGiftManager {
    private static final BuffGiftManager INSTANCE = new BuffGiftManager();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private View buffView;
    private boolean surfaceReady;
    private boolean landscape;

    public static BuffGiftManager getInstance() {
        return INSTANCE;
    }

    /** The room the badge belongs to. */
    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** The badge's view. */
    public void setBuffView(View view) {
        buffView = view;
        update();
    }

    /** The room's effect surface is ready: the badge may show. */
    public void onSurfaceReady() {
        surfaceReady = true;
        update();
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        update();
    }

    /** The room closed: the badge and the room are let go. */
    public void release() {
        if (buffView != null) {
            buffView.setVisibility(View.GONE);
        }
        buffView = null;
        surfaceReady = false;
        landscape = false;
        activity = new WeakReference<>(null);
    }

    private void update() {
        Activity host = activity.get();
        if (buffView != null) {
            boolean show = surfaceReady && !landscape && !landSplit && !pkHidden && host != null && !host.isFinishing();
            buffView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** A landscape video split evenly: the badge hides as in landscape. */
    public void setLandSplit(boolean landSplit) {
        this.landSplit = landSplit;
        update();
    }

    private boolean landSplit;

    /** A link PK hides the badge while it runs (hidden true), and gives it back after. */
    public void setPkHidden(boolean hidden) {
        this.pkHidden = hidden;
        update();
    }

    private boolean pkHidden;
}
