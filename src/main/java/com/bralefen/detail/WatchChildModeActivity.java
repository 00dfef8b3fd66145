package com.bralefen.detail;

import android.os.Bundle;

import cn.ruzuo.hj.R;
import com.bralefen.base.BaseFragmentActivity;

/**
 * Where a live opens while child mode is on (WatchesListActivity.WatchIntent): lives are not watched
 * in child mode, so it says so and closes on its button.
 */
public class WatchChildModeActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_child_mode_activity);
        findViewById(R.id.watch_child_mode_close).setOnClickListener(v -> finish());
    }
}
