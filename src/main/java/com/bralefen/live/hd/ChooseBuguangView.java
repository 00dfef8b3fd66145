/*
 * A switch for the fill light whose starting state is read from the stored preference; each flip
 * is passed to the listener set with setBuguangListener, if there is one.
 */
package com.bralefen.live.hd;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.bralefen.manager.PreferenceManagerLite;

import cn.ruzuo.hj.R;

/** The broadcaster's fill light chooser: a switch, on as last left. */
public class ChooseBuguangView extends LinearLayout {
    public interface BuguangListener {
        void onBeautyChanged(boolean isOpen);
    }

    private BuguangListener listener;

    public ChooseBuguangView(Context context) {
        super(context);
        Switch toggle = new Switch(context);
        toggle.setText(R.string.lf2_buguang);
        // Only the starting state comes from the preference; flipping the switch stores nothing in
        // this class.
        toggle.setChecked(PreferenceManagerLite.isLastBuguangSwitch());
        toggle.setOnCheckedChangeListener((CompoundButton b, boolean on) -> {
            // Flips made before a listener is set are dropped.
            if (listener != null) listener.onBeautyChanged(on);
        });
        addView(toggle);
    }

    public void setBuguangListener(BuguangListener listener) {
        this.listener = listener;
    }
}
