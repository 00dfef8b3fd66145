package com.bralefen.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bralefen.immerse.ImmerseUtil;

/**
 * The base of the app's screens.
 */
public class BaseFragmentActivity extends AppCompatActivity {
    /**
     * Set once onDestroy has run, for callbacks that arrive after it.
     */
    protected boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /** The screen reaches under a transparent status bar. */
    protected void setupStatusBar() {
        ImmerseUtil.setImmersive(getWindow(), true, Color.TRANSPARENT);
    }

    /** Set while the screen is paused. */
    protected boolean activityPaused;

    /** Goes back from a screen a deep link opened: to the home, which was not started. */
    protected final DeepLinkBack activityManager = new DeepLinkBack();

    @Override
    protected void onPause() {
        activityPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityPaused = false;
    }

    protected class DeepLinkBack implements com.bralefen.snackbar.BaseActivityManager {
        @Override
        public void goBack() {
            android.content.Intent home = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (home != null) {
                startActivity(home);
            }
            finish();
        }
    }

    /** Draws the window under a see-through status bar (true), or under the theme's bar (false). */
    protected void setTransparentStatusBar(boolean transparent) {
        if (transparent) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Whether the activity is finishing or destroyed (no dialog may show on it). */
    public boolean isActivityFinished() {
        return isFinishing() || destroyed;
    }

    /** Whether this screen was destroyed (or is being). */
    public boolean isDestroyedActivity() {
        return destroyed || isDestroyed();
    }

    /** A view of the screen that follows its life: it hears the screen's lifecycle events. */
    protected void registerPageView(androidx.lifecycle.LifecycleObserver view) {
        getLifecycle().addObserver(view);
    }

    /** Whether the in-app notification bars may show over this screen (SnackBarBaseFragmentActivity's states). */
    protected int snackBarState = com.bralefen.snackbar.SnackBarBaseFragmentActivity.defaultSnackBarState;

    /** How this screen's status bar is drawn; a screen that reaches under the bar says TRANSPARENT. */
    public com.bralefen.snackbar.SnackBarBaseFragmentActivity.ImmerseConfig getImmerseConfig() {
        return com.bralefen.snackbar.SnackBarBaseFragmentActivity.ImmerseConfig.NONE;
    }
}
