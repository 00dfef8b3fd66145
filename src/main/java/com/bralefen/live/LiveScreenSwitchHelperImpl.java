/*
 * Requests portrait or landscape on the fragment's activity for a ScreenMode. It skips a mode
 * already stored and one the current configuration already shows.
 */
package com.bralefen.live;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

/** Turns the activity of the broadcast's overlay to the screen mode asked for, when it stands otherwise. */
public class LiveScreenSwitchHelperImpl implements ScreenSwitchHelper {
    private final Fragment fragment;
    private ScreenMode mode;

    public LiveScreenSwitchHelperImpl(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setScreenMode(ScreenMode mode) {
        Activity activity = fragment.getActivity();
        // A null activity returns before the mode is stored, so asking for the same mode later
        // tries again.
        if (mode == this.mode || activity == null) return;
        this.mode = mode;
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The mode is stored even when no request follows. For example, if the screen is already
        // landscape and Landscape is asked for, only this.mode changes.
        if (landscape == (mode == ScreenMode.Landscape)) return;
        activity.setRequestedOrientation(mode == ScreenMode.Landscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
