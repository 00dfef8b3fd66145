package com.bralefen.virtuallive.http;

import com.bralefen.network.HttpConstant;

/**
 * The virtual live's endpoints.
 */
public class VirtualLiveHttp {
    /** A linked user's mode (POST liveid, linkid, uid, mode: video, audio, ar). */
    public static class VirtualLive {
        public static final String LINK_CHANGE_MODE = "https://" + HttpConstant.HOST + "/virtual/link/changeMode";
    }
}
