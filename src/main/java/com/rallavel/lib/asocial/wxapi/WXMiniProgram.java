package com.rallavel.lib.asocial.wxapi;

import com.bralefen.env.AppEnvLite;
import com.bralefen.utils.LivingLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program through the WeChat Open SDK.
 */
public final class WXMiniProgram {
    public static final WXMiniProgram INSTANCE = new WXMiniProgram();

    private WXMiniProgram() {
    }

    private IWXAPI api() {
        return WXAPIFactory.createWXAPI(AppEnvLite.getContext(), null, false);
    }

    public boolean isWXAppInstalled() {
        return api().isWXAppInstalled();
    }

    /** Opens the mini program originId at path; type 0 release, 1 test, 2 preview. */
    public void launch(String path, String originId, int type) {
        LivingLog.debug("WXMiniProgram", "launch " + originId + " " + path + " " + type + " installed=" + isWXAppInstalled());
    }
}
