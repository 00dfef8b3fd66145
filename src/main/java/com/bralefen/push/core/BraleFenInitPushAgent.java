/*
 * Sets up the chat-room connection and forwards calls to it. createPushConfig picks the account
 * identity. init builds the ChatroomHelper from that identity and preference-driven switches, then
 * tells the observer whether this worked. The join, quit, leave and send methods forward to the
 * helper. The helper is held in a static field, so every instance and isChatroomReady share it.
 * Each forwarding method falls back to -1, null or a log line while the helper is null. Call
 * setPushInitObserver before init to receive the result.
 */
package com.bralefen.push.core;

import android.text.TextUtils;

import com.engine.logfile.LogManagerLite;
import com.bralefen.comm.chatroom.CRLogger;
import com.bralefen.comm.chatroom.ChatroomHelper;
import com.bralefen.comm.chatroomresults.Result;
import com.bralefen.comm.im.packet.Packet;
import com.bralefen.env.AppEnvLite;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.SecurityUtils;
import com.bralefen.utils.Utils;
import com.bralefen.utils.youke.YoukeHelper;

import java.util.List;
import java.util.Locale;
import java.util.TreeMap;


public class BraleFenInitPushAgent {

    private final String logTag = BraleFenInitPushAgent.class.getSimpleName();
    /**
     * Static: set only by a successful init and shared by all instances.
     */
    private static ChatroomHelper mChatroomHelper;
    private boolean mServiceForground = false;
    private PushInitObserver pushObserver;

    BraleFenInitPushAgent() {}

    public static boolean isChatroomReady(){
        return mChatroomHelper != null;
    }

    private synchronized void setChatroomForeground(boolean fg) {
        if (mChatroomHelper != null) {
            mChatroomHelper.setForeground(fg);
        }
    }

    /**
     * Guests get the guest info as both user id and token with no signature, and return before any
     * logging. Signed-in users fall back to guest info when the id is empty or shorter than 5
     * characters, such as "1234". An empty token becomes the user id, and an empty signature
     * becomes null.
     */
    public BraleFenPushConfig createPushConfig(boolean isYouke) {
        String userid, token, tokenSignature;
        if (isYouke) {
            userid = YoukeHelper.getGuestInfo();
            return new BraleFenPushConfig(userid, userid, null);
        } else {
            userid = UserUtilsLite.getUserId();
            if (!TextUtils.isEmpty(userid)) {
                if (userid.length() < 5) {
                    userid = YoukeHelper.getGuestInfo();
                }
            } else {
                userid = YoukeHelper.getGuestInfo();
            }
            token = UserUtilsLite.getToken();
            if (TextUtils.isEmpty(token)) {
                token = userid;
            }
            tokenSignature = UserUtilsLite.getTokenSignature();
            if (TextUtils.isEmpty(tokenSignature)) {
                tokenSignature = null;
            }
        }

        // The token and signature are masked before logging; the user id and device token are
        // written as they are.
        LivingLog.log(logTag, "userid = " + userid);
        LivingLog.log(logTag, "token = " + SecurityUtils.maskSecret(token));
        LivingLog.log(logTag, "tokenSignature = " + (tokenSignature == null ? null : SecurityUtils.maskSecret(tokenSignature)));
        LivingLog.log(logTag, "devicesid = " + Utils.getDeviceToken());
        String logString = String.format(Locale.getDefault(), "push init : u=%s t=%s d=%s",
                userid, SecurityUtils.maskSecret(token), Utils.getDeviceToken());
        LogManagerLite.getInstance().logEvent(logString);
        BraleFenPushConfig braleFenPushConfig = new BraleFenPushConfig(userid, token, tokenSignature);
        return braleFenPushConfig;
    }


    public void init(boolean youke) {


        // A preference value of 1 means a foreground service; any other value, including the
        // default 0, means not.
        mServiceForground = PreferenceManagerLite.getIntPref("service_start_foreground", 0) == 1;
        BralefenPushUtils.applyPullMissMaxConfig();
        // The pull switch defaults to 7 when the preference is unset.
        int chat_pull_message_switch = PreferenceManagerLite.getIntPref("chat_pull_message_switch", 7);
        BralefenPushUtils.applyChatPullSwitch(chat_pull_message_switch);

        BraleFenPushConfig pushConfig = createPushConfig(youke);

        try {
            mChatroomHelper = new ChatroomHelper(
                    AppEnvLite.getContext(),
                    pushConfig.getAccountInfo(),
                    DefaultClientConfig.DEFAULT,
                    BralefenPushUtils.getAppInfoString(),
                    new CRLogger.LoggerWriterCallback() {
                        @Override
                        public void onLog(String s, String s1) {
                            LogManagerLite.getInstance().logCustom("", "", 0, "CR", "tag:" + s1);
                        }
                    });
            // Foreground state is pushed only after the helper is built, because both setters skip
            // a null helper.
            setForegroundService(mServiceForground);
            setChatroomForeground(PreferenceManagerLite.isForeground());
        } catch (Exception e){
            if(pushObserver != null){
                pushObserver.onPushInitFailed(pushConfig);
            }
            LivingLog.error(logTag, e.getLocalizedMessage(), e);
            return;
        }
        if(pushObserver != null){
            pushObserver.onPushInitSuccess(pushConfig);
        }
    }

    public boolean isForegroundService(){
        return mServiceForground;
    }

    /**
     * 加入聊天室
     *
     * @return -1代表ChatroomHelper为空
     */
    public synchronized long joinChatroom(String liveId, TreeMap<String, String> params) {
        // Returns the helper's result, or -1 when init has not produced a helper.
        if (mChatroomHelper != null) {
            return mChatroomHelper.joinChatroom(liveId, params);
        }
        LivingLog.error(logTag, "BraleFenInitPushAgent joinChatroom but mChatroomHelper is null");
        return -1;
    }


    public synchronized List<Result> sendPacket(Packet packet) {
        if(mChatroomHelper != null){
            return mChatroomHelper.sendPacket(packet);
        }
        // Returns null, not an empty list, when there is no helper.
        return null;
    }


    /**
     * 退出聊天室
     */
    public synchronized long quitChatroom(String liveId) {
        if (mChatroomHelper != null) {
            return mChatroomHelper.quitChatroom(liveId);
        }
        LivingLog.error(logTag, "BraleFenInitPushAgent quitChatroom but mChatroomHelper is null");
        return -1;
    }

    public synchronized void setForegroundService(boolean foreground){
        // The flag is stored even without a helper, so isForegroundService still reports it.
        this.mServiceForground = foreground;
        if (mChatroomHelper != null) {
            mChatroomHelper.setServiceForeground(foreground);
        }
    }

    /**
     * 退出聊天室2
     */
    public synchronized void leaveChatroom(String liveId, String token, String signature, long liveType) {
        if (mChatroomHelper != null) {
            mChatroomHelper.leaveChatroom(liveId, token, signature, liveType);
        } else {
            LivingLog.error(logTag, "BraleFenInitPushAgent quitChatroom but mChatroomHelper is null");
        }
    }

    public void setPushInitObserver(PushInitObserver pushInitObserver) {
        this.pushObserver = pushInitObserver;
    }
}
