package com.bralefen.pk.competition.utils;

import android.content.Context;

import com.bralefen.network.HttpConstant;
import com.bralefen.utils.JumpUtils;

/** The PK competition's page. */
public class PkCompetitionUtils {
    public static final String COMPETITION_URL = "https://" + HttpConstant.HOST + "/pk/competition";

    /** Opens the competition's web page (nothing without a context). */
    public static void openPkCompetition(Context context) {
        if (context != null) {
            JumpUtils.H5Inner.create(COMPETITION_URL).start(context);
        }
    }
}
