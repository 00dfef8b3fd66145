package com.bralefen.detail.exitrecommend;

import com.bralefen.manager.PreferenceManagerLite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The recommendations shown on leaving a live: at most once a day (the day shown is kept in the preferences). */
public class ExitRecommendManager {
    private static final String KEY = "exit_recommend_day";
    private static final ExitRecommendManager INSTANCE = new ExitRecommendManager();

    public static ExitRecommendManager getInstance() {
        return INSTANCE;
    }

    public boolean canShow() {
        return !today().equals(PreferenceManagerLite.getStringPref(KEY));
    }

    public void onShown() {
        PreferenceManagerLite.putStringPref(KEY, today());
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
