package com.bralefen.embroidered;

import java.util.HashSet;
import java.util.Set;

public class EmbroideredConstants {
    /**
     * Activities that are not counted as the current one (AppEnvLite.currentActivityName).
     */
    public static final Set<String> excludedActivities = new HashSet<>();

    /** The channels whose builds show no welcome video. */
    public static final Set<String> CHANNELS = new HashSet<>();
}
