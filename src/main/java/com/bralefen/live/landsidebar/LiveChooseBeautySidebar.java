/*
 * Builds a vertical panel with one title and one slider per key, in KEYS order. Each slider starts
 * at the value ChooseBeautyView holds for its key. Only moves made by the user are acted on.
 */
package com.bralefen.live.landsidebar;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.manager.PreferenceManagerLite;

import cn.ruzuo.hj.R;

/**
 * The landscape beauty sidebar: a slider per beauty setting (555 smoothing, 556 whitening, 557 face
 * thinning, 559 ruddiness); a move is saved and sent to the handler (what: the key, obj: 0 to 1).
 */
public class LiveChooseBeautySidebar extends LiveSidebar {
    /**
     * KEYS and TITLES are paired by index, so both must keep the same length and order.
     */
    private static final int[] KEYS = {555, 556, 557, 559};
    private static final int[] TITLES = {R.string.lf2_beauty_smooth, R.string.lf2_beauty_white, R.string.lf2_beauty_thin, R.string.lf2_beauty_ruddy};
    private Handler handler;

    public LiveChooseBeautySidebar(Activity activity) {
        super(activity);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < KEYS.length; i++) {
            int key = KEYS[i];
            TextView title = new TextView(activity);
            title.setText(TITLES[i]);
            panel.addView(title);
            SeekBar bar = new SeekBar(activity);
            bar.setMax(100);
            // Stored values run from 0 to 1 and the bar from 0 to 100; for example 0.456 becomes
            // round(45.6) = 46.
            bar.setProgress(Math.round(ChooseBeautyView.getBeautyValue(key) * 100));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress changes made in code are ignored; only the user's drags are saved
                    // and sent.
                    if (!fromUser) return;
                    float value = progress / 100f;
                    // For example, key 556 at progress 30 stores 0.3 under beauty_value_556.
                    PreferenceManagerLite.putFloatPref("beauty_value_" + key, value);
                    if (handler != null) handler.obtainMessage(key, value).sendToTarget();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Each slider is a third of the screen's width wide.
            panel.addView(bar, new LinearLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(panel);
    }

    /** The handler that hears the sliders. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
