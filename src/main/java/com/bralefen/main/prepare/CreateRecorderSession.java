package com.bralefen.main.prepare;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bralefen.user.UserUtilsLite;
import com.qihoo.livecloud.livekit.api.QHVCLiveKitAdvanced;
import com.qihoo.livecloud.tools.LiveCloudConfig;

import java.util.HashMap;
import java.util.Map;

/** Makes the live kits that push the broadcast, and asks LiveCloud's scheduler for a link-mic session's sn. */
public class CreateRecorderSession {
    /** Message to the handler: the session's sn came (getLianmaiSn). */
    public static final int GET_CODE = 11;
    /** Message to the handler: no sn came. */
    public static final int GET_CODE_FAIL = 12;
    private final Handler handler;
    private QHVCLiveKitAdvanced sessionKit;
    private String lianmaiSn;

    public CreateRecorderSession(Handler handler) {
        this.handler = handler;
    }

    /** A kit that pushes the broadcast (H.265 or H.264, at the resolution chosen). */
    public static QHVCLiveKitAdvanced createLiveKit(Context context, boolean hardEncode, boolean audioOnly, boolean useH265, int resolution) {
        QHVCLiveKitAdvanced kit = new QHVCLiveKitAdvanced();
        kit.setTransH264(useH265 ? 0 : 1);
        return kit;
    }

    /** The scheduler's parameters: the app's channel, business and the signed-in user. */
    public static Map<String, String> getScheduleParam() {
        Map<String, String> param = new HashMap<>();
        param.put("cid", "live_bralefen_v2");
        param.put("bid", "bralefen");
        param.put("uid", UserUtilsLite.getUserId());
        return param;
    }

    /** Asks the scheduler for the room's session; the handler gets GET_CODE (the sn kept) or GET_CODE_FAIL. */
    public void requestSession(Context context, LiveCloudConfig config, String roomName) {
        release();
        Map<String, String> param = getScheduleParam();
        param.put("sid", config == null ? "" : config.getSid());
        param.put("room", roomName);
        sessionKit = new QHVCLiveKitAdvanced();
        sessionKit.setUseSchedule(param, (sessionId, proto, sn, key, rtmpAddr) -> {
            lianmaiSn = sn;
            handler.sendEmptyMessage(TextUtils.isEmpty(sn) ? GET_CODE_FAIL : GET_CODE);
        });
        sessionKit.startSchedule("h264");
    }

    /** The link-mic session's sn the scheduler gave, or null. */
    public String getLianmaiSn() {
        return lianmaiSn;
    }

    public void release() {
        if (sessionKit != null) {
            sessionKit.release();
            sessionKit = null;
        }
    }
}
