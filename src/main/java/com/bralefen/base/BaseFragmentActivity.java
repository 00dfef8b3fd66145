package com.bralefen.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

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
}
