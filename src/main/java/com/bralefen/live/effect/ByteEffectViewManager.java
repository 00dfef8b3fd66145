package com.bralefen.live.effect;

/** The pro beauty panel's shared settings: where the unpacked filter bundle lies. */
public class ByteEffectViewManager {
    public static final Companion Companion = new Companion();

    private static String filterPath;

    public static final class Companion {
        public void setFilterPath(String path) {
            filterPath = path;
        }

        public String getFilterPath() {
            return filterPath;
        }

        /** A saved beauty value (ChooseBeautyView.getBeautyValue) as the effect engine's level, within 0 to 1. */
        public float convertBeautyValue(float value) {
            return Math.max(0f, Math.min(1f, value));
        }
    }
}
