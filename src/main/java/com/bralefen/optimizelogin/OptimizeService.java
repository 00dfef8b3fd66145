/*
 * Holds guest-login state: two switches, a per-thread OptimizeBean with the guest's IDs, a stored
 * preference flag, static running and temporary-login flags, and an instance that passes a
 * TouristEventBusBean result to a TouristCallBack. Both switch methods return false. So
 * getLiveUserID and getNickName return "" without reading the bean. reset clears both flags and
 * the calling thread's bean in one step.
 */
package com.bralefen.optimizelogin;

import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManagerLite;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptimizeService {

    public static final boolean isTouristLoginEnabled() {
        // 游客登录是否开启
        return false;
    }

    /**
     * 游客登录入口总开关
     */
    public static final boolean isOptimizeEnabled() {
        return false;
    }

    // 当前线程保存的游客信息
    public static final ThreadLocal<OptimizeBean> liveUserIdHolder = new ThreadLocal<>();

    public TouristCallBack touristCallBack;

    public interface TouristCallBack {
        void onResult(boolean isSuccess);
    }

    public static final void clearCurrentBean() {
        ThreadLocal<OptimizeBean> holder = liveUserIdHolder;
        if (holder != null) {
            holder.remove();
        }
    }

    /**
     * Returns "" when the switch is off or this thread holds no bean; otherwise returns the bean's
     * liveUserID as stored, which may itself be null.
     */
    public static final String getLiveUserID() {
        String liveUserID = "";
        if (!isTouristLoginEnabled()) {
            return liveUserID;
        }
        OptimizeBean currentBean = getCurrentBean();
        if (currentBean != null) {
            liveUserID = currentBean.liveUserID;
        }
        return liveUserID;
    }

    public static final String getNickName() {
        String nickName = "";
        if (!isTouristLoginEnabled()) {
            return nickName;
        }
        OptimizeBean currentBean = getCurrentBean();
        if (currentBean != null) {
            nickName = currentBean.nickName;
        }
        return nickName;
    }

    public static class OptimizeBean {
        public String liveID;
        public String liveUserID;
        public String nickName;
    }

    /**
     * Returns null on a thread that never set a bean or after clearCurrentBean ran on it.
     */
    public static final OptimizeBean getCurrentBean() {
        return liveUserIdHolder.get();
    }

    /**
     * Reads a stored boolean under a fixed key and gives false when it was never written;
     * setFirstTouristToLoginCallback writes the same key.
     */
    public static final boolean isFirstTouristToLoginCallback() {
        return PreferenceManagerLite.getBooleanPref("isfirsttouristtologincallback", false);
    }

    public static final void setFirstTouristToLoginCallback(boolean value) {
        PreferenceManagerLite.putBooleanPref("isfirsttouristtologincallback", value);
    }

    private void unregisterEventBus() {
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
    }

    /**
     * Acts only on a non-null event: it passes isSuccess to the callback if one is set, then
     * unregisters, so one registration yields at most one delivered result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TouristEventBusBean touristEventBusBean) {
        if (touristEventBusBean != null) {
            TouristCallBack touristCallBack2 = this.touristCallBack;
            if (touristCallBack2 != null) {
                touristCallBack2.onResult(touristEventBusBean.isSuccess);
            }
            unregisterEventBus();
        }
    }

    private static boolean running;
    private static boolean temporaryLogin;

    /** Whether a guest's sign-in flow is under way. */
    public static boolean isRunning() {
        return running;
    }

    /** Whether the sign-in under way is a one-tap sign-in begun from a guest session. */
    public static boolean isTemporaryLogin() {
        return temporaryLogin;
    }

    public static void setTemporaryLogin(boolean value) {
        temporaryLogin = value;
    }

    /** Ends the guest's sign-in flow: nothing under way, this thread's guest forgotten. */
    public static void reset() {
        running = false;
        temporaryLogin = false;
        clearCurrentBean();
    }
}
