/*
 * Hosts the recorder controls in a black full-screen frame and keeps the list of recorded take
 * paths, seeded from saved state or from the intent's videos extra. The controls report through
 * two callbacks. Start, finish and too-short events either move a path from recording into takes
 * or drop it. The delete and switch-camera buttons pop the last take or flip frontCamera, and
 * delete's visibility follows whether takes is empty.
 */
package com.bralefen.effvideo;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.bralefen.base.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * The local video recorder's page: LocalVideoControlFragment's controls over the camera (a device,
 * which draws nothing here). It keeps the takes recorded so far, which the delete button drops
 * one by one, and which camera faces the user.
 */
public class LocalVideoActivity extends BaseFragmentActivity implements LiveControlListener, LocalVideoControlFragment.OnStateListener {
    public static final String EXTRA_VIDEOS = "videos";
    public static final String EXTRA_FROM = "from";
    private static final String STATE_TAKES = "state_takes";

    /**
     * Paths of finished takes, oldest first; saved with the instance state so a recreated page
     * keeps them.
     */
    private final ArrayList<String> takes = new ArrayList<>();
    /**
     * Path of the take being recorded; null between takes.
     */
    private String recording;
    private boolean frontCamera = true;
    private LocalVideoControlFragment controls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.view.View.generateViewId());
        root.setBackgroundColor(0xFF000000);
        setContentView(root);
        // Saved state wins over the intent, so a recreated page does not bring back takes that
        // were already deleted.
        ArrayList<String> videos = savedInstanceState != null
                ? savedInstanceState.getStringArrayList(STATE_TAKES)
                : getIntent().getStringArrayListExtra(EXTRA_VIDEOS);
        if (videos != null) {
            takes.addAll(videos);
        }
        controls = LocalVideoControlFragment.createInstance();
        controls.setLiveControlListener(this);
        controls.setOnStateListener(this);
        // commitNow attaches the fragment at once, before onCreate returns, so the controls exist
        // before any callback can reach this page.
        getSupportFragmentManager().beginTransaction().add(root.getId(), controls).commitNow();
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public ArrayList<String> getTakes() {
        return takes;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_TAKES, takes);
    }

    @Override
    public boolean shouldShowSwitchCamera() {
        return true;
    }

    @Override
    public void onSwitchCameraClick() {
        frontCamera = !frontCamera;
    }

    @Override
    public void onDeleteClick() {
        if (!takes.isEmpty()) {
            // Drops only the newest take; with no takes it only refreshes the button. Two takes
            // leave one and delete stays visible; one take leaves none and delete is hidden.
            takes.remove(takes.size() - 1);
        }
        controls.setDeleteVisible(!takes.isEmpty());
    }

    @Override
    public boolean shouldHideDelete() {
        return takes.isEmpty();
    }

    @Override
    public boolean shouldShowDelete() {
        return !takes.isEmpty();
    }

    @Override
    public boolean canStartRecord() {
        return true;
    }

    @Override
    public void onRecordStart(String path) {
        recording = path;
    }

    @Override
    public void onRecordFinish(boolean isLong) {
        // A finish with no prior start, or one after a too-short take, adds nothing.
        if (recording != null) {
            takes.add(recording);
            recording = null;
        }
    }

    @Override
    public void onRecordTooShort(String path) {
        recording = null;
    }
}
