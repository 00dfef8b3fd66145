package com.bralefen.main.message.kefu;

import com.bralefen.utils.JumpUtils;

/** Opens the customer service. */
public class KefuUtils {
    /** The customer service's page. */
    public static final String KEFU_URL = "https://h.liveapp.example/static/html/kefu/index.html";

    public static void openKefu() {
        JumpUtils.H5Inner.create(KEFU_URL).setShowShare(false).start();
    }
}
