/*
 * Groups the new-user flow: three request methods send post parameters to new-user endpoints
 * through HttpClient and pass replies to the caller's listener. The other methods read and write
 * flags in PreferenceManagerLite. fetchNewUserInfo is the only writer of the first-charge url,
 * enable flag and icon, so the getters return defaults until a fetch succeeds for the current
 * user. The main tip and new-user flags use fixed keys shared by every account on the device.
 */
package com.bralefen.newuser.manager

import com.bralefen.manager.PreferenceManagerLite
import com.bralefen.network.HttpClient
import com.bralefen.network.HttpConstant
import com.bralefen.network.HttpError
import com.bralefen.network.Request.ModelRequest
import com.bralefen.network.Request.ModelRequestListener
import com.bralefen.newuser.info.NewUserCountDownBean
import com.bralefen.user.UserUtilsLite
import com.lidroid.xutils.BaseBean
import org.json.JSONObject

/**
 * 新用户流程相关管理类
 */
class NewUserManager {
    companion object {
        val instance = NewUserManager()
    }

    /**
     * These prefixes are completed with the current user id, so each account keeps its own values;
     * mainTipEnableKey is used as it stands.
     */
    private val notificationEnabledKeyPrefix = "new_user_notification_enabled_"
    private val firstChargeUrlKeyPrefix = "new_user_firstcharge_url_"
    private val firstChargeEnableKeyPrefix = "new_user_firstcharge_enable_"
    private val firstChargeIconKeyPrefix = "new_user_firstcharge_icon_"
    private val mainTipEnableKey = "new_user_main_tip_enable"


    /**
     * 重置推送状态为未设置状态
     */
    fun resetNotificationEnabled() {
        // -1 marks the push state as unset, unlike the 1 that onNotificationGuide writes under the
        // same per-user key.
        PreferenceManagerLite.putIntPref(notificationEnabledKeyPrefix + UserUtilsLite.getUserId(), -1)
    }

    /**
     * 上传新用户引导页面完成任务的情况
     */
    fun requestNewUserTask(uid: String, liveId: String, ticket: String, listener: ModelRequestListener<BaseBean>) {
        val httpRequest = ModelRequest(1, HttpConstant.NewUser.NEW_USER_TASK, listener)
        httpRequest.addPostParameter("uid", uid)
        httpRequest.addPostParameter("liveId", liveId)
        httpRequest.addPostParameter("ticket", ticket)
        HttpClient.addRequest(httpRequest)
    }

    /**
     * 检测新用户引导用户是否完成指定任务检查
     */
    fun requestNewUserStatus(liveId: String, uid: String, listener: ModelRequestListener<BaseBean>) {
        val httpRequest = ModelRequest(1, HttpConstant.NewUser.NEW_USER_STATUS, listener)
        httpRequest.addPostParameter("liveId", liveId)
        httpRequest.addPostParameter("uid", uid)
        HttpClient.addRequest(httpRequest)
    }


    /**
     * 提交倒计时情况.
     */
    fun submitCountDown(data: NewUserCountDownBean, liveId: String, authorId: String, listener: ModelRequestListener<BaseBean>) {
        val httpRequest = ModelRequest(1, HttpConstant.NewUser.SUBMIT_COUNTDOWN, listener)
        httpRequest.addPostParameter("author_id", authorId)
        httpRequest.addPostParameter("live_id", liveId)
        // Both !! operators throw a NullPointerException before the request is queued if ticket or
        // countdown_id is null.
        httpRequest.addPostParameter("ticket", data.ticket!!)
        httpRequest.addPostParameter("countdown_id", data.countdown_id!!)
        HttpClient.addRequest(httpRequest)
    }

    fun isFirstChargeEnabled(): Boolean {
        return PreferenceManagerLite.getBooleanPref(firstChargeEnableKeyPrefix + UserUtilsLite.getUserId(), false)
    }

    fun getFirstChargeIcon(): String {
        return PreferenceManagerLite.getStringPref(firstChargeIconKeyPrefix + UserUtilsLite.getUserId())
    }

    fun getFirstChargeUrl(): String {
        return PreferenceManagerLite.getStringPref(firstChargeUrlKeyPrefix + UserUtilsLite.getUserId())
    }

    /**
     * The three key getters return only the prefix, so callers must append the user id to reach
     * the stored value, as fetchNewUserInfo does.
     */
    fun getFirstChargeEnableKey(): String {
        return firstChargeEnableKeyPrefix
    }

    fun getFirstChargeIconKey(): String {
        return firstChargeIconKeyPrefix
    }

    fun getFirstChargeUrlKey(): String {
        return firstChargeUrlKeyPrefix
    }

    /**
     * 是否开启主页提示
     */
    fun isMainTipEnabled(): Boolean {
        // The flag is stored as an int: only 1 counts as enabled, and a missing key gives 0.
        return PreferenceManagerLite.getIntPref(mainTipEnableKey, 0) == 1
    }

    /**
     * 是否是新用户
     */
    fun isNewUser(): Boolean {

        // new_user_expired is kept in seconds and scaled to milliseconds, so a stored 5000 becomes
        // 5000000. The user counts as new only while the flag equals 1 and that scaled time is
        // still ahead of the clock.
        return PreferenceManagerLite.getIntPref("new_user_flag", 0) == 1 && PreferenceManagerLite.getLongPref("new_user_expired", 0L) * 1000 > System.currentTimeMillis()
    }

    fun saveMainTipEnable(value: String) {
        try {
            val obj = JSONObject(value)
            // optInt gives 0 when main_tip_enable is absent, which turns the tip off. If value is
            // not valid JSON, the exception is swallowed and the earlier stored value stays.
            PreferenceManagerLite.putIntPref(mainTipEnableKey, obj.optInt("main_tip_enable"))
        } catch (e: Exception) {

        }
    }

    /**
     * 获取用户首冲信息
     */
    fun fetchNewUserInfo(requestListener: ModelRequestListener<BaseBean>?) {
        // The fetch is skipped only when the user is neither new nor logged in; either condition
        // on its own lets it proceed.
        if (!isNewUser() && !UserUtilsLite.isLogin()) {
            return
        }
        val responseListener = object : ModelRequestListener<BaseBean>{
            override fun onAsyncResponse(bean: BaseBean?) {
                requestListener?.onAsyncResponse(bean)
            }

            override fun onFailure(error: HttpError?, code: Int, msg: String?, bean: BaseBean?) {
                requestListener?.onFailure(error, code, msg, bean)
            }

            override fun onResponse(bean: BaseBean?) {
                // Parsing needs a non-null bean with non-null data. Missing fields fall back to
                // the defaults of optString and optBoolean.
                if (bean != null&&bean.data!=null) {
                    try {
                        val obj = JSONObject(bean.data)
                        val activityUrl = obj.optString("activityUrl")
                        val enable = obj.optBoolean("newUser")
                        val iconUrl = obj.optString("icon")
                        // Each value is stored under its prefix plus the user id at response time,
                        // which matches the keys isFirstChargeEnabled, getFirstChargeIcon and
                        // getFirstChargeUrl read.
                        PreferenceManagerLite.putStringPref(getFirstChargeUrlKey() + UserUtilsLite.getUserId(), activityUrl)
                        PreferenceManagerLite.putBooleanPref(getFirstChargeEnableKey() + UserUtilsLite.getUserId(), enable)
                        PreferenceManagerLite.putStringPref(getFirstChargeIconKey() + UserUtilsLite.getUserId(), iconUrl)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The caller's onResponse runs even when data was missing or parsing failed, so it
                // cannot assume the preferences were updated.
                requestListener?.onResponse(bean)
            }
        }
        HttpClient.addRequest(ModelRequest(1, HttpConstant.NewUser.NEW_USER_INFO, responseListener))
    }

    /** The user went from the notification guide to the system settings: the push state is set again on return. */
    fun onNotificationGuide() {
        PreferenceManagerLite.putIntPref(notificationEnabledKeyPrefix + UserUtilsLite.getUserId(), 1)
    }
}
