package com.bralefen.utils.youke;

import android.text.TextUtils;

import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.user.UserUtilsLite;

/**
 * The guest ("youke") identity: the id this install uses while nobody is signed in.
 */
public class YoukeHelper {
    private static final String GUEST_ID_KEY = "youke_guest_id";

    /**
     * The guest id kept for this install; the first call takes the install's visitor id.
     */
    public static String getGuestInfo() {
        String guestId = PreferenceManagerLite.getStringPref(GUEST_ID_KEY);
        if (TextUtils.isEmpty(guestId)) {
            guestId = UserUtilsLite.getVisitorId();
        }
        return guestId;
    }

    /**
     * Makes the given guest id the current guest again, as after a sign-out. An empty id is
     * ignored.
     */
    public static void restoreGuest(String guestId) {
        if (!TextUtils.isEmpty(guestId)) {
            PreferenceManagerLite.putStringPref(GUEST_ID_KEY, guestId);
        }
    }
}
