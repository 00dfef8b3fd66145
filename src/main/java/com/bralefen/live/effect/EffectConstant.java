package com.bralefen.live.effect;

import java.util.Map;

/**
 * The beauty engine in use and its settings: type 0 the basic beauty, type 1 the byte-effect
 * (pro) engine; the pro engine's beauty map; the default filter, none until one is chosen.
 */
public class EffectConstant {
    private static int type = 0;
    private static Map<String, Float> beautyMap;
    private static DefaultEffectFilter defaultFilter;

    public static int getType() {
        return type;
    }

    public static void setType(int value) {
        type = value;
    }

    public static Map<String, Float> getBeautyMap() {
        return beautyMap;
    }

    public static void setBeautyMap(Map<String, Float> map) {
        beautyMap = map;
    }

    public static DefaultEffectFilter getDefaultFilter() {
        return defaultFilter;
    }
}
