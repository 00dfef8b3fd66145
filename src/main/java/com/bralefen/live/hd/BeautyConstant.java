package com.bralefen.live.hd;

/** The beauty parameters' keys in the effect map, by their type (the beauty panel's order). */
public class BeautyConstant {
    public static final String[] KEYS = {"smooth", "white", "ruddy", "enlarge_eye", "thin_face", "sharpen", "chin", "forehead", "nose", "mouth"};

    /** The key of beauty type type ("beauty_" + type beyond the known ones). */
    public static String getKey(int type) {
        return type >= 0 && type < KEYS.length ? KEYS[type] : "beauty_" + type;
    }
}
