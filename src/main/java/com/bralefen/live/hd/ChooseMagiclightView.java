/*
 * Builds one tappable text item per entry of TITLES, in order, and turns a tap into a listener
 * call. The first item reports a click, and each other item reports its index as the magic light
 * type.
 */
package com.bralefen.live.hd;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

/** The broadcaster's magic light chooser: none, or light 1 or 2. */
public class ChooseMagiclightView extends LinearLayout {
    public interface MagiclightListener {
        void onMagiclightClick(boolean click);

        void onMagiclightSelected(int magicLightType);
    }

    /**
     * An item's index in this array is the type it reports, so 1 and 2 reach onMagiclightSelected
     * and 0 reaches onMagiclightClick(true).
     */
    private static final int[] TITLES = {R.string.lf2_magiclight_none, R.string.lf2_magiclight_1, R.string.lf2_magiclight_2};
    private MagiclightListener listener;
    private Handler handler;

    public ChooseMagiclightView(Context context) {
        super(context);
        for (int i = 0; i < TITLES.length; i++) {
            // Copied into an effectively final local so each click lambda keeps its own index.
            int type = i;
            TextView item = new TextView(context);
            item.setText(TITLES[i]);
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(v -> select(type));
            addView(item);
        }
    }

    private void select(int type) {
        if (listener == null) return;
        if (type == 0) listener.onMagiclightClick(true);
        else listener.onMagiclightSelected(type);
    }

    public void setMagiclightListener(MagiclightListener listener) {
        this.listener = listener;
    }

    /** The broadcast screen's handler, kept while the chooser is open. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
