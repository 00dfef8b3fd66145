package com.bralefen.push;

import com.bralefen.battle.model.BattlePushDialogMessage;
import com.bralefen.comm.chatroom.ChatroomHelper;
import com.bralefen.comm.common.HttpUtils;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.EventBusManager;
import com.bralefen.network.HttpConstant;
import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.push.bean.PushBean;
import com.bralefen.push.bean.PushLianmaiBean;
import com.bralefen.push.bean.PushLiveBean;
import com.bralefen.push.bean.PushMessageBean;
import com.bralefen.push.bean.PushOfficialBean;
import com.bralefen.push.core.PushInitManager;
import com.bralefen.push.notification.PushNotification;
import com.bralefen.user.UserUtilsLite;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.bralefen.utils.LivingLog;

import org.json.JSONObject;

/**
 * Hears the in-house push channel: each message becomes its typed push and goes to
 * PushNotification, which shows it (unless a system channel already did), and to the app's
 * event bus, where the screens on it hear it (a host's link or PK invite). start() wires the
 * channel and the server registration and starts push, as the app does at its start.
 */
public class BraleFenPushReceiver implements ChatroomHelper.MessageListener {
    private static PushNotification notification;

    /** Starts push: as a guest when nobody is signed in. */
    public static void start() {
        HttpUtils.applyConfig(HttpConstant.CONFIG);
        ChatroomHelper.setMessageListener(new BraleFenPushReceiver());
        PushInitManager.getInstance().setRegisterCallback(new ThirdParthRegisterUserCallBack());
        PushInitManager.getInstance().initPush(!UserUtilsLite.isLogin());
    }

    @Override
    public void onMessage(String json) {
        try {
            JSONObject payload = new JSONObject(json);
            PushBean push = new PushBean();
            push.mType = payload.optInt("type");
            push.mTraceid = payload.optString("traceid");
            push.mText = payload.optString("text");
            push.mTime = payload.optLong("time");
            push.mUserid = payload.optString("userid");
            push.push_channel = payload.optInt("push_channel", 0);
            push.mBasePushMessage = create(push.mType);
            push.parse(payload.optJSONObject("extends"));
            EventBusManager.getInstance().getEventBus().post(push.mBasePushMessage);
            notification().handlePushMessage(push.mBasePushMessage);
        } catch (Exception e) {
            LivingLog.error("BraleFenPushReceiver", "unreadable push " + json, e);
        }
    }

    /** The app's one notification poster (its receiver hears the stop-notices), for every channel. */
    public static synchronized PushNotification notification() {
        if (notification == null) {
            notification = new PushNotification(AppEnvLite.getContext());
        }
        return notification;
    }

    private static BasePushMessage create(int type) {
        switch (type) {
            case 2:
            case 6:
                return new PushLiveBean(type);
            case 39:
            case 44:
                return new PushMessageBean();
            case 83:
            case 85:
                return new PushWeakUpBean();
            case 25:
            case 26:
            case 28:
            case 118:
                return new PushOfficialBean();
            case 53:
            case 54:
            case 56:
            case 61:
            case 62:
            case 74:
            case 76:
            case 99:
            case 100:
            case 101:
            case 102:
                return new PushLianmaiBean();
            case 106:
            case 107:
            case 108:
            case 109:
            case 111:
                return new LinkPkGetPkInfoBean();
            case 222:
                return new BattlePushDialogMessage();
            case 255:
                return new PushMultiPkInviteBean();
            case 268:
                return new PushChatMessageBean();
            case 298:
                return new PushLiveForbiddenBean();
            default:
                return new BasePushMessage();
        }
    }
}
