package com.bralefen.network;

import android.text.TextUtils;

import okhttp3.HttpUrl;

/**
 * Hosts of the app's servers.
 */
public class HttpConstant {
    /**
     * The setting that sends every request to one server instead of the hosts the URLs name, as
     * scheme://host:port (a system property); the start and the tests point it at the backend's
     * stand-in on this machine.
     */
    public static final String SERVER_SETTING = "hj.server";

    /** The server that the setting names, or null when requests go where their URLs say. */
    public static HttpUrl getServer() {
        String server = System.getProperty(SERVER_SETTING);
        return TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
    }

    /** The host of the web pages the app links to, such as profile and share pages. */
    public static final String HOST = "h.example";

    /** The user server's endpoints. */
    public static class Login {
        /** A user's profile: post the uid. */
        public static final String USER_INFO = "https://" + HOST + "/user/getUserInfo";
        /** Texts a sign-in code to a phone: post mobile. */
        public static final String SMS_CODE = "https://" + HOST + "/user/sendSmsCode";
        /** Signs in with a phone and its texted code: post mobile, code (rid, source of an outside sign-in). */
        public static final String MOBILE_LOGIN = "https://" + HOST + "/user/mobileLogin";
        /** Signs in with an outside account: post rid, source, code, login_type. */
        public static final String ACTIVE = "https://" + HOST + "/user/active";
        /** Completes a new account's profile: post uid, nickname. */
        public static final String REGISTER = "https://" + HOST + "/user/register";
        /** The accounts bound to the user: post the uid. */
        public static final String BIND_INFO = "https://" + HOST + "/user/getBindInfo";
        /** Stores the user's options (notices and the like): post uid and each option. */
        public static final String USER_OPTIONS = "https://" + HOST + "/user/setOptions";
        /** Sets a first password: post uid, password. */
        public static final String SET_PASSWORD = "https://" + HOST + "/user/setPassword";
        /** Changes the password: post uid, oldpassword, password (mobile). */
        public static final String MODIFY_PASSWORD = "https://" + HOST + "/user/modifyPassword";
    }

    /** The host of the API server; the network layer points it at the server in use. */
    public static String apiHost = "api.example";

    /** Whether the app talks to the test servers. */
    public static boolean isTestEnv = false;

    /** Endpoints outside the feature servers: updates, uploads and reports. */
    public static class Other {
        /** The update check; BaseApplication sets it from apiHost at start. */
        public static String upgradeUrl = "https://" + apiHost + "/system/upgradex";
        /** Takes the JSON that describes an uploaded log. */
        public static String uploadLogUrl = "https://" + apiHost + "/log/upload";
        /** Takes a file (multipart part "file") into the app's storage. */
        public static String uploadFileUrl = "https://" + apiHost + "/upload/file";
        /** Takes a report such as a crash (form: tag, uid, type, content). */
        public static String logReportUrl = "https://" + apiHost + "/log/report";

        /** Registers (or, with an empty pushid, drops) the device's push channel and token. */
        public static String PUSH_REGISTER = "https://" + apiHost + "/push/register";
        /** Turns a start-live notice of one anchor on ("Y") or off ("N"). */
        public static String LIVE_NOTIFY = "https://" + apiHost + "/push/liveNotify";
    }

    /** The in-house push channel's server: its messages are pulled from here. */
    public static final String CONFIG = "https://" + HOST + "/push/pull";

    /** The host of the activity pages (events, banners). */
    public static String activityHost = "activity.example";
    /** The hot feed's cards. */
    public static class HotCard {
        /** Tells that the user is not interested in an item (GET: relateid, type, rank). */
        public static final String DISLIKECOVER = "https://" + HOST + "/feed/dislike";
        /** The hot feed's cards and its setting block (GET: offset, num). */
        public static final String CARDS = "https://" + HOST + "/feed/hotCards";
    }

    /** The chat-match (hailiao) service. */
    public static class Hailiao {
        public static final String START_MATCH_URL = "https://" + HOST + "/hailiao/startMatch";
        public static final String CANCEL_MATCH_URL = "https://" + HOST + "/hailiao/cancelMatch";
        public static final String GUIDE_INFO_URL = "https://" + HOST + "/hailiao/guideInfo";
    }

    /** The feeds' server. */
    public static class Feeds {
        /** A page of a category's staggered feed (GET: rank_name, offset, num). */
        public static final String CLASSIFY = "https://" + HOST + "/feed/classify";
        /** Checks the schedules of the lives shown (GET: sns, uid). */
        public static final String SCHEDULE = "https://" + HOST + "/feed/schedule";
        /** A page of the lives the user may like (GET: offset). */
        public static final String GUESS_LIKE = "https://" + HOST + "/feed/guessLike";
    }
}
