/*
 * Shows new users either an mm:ss countdown or a badge counting unfinished award tasks read from
 * preferences. bindCountDown stores the bean and seconds and, when they are positive, starts a
 * tick loop: a WeakHandler on the main looper reposts REFRESH_COUNT_DOWN_MSG every second. Each
 * tick lowers secondRemaining, and once it drops below zero the loop stops, the badge is refreshed
 * and, inside WatchesListActivity, the end of the countdown is submitted. A secondRemaining of -1
 * means no countdown, and only in that state does refreshBadge hide the countdown and swap in the
 * default icon. While attached, the view refreshes the badge on red point events and on two push
 * types.
 */
package com.bralefen.detail.refactor.livefeature.actionbar

import android.content.Context
import android.graphics.Typeface
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.ruzuo.hj.R
import com.engine.imageloader.FrescoImageLoader
import com.engine.logfile.LogManager
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.GlobalFunctionsLite
import com.bralefen.base.CustomConstraint
import com.bralefen.base.WeakHandler
import com.bralefen.detail.WatchesListActivity
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.mytaskredpoint.RedPointEventBus
import com.bralefen.network.HttpError
import com.bralefen.network.Request.ModelRequestListener
import com.bralefen.newuser.info.NewUserCountDownBean
import com.bralefen.newuser.manager.NewUserManager
import com.bralefen.push.bean.BasePushMessage
import com.bralefen.user.UserUtilsLite
import com.bralefen.utils.DisplayUtils
import com.lidroid.xutils.BaseBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewUserLiaoSequenceView @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null, defStyle: Int = 0)
    : CustomConstraint(context, attrs, defStyle), WeakHandler.IHandler {

    /**
     * This is the only message what-code handleMessage acts on. MIS_SECOND sets the period between
     * ticks.
     */
    private val REFRESH_COUNT_DOWN_MSG = 3
    private val MIS_SECOND = 1000L

    private var iconView: SimpleDraweeView? = null
    private var countDownText: TextView? = null
    private var badgeText: TextView? = null

    private var countDownBean: NewUserCountDownBean? = null
    /**
     * -1 means idle, and refreshBadge and tickCountDown both read any negative value that way.
     */
    private var secondRemaining = -1
    /**
     * Defaults to true, so the badge can show before any bind.
     */
    private var showUnfinishedTasks = true
    private var handler = WeakHandler(this, Looper.getMainLooper())

    override fun getLayoutId() = R.layout.a63

    override fun initView() {
        iconView = findViewById(R.id.b0l)
        countDownText = findViewById(R.id.dcs)
        val font: Typeface? = GlobalFunctionsLite.getNumberTypeface()
        countDownText?.typeface = font
        badgeText = findViewById(R.id.dbp)
        refreshBadge()
    }

    fun bindCountDown(data: NewUserCountDownBean?) {
        countDownBean = data
        tag = data?.scheme
        // data must be non-null with needUnfinishedTaskNumber and seconds set, otherwise the !!
        // throw.
        showUnfinishedTasks = data?.needUnfinishedTaskNumber!!
        secondRemaining = data?.seconds!!
        // Pending ticks are removed first, so a rebind never runs two loops.
        handler.removeMessages(REFRESH_COUNT_DOWN_MSG)
        if (secondRemaining > 0) {
            // tickCountDown decrements immediately. With seconds 5 the first frame reads 00:04.
            // With seconds 1 it reads 00:00, and the next tick reaches -1 and ends the countdown.
            tickCountDown()
            badgeText?.visibility = View.GONE
            countDownText?.visibility = View.VISIBLE
            FrescoImageLoader.getInstance().displayWithFallback(
                iconView,
                data.countdown_icon,
                "new_user"
            )
        } else {
            // Zero or negative seconds are normalized to -1, so refreshBadge treats the view as
            // idle.
            secondRemaining = -1
            FrescoImageLoader.getInstance().displayWithFallback(
                iconView,
                countDownBean?.default_icon,
                "new_user"
            )
            refreshBadge()
        }
    }

    private fun refreshBadge() {
        // The count is read per current user id.
        val unfinishedTasks = PreferenceManager.getTaskNewUserAwardCount(UserUtilsLite.getUserId())
        if (unfinishedTasks > 0) {
            // During a countdown the badge visibility and the icon are left alone, but the text
            // and width below are still updated for when it ends.
            if (secondRemaining < 0) {
                if (!showUnfinishedTasks) {
                    badgeText?.visibility = View.GONE
                } else {
                    badgeText?.visibility = View.VISIBLE
                }
                countDownText?.visibility = View.GONE
                FrescoImageLoader.getInstance().displayWithFallback(
                    iconView,
                    countDownBean?.default_icon,
                    "new_user"
                )
            }
            badgeText?.text = unfinishedTasks.toString()
            val lp = badgeText?.layoutParams as ViewGroup.LayoutParams
            // Badge width grows with digit count: 1–9 uses 16dp, 10–99 uses 26dp, 100 and above
            // uses 36dp.
            if (unfinishedTasks <= 9) {
                lp.width = DisplayUtils.dpToPx(16f)
            } else if (unfinishedTasks in 10..99) {
                lp.width = DisplayUtils.dpToPx(26f)
            } else if (unfinishedTasks >= 100) {
                lp.width = DisplayUtils.dpToPx(36f)
            }
        } else {
            // With no unfinished tasks the badge is always hidden, and a running countdown is left
            // untouched.
            badgeText?.visibility = View.GONE
            if (secondRemaining < 0) {
                countDownText?.visibility = View.GONE
                FrescoImageLoader.getInstance().displayWithFallback(
                    iconView,
                    countDownBean?.default_icon,
                    "new_user"
                )
            }
        }
    }

    /**
     * Minutes are not wrapped into hours. For example, 125 gives "02:05", 3700 gives "61:40" and
     * 6000 gives "100:00", because padding only applies below 10.
     */
    fun formatTime(diffSec: Int): String {
        val second = diffSec % 60
        val minute = diffSec / 60
        var secStr = minute.toString()
        secStr = if (minute < 10) {
            "0$secStr"
        } else {
            secStr
        }
        var secondStr = second.toString()
        secondStr = if (second < 10) {
            "0$secondStr"
        } else {
            secondStr
        }
        return "$secStr:$secondStr"
    }

    /**
     * Stops ticking and drops the bean, but leaves the event bus registration to
     * onDetachedFromWindow.
     */
    fun release() {
        countDownBean = null
        handler.removeMessages(REFRESH_COUNT_DOWN_MSG)
    }

    override fun onAttachedToWindow() {
        // The isRegistered check keeps a repeated attach from registering twice. The badge is also
        // re-read on every attach.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this)
        }
        refreshBadge()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(bean: RedPointEventBus?) {
        if (bean == null) {
            return
        }
        if (!UserUtilsLite.isLogin()) {
            return
        }
        // The refresh runs 2000 ms later and is not de-duplicated, so several events in a row
        // queue several refreshes.
        handler.postDelayed({
            refreshBadge()
        }, 2000L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(bean: BasePushMessage?) {
        if (bean == null) {
            return
        }
        // Only push types 158 and 283 trigger a refresh, and only for a logged-in user. This one
        // happens immediately, without the red point delay.
        if (bean.mType == 158 || bean.mType == 283) {
            LogManager.getInstance2().logMessage("redpoint", "WatchesListActivity--收到push--158--消息")
            if (UserUtilsLite.isLogin()) {
                refreshBadge()
            }
        }
    }

    fun setViewShown(isShow: Boolean) {
        if (isShow) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Any other message is ignored.
     */
    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            REFRESH_COUNT_DOWN_MSG -> tickCountDown()
        }
    }

    fun tickCountDown() {
        secondRemaining--
        if (secondRemaining < 0) {
            resetCountDown()
        } else {
            countDownText?.text = formatTime(secondRemaining)
            handler.sendEmptyMessageDelayed(REFRESH_COUNT_DOWN_MSG, MIS_SECOND)
        }
    }

    fun resetCountDown() {
        // When reached from tickCountDown, secondRemaining is already -1, so refreshBadge switches
        // to the idle badge and default icon. If it is called directly while time remains,
        // refreshBadge leaves the countdown views as they are.
        handler.removeMessages(REFRESH_COUNT_DOWN_MSG)
        refreshBadge()
        doPointTimeOver()
    }

    fun doPointTimeOver() {
        val activity = context
        // Reported only when hosted in WatchesListActivity. The !! below throw if the bean, live id
        // or uid is null, and the response is ignored.
        if (activity is WatchesListActivity) {
            val liveId = activity.getLiveId()
            val userId = activity.getUid()
            val mgr = NewUserManager.instance
            mgr.submitCountDown(
                countDownBean!!, liveId!!, userId!!,
                object : ModelRequestListener<BaseBean> {
                    override fun onAsyncResponse(response: BaseBean?) {
                    }

                    override fun onFailure(e: HttpError?, errno: Int, msg: String?, response: BaseBean?) {
                    }

                    override fun onResponse(response: BaseBean?) {
                    }
                }
            )
        }
    }
}
