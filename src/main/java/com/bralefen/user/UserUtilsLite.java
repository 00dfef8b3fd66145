package com.bralefen.user;

import android.text.TextUtils;

import com.bralefen.manager.PreferenceManagerLite;

import java.util.Random;

/**
 * The signed-in user as the preferences hold it. UserUtils writes the profile; these read it.
 */
public class UserUtilsLite {
    private static final String VISITOR_ID_KEY = "visitor_id";

    public static String getUserId() {
        return PreferenceManagerLite.getStringPref("uid");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * The id of this install when nobody is signed in: a number made once and kept.
     */
    public static String getVisitorId() {
        String visitorId = PreferenceManagerLite.getStringPref(VISITOR_ID_KEY);
        if (TextUtils.isEmpty(visitorId)) {
            visitorId = String.valueOf(100000000 + new Random().nextInt(900000000));
            PreferenceManagerLite.putStringPref(VISITOR_ID_KEY, visitorId);
        }
        return visitorId;
    }
}
