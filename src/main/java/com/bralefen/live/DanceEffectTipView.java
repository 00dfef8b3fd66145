/*
 * Shows a formatted tip that names the given dance effect, and hides it again.
 */
package com.bralefen.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralefen.live.hd.danceeffect.bean.DanceEffectInfo;

import cn.ruzuo.hj.R;

/** The tip over the preview naming the dance effect on. */
public class DanceEffectTipView extends TextView {
    public DanceEffectTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showTip(DanceEffectInfo info) {
        setText(getContext().getString(R.string.lf2_dance_tip, info.getName()));
        setVisibility(VISIBLE);
    }

    public void hideTip() {
        // INVISIBLE rather than GONE keeps the view's space, so the views laid out around it stay
        // where they are.
        setVisibility(INVISIBLE);
    }
}
