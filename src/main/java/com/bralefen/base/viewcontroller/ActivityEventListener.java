/*
 * Lets an object react to its activity's start, resume, pause, stop, destroy and configuration
 * changes.
 */
package com.bralefen.base.viewcontroller;

import android.content.res.Configuration;

/**
 * Told of its activity's lifecycle.
 */
public interface ActivityEventListener {
    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
