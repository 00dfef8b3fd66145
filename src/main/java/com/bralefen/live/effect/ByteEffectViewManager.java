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
    }
}
