/*
 * Puts a vertical ChooseDanceEffectLayout into a sidebar and forwards its callback. release clears
 * the callback before dismissing, so a download that completes later reaches no screen.
 */
package com.bralefen.live.landsidebar;

import android.app.Activity;

import com.bralefen.live.hd.danceeffect.ChooseDanceEffectCallback;
import com.bralefen.live.hd.danceeffect.ChooseDanceEffectLayout;

/** The landscape sidebar holding the dance effect chooser. */
public class LiveDanceEffectSidebar extends LiveSidebar {
    private final ChooseDanceEffectLayout layout;

    public LiveDanceEffectSidebar(Activity activity) {
        super(activity);
        layout = new ChooseDanceEffectLayout(activity);
        // Turns the layout's default horizontal row into a column for the tall sidebar.
        layout.setOrientation(ChooseDanceEffectLayout.VERTICAL);
        setContentView(layout);
    }

    public void setCallback(ChooseDanceEffectCallback callback) {
        layout.setCallback(callback);
    }

    public void release() {
        layout.release();
        dismiss();
    }
}
