/*
 * Starts push delivery by setting up at most one vendor channel (OPPO, vivo, Huawei and Xiaomi are
 * checked in that order) and then the BraleFen channel, through one shared instance. initPush
 * resets the two success flags, starts the chosen vendor agent and always posts a delayed
 * main-thread message. BraleFen is started by whichever comes first: the vendor observer's success
 * or failure callback, or that message. Vendor observers store the returned register ID and pass
 * it to the RegisterUserCallBack when it changes, and a non-empty ID is then required by
 * registerChannel and isSystemPushNew. setRegisterCallback has to come before initPush for the
 * first ID to reach the callback.
 */
package com.bralefen.push.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bralefen.comm.chatroomresults.Result;
import com.bralefen.comm.im.packet.Packet;
import com.bralefen.push.huawei.HuaweiInitPushAgent;
import com.bralefen.push.xiaomi.XiaomiInitPushAgent;
import com.bralefen.utils.LivingLog;

import java.util.List;
import java.util.TreeMap;

/**
 * Picks one vendor push channel per device and always also starts the BraleFen channel, either
 * after the vendor answers or after a 5 s fallback timer.
 */
public class PushInitManager {
    private static final String LOG_TAG = PushInitManager.class.getSimpleName();

    /**
     * Last register ID handed over by a vendor observer. It is null until a vendor succeeds and
     * again after unRegisterChannel.
     */
    private volatile String registerId;   //注册推送的ID
    private static PushInitManager sInstance = null;
    /**
     * Written only by the BraleFen observer. While it is true, the fallback message and the vendor
     * callbacks do not start BraleFen again.
     */
    private volatile boolean initSucceeded = false;
    /**
     * Records whether the chosen vendor reported success; within this class it is written and
     * logged but never read to make a decision.
     */
    private volatile boolean channelSucceeded = false;
    /**
     * The agents are static and built once, so each initPush gives the same agent a new observer
     * instead of creating a new agent.
     */
    private static BraleFenInitPushAgent braleFenAgent = new BraleFenInitPushAgent();
    private static OppoInitPushAgent oppoAgent = new OppoInitPushAgent();
    private static VivoInitPushAgent vivoAgent = new VivoInitPushAgent();
    private static HuaweiInitPushAgent huaweiAgent = new HuaweiInitPushAgent();
    private static XiaomiInitPushAgent xiaomiAgent = new XiaomiInitPushAgent();

    private RegisterUserCallBack registerCallback;

    /**
     * Bit 0x01 of the control mask enables OPPO in isSystemPushNew, bit 0x02 enables vivo and bit
     * 0x04 enables Xiaomi; Huawei has no bit.
     */
    private static boolean hasFlagBit1(int value) {
        return hasFlag(value, 0x01);
    }

    private static boolean hasFlagBit4(int value) {
        return hasFlag(value, 0x04);
    }

    private static boolean hasFlagBit2(int value) {
        return hasFlag(value, 0x02);
    }

    /**
     * True only when every bit of whichBit is set in value. For example, value 5 (0b101) gives
     * true for 0x04 and false for 0x02.
     */
    private static boolean hasFlag(int value, int whichBit) {
        if ((value & whichBit) == whichBit) {
            return true;
        }
        return false;
    }

    /**
     * Creates the instance on the first call. The second null check inside the class lock stops
     * two threads that both saw null from each building an instance.
     */
    public static PushInitManager getInstance() {
        if (sInstance == null) {
            synchronized (PushInitManager.class) {
                if (sInstance == null) {
                    sInstance = new PushInitManager();
                }
            }
        }
        return sInstance;
    }

    private PushInitManager() {
    }

    public interface RegisterUserCallBack {
        void onChannelRegistered(String type, String registerId);

        void onChannelUnregistered(String type);
    }

    /**
     * Passes the flag on as the BraleFen agent's foreground-service setting, which
     * isBraleFenPushOn reads back.
     */
    public void setBraleFenYouke(boolean isYouke) {
        if (braleFenAgent != null) {
            braleFenAgent.setForegroundService(isYouke);
        }
    }


    /**
     * Sends the stored register ID to the callback again. The type comes from checking vivo, OPPO,
     * Huawei and Xiaomi in that order, and it stays empty when no vendor is available. Nothing is
     * sent when there is no callback or no non-empty ID.
     */
    public void registerChannel() {
        if (registerCallback != null && !TextUtils.isEmpty(registerId)) {
            LivingLog.debug("OppoInitPushAgent", "registerChannel==>");
            String type = "";
            if (vivoAgent.isPushSupported()) {
                type = "vivo";
            } else if (oppoAgent.isOppoPushAvailable()) {
                type = "oppo";
            } else if (huaweiAgent.isSystemPush2()) {
                type = "huawei";
            } else if (xiaomiAgent.canUsePush()) {
                type = "xiaomi";
            }
            registerCallback.onChannelRegistered(type, registerId);
        } else {
            LivingLog.debug("OppoInitPushAgent", "registerChannel don't work ==>");
        }
    }

    /**
     * Tells the callback which vendor to drop, using the same vivo-first lookup. The stored ID is
     * cleared even when no callback is set, so registerChannel and isSystemPushNew stay off until
     * a vendor succeeds again.
     */
    public void unRegisterChannel() {
        if (registerCallback != null) {
            LivingLog.debug("OppoInitPushAgent", "unRegsigerChannel==>");
            String type = "";
            if (vivoAgent.isPushSupported()) {
                type = "vivo";
            } else if (oppoAgent.isOppoPushAvailable()) {
                type = "oppo";
            } else if (huaweiAgent.isSystemPush2()) {
                type = "huawei";
            } else if (xiaomiAgent.canUsePush()) {
                type = "xiaomi";
            }
            registerCallback.onChannelUnregistered(type);
        }
        // 设备的注冊信息
        registerId = null;
    }

    public void setRegisterCallback(RegisterUserCallBack registerCallback) {
        this.registerCallback = registerCallback;
    }


    private static final int MSG_INIT_BRALEFEN_CHANNEL = 1; //初始化花椒推送通道
    /**
     * Bound to the main looper, so the fallback BraleFen init runs on the main thread whichever
     * thread called initPush.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_INIT_BRALEFEN_CHANNEL:
                    // Fallback timer fired after BraleFen init already succeeded, so there is
                    // nothing to redo.
                    if (initSucceeded)
                        return;
                    // Reads back the youke flag that scheduleInit put into the bundle; a missing
                    // bundle counts as false.
                    boolean isYouke = msg.getData() != null ? msg.getData().getBoolean("isYouke", false) : false;
                    LivingLog.debug(LOG_TAG, String.format("PushInitManager handleMessage MSG_INIT_BRALEFEN_CHANNEL isYout:%b", isYouke));
                    initBraleFen(isYouke);
                    break;
            }
        }
    };

    /**
     * Posts the fallback message with isYouke in its bundle. Vendor callbacks cancel it with
     * removeMessages before they start BraleFen themselves.
     */
    private synchronized void scheduleInit(int delayMs, boolean isYouke) {
        Message msg = Message.obtain();
        msg.what = MSG_INIT_BRALEFEN_CHANNEL;
        Bundle data = new Bundle();
        data.putBoolean("isYouke", isYouke);
        msg.setData(data);
        handler.sendMessageDelayed(msg, delayMs);
    }

    public synchronized void init() {
        initPush(false);
    }

    /**
     * If a vendor check or vendor init throws, the exception is only logged, and BraleFen then
     * starts only through the timer. The finally block posts the 5000 ms fallback on every call.
     */
    public synchronized void initPush(boolean isYouke) {
        try {
            // Both flags are reset so that a re-init starts BraleFen again even after an earlier
            // success.
            initSucceeded = false;
            channelSucceeded = false;
            // Only the first available vendor is initialised; BraleFen is started directly when
            // none is available.
            if (oppoAgent.isOppoPushAvailable()) {
                initOppo(isYouke);
            } else if (vivoAgent.isPushSupported()) {
                initVivo(isYouke);
            } else if (huaweiAgent.isSystemPush2()) {
                initHuawei(isYouke);
            } else if (xiaomiAgent.canUsePush()) {
                initXiaomi(isYouke);
            } else {
                // No vendor is available, so BraleFen starts at once. The timer posted in finally
                // still fires after 5 s and calls initBraleFen again if BraleFen has not reported
                // success by then.
                initBraleFen(isYouke);
            }
        } catch (Exception e) {
            LivingLog.error(LOG_TAG, "init exception", e);
        } finally {
            // 超时器
            scheduleInit(5000, isYouke);
        }
    }

    /**
     * Installs a fresh observer that only updates initSucceeded, then starts the agent. It is
     * reached from initPush, the fallback message or a vendor callback.
     */
    private void initBraleFen(boolean isYouke) {
        braleFenAgent.setPushInitObserver(new PushInitObserver<BraleFenPushConfig>() {

            @Override
            public void onPushInitFailed(BraleFenPushConfig error) {
                LivingLog.debug(LOG_TAG, "braleFenInitPushAgent onPushInitFailed");
                initSucceeded = false;
            }

            @Override
            public void onPushInitSuccess(BraleFenPushConfig registerId) {
                LivingLog.debug(LOG_TAG, "braleFenInitPushAgent onPushInitSuccess");
                initSucceeded = true;
            }
        });
        braleFenAgent.init(isYouke);
    }

    /**
     * The vendor observers all follow the same pattern, so these notes cover vivo, Huawei and
     * Xiaomi as well.
     */
    private void initOppo(boolean isYouke) {
        oppoAgent.setPushInitObserver(new PushInitObserver<String>() {

            @Override
            public void onPushInitFailed(String error) {
                LivingLog.debug(LOG_TAG, "oppoInitPushAgent onPushInitFailed error:" + error);
                channelSucceeded = false;
                // Vendor failure still starts BraleFen immediately instead of waiting for the
                // timer.
                if (handler != null && !initSucceeded) {
                    handler.removeMessages(MSG_INIT_BRALEFEN_CHANNEL);
                    initBraleFen(isYouke);
                }
            }

            @Override
            public void onPushInitSuccess(String registerId) {
                LivingLog.debug(LOG_TAG, "oppoInitPushAgent onPushInitSuccess");
                channelSucceeded = true;
                // The callback fires unless the stored ID is non-empty and equal to the new one.
                // Stored "abc" with new "abc" is skipped, while stored null with new "abc", or
                // stored "abc" with new "xyz", is reported.
                boolean flag = !TextUtils.isEmpty(PushInitManager.this.registerId);
                if (!(flag && TextUtils.equals(PushInitManager.this.registerId, registerId))) {
                    LivingLog.debug("OppoInitPushAgent", "onPushInitSuccess");
                    if (PushInitManager.this.registerCallback != null) {
                        PushInitManager.this.registerCallback.onChannelRegistered("oppo", registerId);
                    }
                }
                // Stored after the check, so the next success is compared with this value.
                PushInitManager.this.registerId = registerId;
                // The pending timer is removed first so that BraleFen init does not run twice.
                if (handler != null && !initSucceeded) {
                    handler.removeMessages(MSG_INIT_BRALEFEN_CHANNEL);
                    initBraleFen(isYouke);
                }
            }
        });
        // Registration finishes asynchronously; initPush's timer is already covering the case
        // where neither callback arrives.
        oppoAgent.register(isYouke);
    }

    /**
     * Reads the BraleFen agent's foreground-service setting, the same one setBraleFenYouke writes.
     */
    public boolean isBraleFenPushOn() {
        if (braleFenAgent != null) {
            return braleFenAgent.isForegroundService();
        }
        return false;
    }

    private void initVivo(boolean isYouke) {
        vivoAgent.setObserver(new PushInitObserver<String>() {
            @Override
            public void onPushInitFailed(String error) {
                LivingLog.debug(LOG_TAG, "vivoInitPushAgent onPushInitFailed error:" + error);
                channelSucceeded = false;
                if (handler != null && !initSucceeded) {
                    handler.removeMessages(MSG_INIT_BRALEFEN_CHANNEL);
                    initBraleFen(isYouke);
                }
            }

            @Override
            public void onPushInitSuccess(String registerId) {
                LivingLog.debug(LOG_TAG, "vivoInitPushAgent onPushInitSuccess");
                channelSucceeded = true;
                // The flag here means the opposite of the other vendors' flag, but the test is the
                // same: the callback is skipped only when the stored ID is non-empty and equal to
                // the new one.
                boolean flag = TextUtils.isEmpty(PushInitManager.this.registerId);
                if (!(!flag && TextUtils.equals(PushInitManager.this.registerId, registerId))) {
                    LivingLog.debug("vivoInitPushAgent", "onPushInitSuccess");
                    if (PushInitManager.this.registerCallback != null) {
                        PushInitManager.this.registerCallback.onChannelRegistered("vivo", registerId);
                    }
                }
                PushInitManager.this.registerId = registerId;
                if (handler != null && !initSucceeded) {
                    handler.removeMessages(MSG_INIT_BRALEFEN_CHANNEL);
                    initBraleFen(isYouke);
                }
            }
        });
        vivoAgent.init(isYouke);
    }

    private void initHuawei(boolean isYouke) {
        // Huawei uses its agent's second observer setter and initPush instead of register or init.
        huaweiAgent.setPushInitObserver2(new PushInitObserver<String>() {

            @Override
            public void onPushInitFailed(String error) {
                LivingLog.debug(LOG_TAG, "huaweiInitPushAgent onPushInitFailed error:" + error);
                channelSucceeded = false;
                if (handler != null && !initSucceeded) {
                    handler.removeMessages(MSG_INIT_BRALEFEN_CHANNEL);
                    initBraleFen(isYouke);
                }
            }

            @Override
            public void onPushInitSuccess(String registerId) {
                LivingLog.debug(LOG_TAG, "huaweiInitPushAgent onPushInitSuccess registerId " + registerId);
                channelSucceeded = true;
                boolean flag = !TextUtils.isEmpty(PushInitManager.this.registerId);
                if (!(flag && TextUtils.equals(PushInitManager.this.registerId, registerId))) {
                    LivingLog.debug("huaweiInitPushAgent", "onPushInitSuccess");
                    if (PushInitManager.this.registerCallback != null) {
                        PushInitManager.this.registerCallback.onChannelRegistered("huawei", registerId);
                    }
                }
                PushInitManager.this.registerId = registerId;
                if (handler != null && !initSucceeded) {
                    handler.removeMessages(MSG_INIT_BRALEFEN_CHANNEL);
                    initBraleFen(isYouke);
                }
            }
        });
        huaweiAgent.initPush(isYouke);
    }

    private void initXiaomi(boolean isYouke) {
        xiaomiAgent.setObserver(new PushInitObserver<String>() {
            @Override
            public void onPushInitFailed(String error) {
                LivingLog.debug(LOG_TAG, "xiaomiInitPushAgent onPushInitFailed error:" + error);
                channelSucceeded = false;
                if (handler != null && !initSucceeded) {
                    handler.removeMessages(MSG_INIT_BRALEFEN_CHANNEL);
                    initBraleFen(isYouke);
                }
            }

            @Override
            public void onPushInitSuccess(String registerId) {
                LivingLog.debug(LOG_TAG, "xiaomiInitPushAgent onPushInitSuccess registerId " + registerId);
                channelSucceeded = true;
                boolean flag = !TextUtils.isEmpty(PushInitManager.this.registerId);
                if (!(flag && TextUtils.equals(PushInitManager.this.registerId, registerId))) {
                    LivingLog.debug("xiaomiInitPushAgent", "onPushInitSuccess");
                    if (PushInitManager.this.registerCallback != null) {
                        PushInitManager.this.registerCallback.onChannelRegistered("xiaomi", registerId);
                    }
                }
                PushInitManager.this.registerId = registerId;
                if (handler != null && !initSucceeded) {
                    handler.removeMessages(MSG_INIT_BRALEFEN_CHANNEL);
                    initBraleFen(isYouke);
                }
            }
        });
        xiaomiAgent.registerPush(isYouke);
    }

    /**
     * Example: with control 3 (0b011) and a stored ID, an available OPPO or vivo channel returns
     * true, but Xiaomi alone returns false because bit 0x04 is clear. An available Huawei channel
     * returns true for any control value. channelSucceeded is logged but plays no part in the
     * result.
     */
    public synchronized boolean isSystemPushNew(int control) {
        LivingLog.logArgs(LOG_TAG, "oppoInitPushAgent.isSystemPushNew:" + oppoAgent.isOppoPushAvailable() + "----vivoInitPushAgent.isSystemPush:" + vivoAgent.isPushSupported(), channelSucceeded);
        return (!TextUtils.isEmpty(registerId))
                && ((oppoAgent.isOppoPushAvailable() && hasFlagBit1(control))
                || (vivoAgent.isPushSupported() && hasFlagBit2(control))
                || huaweiAgent.isSystemPush2()
                || (xiaomiAgent.canUsePush() && hasFlagBit4(control))
        );
    }

    /**
     * Hands the value to the Huawei agent as its current token.
     */
    public void setHuaweiAlias(String alias) {
        huaweiAgent.setCurrentToken2(alias);
    }

    /**
     * Passes the value to the Xiaomi agent's onInitResult.
     */
    public void setXiaomiAlias(String alias) {
        if (xiaomiAgent != null) {
            xiaomiAgent.onInitResult(alias);
        }
    }

    /**
     * The four BraleFen methods that follow delegate straight to the agent and return whatever it
     * returns.
     */
    public List<Result> getBraleFenResults(Packet response) {
        return braleFenAgent.sendPacket(response);
    }

    public long reportBraleFenStat(String tag, TreeMap<String, String> alias) {
        return braleFenAgent.joinChatroom(tag, alias);
    }

    public void reportBraleFenEvent(String id, String refer, String state, long eventStamp) {
        braleFenAgent.leaveChatroom(id, refer, state, eventStamp);
    }

    public long getBraleFenLong(String id) {
        return braleFenAgent.quitChatroom(id);
    }

    /**
     * Read once when the instance is built: a stored int of 1 means true, and any other value, or
     * no value (default 0), means false. setStartForeground changes only this field.
     */
    private volatile boolean startForeground = com.bralefen.manager.PreferenceManagerLite.getIntPref("service_start_foreground", 0) == 1;

    /** Whether the push service (BusinessHJReceiver) runs in the foreground. */
    public void setStartForeground(boolean startForeground) {
        this.startForeground = startForeground;
    }

    public boolean isStartForeground() {
        return startForeground;
    }
}
