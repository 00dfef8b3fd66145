/*
 * Singleton holding the switches and guide info for Hailiao matching. Switches are parsed from a
 * JSON string that is read from preferences when the instance is created and written back after
 * parsing. Each successful guide-info fetch stores the result, stamps lastFetchTime and posts a
 * HailiaoEvent; enterRoom then opens the stored schema as an inner H5 page. scheduleRefresh drives
 * a refetch loop on the main-looper handler.
 */
package com.bralefen.hailiao.manager

import android.content.Context
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils

import com.bralefen.base.WeakHandler
import com.bralefen.env.AppEnvLite
import com.bralefen.hailiao.info.HailiaoEvent
import com.bralefen.hailiao.info.HailiaoGuideInfo
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.PreferenceManagerLite
import com.bralefen.network.HttpClient
import com.bralefen.network.HttpConstant
import com.bralefen.network.HttpError
import com.bralefen.network.Request.ModelRequest
import com.bralefen.network.Request.ModelRequestListener
import com.bralefen.utils.JumpUtils.H5Inner
import com.bralefen.utils.ToastUtils

import com.lidroid.xutils.BaseBean

import org.json.JSONObject

class HailiaoManager : WeakHandler.IHandler {

	private val handler = WeakHandler(this, Looper.getMainLooper())

	val refreshMessage = 1

	val refreshInterval = 60 * 1000L
	/**
	 * Only a non-null fetch response updates this, so failed fetches leave the timer counting from
	 * the last success.
	 */
	var lastFetchTime = 0L

	var guideInfo: HailiaoGuideInfo? = null

	private var prepareTabSwitch = false    //开播页控制开关
	private var chatSwitch = false    //聊天开关
	private var endSwitch = false//结束界面开关
	/**
	 * Stays 4 unless the JSON has min_charm_level; a non-numeric value there also yields 4.
	 */
	var minCharmLevel = 4//最小魅力等级

	val isPrepareTabSwitch: Boolean
		get() = prepareTabSwitch

	val isChatSwitch: Boolean
		get() = chatSwitch

	val isEndSwitch: Boolean
		get() = endSwitch

    /**
     * 开始匹配接口
     */
	fun startMatch(liveId: String?) {
		if(TextUtils.isEmpty(liveId)) {
			return
		}
		// A null body is routed to onFailure, which shows the parse-failure text as a toast.
		var listener =object : ModelRequestListener<BaseBean> {
			override fun onFailure(e: HttpError?, errno: Int, msg: String?, response: BaseBean?) {
				if(!TextUtils.isEmpty(msg)) {
					ToastUtils.showToast(AppEnvLite.getContext(), msg, true)
				}
			}

			override fun onResponse(response: BaseBean?) {
				if(response == null) {
					onFailure(null,-1000, "数据解析失败或者数据不全", null)
				}

			}
			override fun onAsyncResponse(response: BaseBean?) {
			}
		}
		var httpTask = ModelRequest(1, HttpConstant.Hailiao.START_MATCH_URL, listener)
		httpTask.addPostParameter("automatic", "0")
		httpTask.addPostParameter("live_id", liveId)
		HttpClient.addRequest(httpTask)
	}

    /**
     *取消匹配接口
     */
	fun cancelMatch(liveId: String?) {
		if(TextUtils.isEmpty(liveId)) {
			return
		}
		var listener = object : ModelRequestListener<BaseBean> {
			override fun onFailure(e: HttpError?, errno: Int, msg: String?, response: BaseBean?) {
			}

			override fun onResponse(response: BaseBean?) {
			}

			override fun onAsyncResponse(response: BaseBean?) {
			}
		}
		var httpTask = ModelRequest(1, HttpConstant.Hailiao.CANCEL_MATCH_URL, listener)
		httpTask.addPostParameter("live_id", liveId)
		HttpClient.addRequest(httpTask)
	}

/**
 * 进入房间,如果guideInfo为空或者schema为空,提示进入失败
 */
	fun enterRoom(context : Context){
        var schema = guideInfo?.schema
		if(!TextUtils.isEmpty(schema)){
			var jumpInfo = H5Inner.create(guideInfo?.schema)
			jumpInfo.start(context)
		}else{
			ToastUtils.showToast(context, "进入房间失败，请重试~", true)
		}
	}




    fun fetchGuideInfo() {
        var listener = object : ModelRequestListener<HailiaoGuideInfo> {
            override fun onResponse(response: HailiaoGuideInfo?) {
                if(response != null) {
                    guideInfo = response
                    lastFetchTime = SystemClock.elapsedRealtime()
                    var event = HailiaoEvent()
					EventBusManager.getInstance().getEventBus().post(event)
                } else {
                    // This listener's onFailure ignores the call, so guideInfo and lastFetchTime
                    // keep their old values.
                    onFailure(null,-1000, "数据解析失败或者数据不全", null)
                }
            }

            override fun onFailure(e: HttpError?, errno: Int, msg: String?, response: HailiaoGuideInfo?) {
            }

            override fun onAsyncResponse(response: HailiaoGuideInfo?) {

            }
        }
        var httpTask = ModelRequest(HttpConstant.Hailiao.GUIDE_INFO_URL, listener)
        HttpClient.addRequest(httpTask)
    }

	fun loadPreferences() {
		val readStr = PreferenceManagerLite.getStringPref(prefKey)
		if (!TextUtils.isEmpty(readStr)) {
			parsePreferences(readStr)
		}
	}
	fun parsePreferences(readStr : String?) {
		if (TextUtils.isEmpty(readStr)) {
			return
		}
		// Input that is not a JSON object makes this constructor throw, and nothing here catches
		// it.
		val jsonObject = JSONObject(readStr!!)
		if (jsonObject.has("live_enter")) {
			jsonObject.optBoolean("live_enter", false)
		}
		if (jsonObject.has("prepare_tab_switch")) {
			prepareTabSwitch = jsonObject.optBoolean("prepare_tab_switch", false)
		}
		if (jsonObject.has("nearby_switch")) {
			jsonObject.optBoolean("nearby_switch", false)
		}
		if (jsonObject.has("chat_switch")) {
			chatSwitch = jsonObject.optBoolean("chat_switch", false)
		}
		if (jsonObject.has("end_switch")) {
			endSwitch = jsonObject.optBoolean("end_switch", false)
		}
		if (jsonObject.has("min_charm_level")) {
			minCharmLevel = jsonObject.optInt("min_charm_level", 4)
		}
		// The raw string is stored only after parsing succeeds, so loadPreferences rewrites the
		// same value it read.
		PreferenceManagerLite.putStringPref(prefKey, readStr)
	}

	fun scheduleRefresh() {
		// Clearing pending messages first keeps at most one refresh queued, however often this is
		// called.
		handler.removeMessages(refreshMessage)
		// Example: a fetch 20 s ago gives 60000 - 20000 = 40000 ms, so the next check waits 40 s;
		// a fetch 58 s ago leaves 2000 ms, under the 5 s margin, so it fetches now. A result above
		// the interval is also treated as expired.
		var timeLeft = lastFetchTime + refreshInterval - SystemClock.elapsedRealtime()
		if (timeLeft < 5 * 1000 || timeLeft > refreshInterval) {
			// 已经过期
			fetchGuideInfo()
			// The fetch runs asynchronously, so the next check is a full interval from now, not
			// from when the fetch completes.
			handler.sendEmptyMessageDelayed(refreshMessage, refreshInterval)
		} else {
			handler.sendEmptyMessageDelayed(refreshMessage, timeLeft)
		}
	}

	override fun handleMessage(msg: Message?) {
		if (msg != null) {
			when(msg.what) {
				
				refreshMessage -> {
                    // Each delivered message reschedules, so once started the loop keeps itself
                    // running.
                    scheduleRefresh()
				}
			}
		}
	}


	companion object {

		val prefKey = "high_chat_switch"
		/**
		 * Created once, under a lock, on first access; its init block loads the stored switches.
		 */
		val instance: HailiaoManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = {
			HailiaoManager()
		})

	}

    init {
		loadPreferences()
	}


}
