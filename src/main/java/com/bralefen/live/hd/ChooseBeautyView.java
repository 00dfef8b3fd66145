package com.bralefen.live.hd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bralefen.live.effect.EffectConstant;

/**
 * The broadcaster's beauty chooser. Its state is shared by every chooser: whether the pro
 * (byte-effect) beauty may be offered, and the beauty mode (1 the basic beauty).
 */
public class ChooseBeautyView extends FrameLayout {
    private static boolean byteEffectEnable;
    private static int beautyMode = 1;

    public ChooseBeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setByteEffectEnable(boolean enable) {
        byteEffectEnable = enable;
    }

    public static boolean isByteEffectEnable() {
        return byteEffectEnable;
    }

    public static void setBeautyMode(int mode) {
        beautyMode = mode;
    }

    public static int getBeautyMode() {
        return beautyMode;
    }

    /**
     * The user confirmed that the pro beauty is unavailable (its licence ran out): the pro beauty
     * is no longer offered and the basic beauty stays on.
     */
    public static void onByteOutDateConfirm() {
        byteEffectEnable = false;
        beautyMode = 1;
        EffectConstant.setType(0);
    }

    /**
     * The broadcaster's saved value (0 to 1) of one beauty setting, by its key (555 smoothing, 556
     * whitening, 557 face thinning, 559 ruddiness, 560 the filter); a setting never saved is 0.5.
     */
    public static float getBeautyValue(int key) {
        return com.bralefen.manager.PreferenceManagerLite.getFloatPref("beauty_value_" + key, 0.5f);
    }
}
