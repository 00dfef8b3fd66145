package com.bralefen.live.hd;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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

    private static final int[] KEYS = {555, 556, 557, 559};
    private Handler handler;
    private OnBeautyListener onBeautyListener;

    /** Hears the chooser being closed. */
    public interface OnBeautyListener {
        void onClose();
    }

    /** A slider per beauty setting (its move is saved and sent to the handler: what the key, obj 0 to 1), and a close button. */
    public ChooseBeautyView(Context context) {
        this(context, null);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int key : KEYS) {
            SeekBar bar = new SeekBar(context);
            bar.setMax(100);
            bar.setProgress(Math.round(getBeautyValue(key) * 100));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) return;
                    com.bralefen.manager.PreferenceManagerLite.putFloatPref("beauty_value_" + key, progress / 100f);
                    if (handler != null) handler.obtainMessage(key, progress / 100f).sendToTarget();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            panel.addView(bar);
        }
        TextView close = new TextView(context);
        close.setText(android.R.string.ok);
        close.setOnClickListener(v -> {
            if (onBeautyListener != null) onBeautyListener.onClose();
        });
        panel.addView(close);
        addView(panel);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnBeautyListener(OnBeautyListener onBeautyListener) {
        this.onBeautyListener = onBeautyListener;
    }

    /** Reads the saved beauty values once (on a worker thread), so a chooser opens on loaded preferences. */
    public static void preloadConfig() {
        for (int key : KEYS) {
            getBeautyValue(key);
        }
    }
}
