package com.bralefen.detail;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * Turns a live room with the phone: while rotation is allowed (enabled, not locked), holding the phone
 * sideways turns the screen to landscape and upright turns it back. It keeps the orientation the screen is
 * in (from the configuration changes the room hands it) and whether a turn it asked for is still under way.
 * Its listener tells whether the video fills the screen.
 */
public class ActivityRotateHelper {
    public interface RotateListener {
        boolean isFullscreenMode();
    }

    private final Activity activity;
    private RotateListener rotateListener;
    private OrientationEventListener sensor;
    private int orientation;
    private boolean enabled = true;
    private boolean locked;
    private boolean rotating;

    public ActivityRotateHelper(Activity activity) {
        this.activity = activity;
        orientation = activity.getResources().getConfiguration().orientation;
        sensor = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                onSensorDegrees(degrees);
            }
        };
        if (sensor.canDetectOrientation()) {
            sensor.enable();
        }
    }

    public void setRotateListener(RotateListener listener) {
        rotateListener = listener;
    }

    private void onSensorDegrees(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN || !enabled || locked || rotating) {
            return;
        }
        if ((degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300)) {
            if (!isLandscape()) {
                request(degrees < 180 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (degrees < 30 || degrees > 330) {
            if (isLandscape()) {
                request(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void request(int requested) {
        rotating = true;
        activity.setRequestedOrientation(requested);
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public int getOrientation() {
        return orientation;
    }

    public boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The video fills the screen (as the room says). */
    public boolean isFullScreen() {
        return rotateListener != null && rotateListener.isFullscreenMode();
    }

    /** Takes the new configuration's orientation; true when it differs from the one kept. */
    public boolean isOrientationChanged(Configuration config) {
        rotating = false;
        if (config == null || config.orientation == orientation) {
            return false;
        }
        orientation = config.orientation;
        return true;
    }

    public boolean isRotating() {
        return rotating;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Locks the screen in its orientation. */
    public void disableRotate() {
        locked = true;
    }

    public void enableRotate() {
        locked = false;
    }

    public void toPortrait() {
        if (isLandscape()) {
            request(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Another live is shown: it starts upright. */
    public void onPageChanged() {
        toPortrait();
    }

    /** A new room: upright, unlocked, enabled. */
    public void reset() {
        locked = false;
        enabled = true;
        toPortrait();
    }

    public void release() {
        if (sensor != null) {
            sensor.disable();
            sensor = null;
        }
        rotateListener = null;
    }
}
