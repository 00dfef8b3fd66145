/*
 * Shows a draggable live-room guard pendant: an animated virtual figure played through
 * OgreGuardPng, with a level icon, a gift/progress panel, an expedition panel, a status label, a
 * tag image and chat bubbles. showGuardGift loads a bean and starts playback. The onStart callback
 * marks playback active, starts a one-second countdown on a Timer thread and reveals the parts.
 * onError falls back to a screenshot, and onComplete or an expired countdown calls clearGuard.
 * Four atomic flags decide together whether the pendant is visible and whether it takes touches.
 * Touches outside the content area go to a GestureDetector that drags the view and sends taps to
 * the listener or an H5 page.
 */
package com.bralefen.views.live

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.ruzuo.hj.R

import com.didiglobal.booster.instrument.ShadowTimer
import com.engine.imageloader.FrescoImageLoader
import com.engine.logfile.LogManager
import com.engine.utils.JSONUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.GlobalFunctionsLite
import com.bralefen.base.WeakHandler
import com.bralefen.bean.AuchorBean
import com.bralefen.bean.comment.PKActionItem
import com.bralefen.env.AppEnvLite
import com.bralefen.gift.anim.EffectAnimCallback
import com.bralefen.guard.dialog.holder.VirtualBaseHolder
import com.bralefen.guard.dialog.view.GuardInvadeView
import com.bralefen.guard.dialog.view.PendantBubbleView
import com.bralefen.guard.model.GuardAdapterBean
import com.bralefen.manager.PreferenceManagerLite
import com.bralefen.ogre.OgreGuardPng
import com.bralefen.resources.utils.Resource
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.user.UserUtilsLite
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.JumpUtils.H5Inner
import com.bralefen.virtualimage.view.VirtualImageTextureView

import java.net.URLEncoder
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import org.json.JSONObject

/**
 * The view is fully shown only while showFlag is set, animPlaying is set, pkShowing is clear and
 * hiddenFlag is clear. Every visibility path below checks some or all of these four flags before
 * it reveals anything. Countdown ticks are computed on a Timer thread and applied on the main
 * looper through handler.
 */
class GuardPendantView : RelativeLayout, WeakHandler.IHandler {

    private var contentLayout: View? = null
    private var bottomLayout: View? = null
    private var tagImage: SimpleDraweeView? = null
    private var gestureDetector: GestureDetector? = null
    private var guardBean: GuardAdapterBean? = null

    private var levelIcon: ImageView? = null
    private var giftView: GruadGiftView? = null
    private var virtualImageView: VirtualImageTextureView? = null
    private var screenshotView: SimpleDraweeView? = null
    private var bubbleView: PendantBubbleView? = null
    private var statusText: TextView? = null
    private var invadeView: GuardInvadeView? = null
    private var hintView: ImageView? = null
    /**
     * The timer and task are created lazily by initTimer and nulled by clearTimers. A cancelled
     * java.util.Timer cannot take new tasks, so a fresh Timer is built each time playback starts.
     */
    private var refreshTimer: Timer? = null
    private var refreshTask: TimerTask? = null
    private var liveId: String? = null
    private var authorId: String? = null
    /**
     * These are the drag limits used by onScroll, refreshed by initScreenSize from the constructor
     * and from resetDragOffset.
     */
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0
    private var listener: GuardOnClickListener? = null
    /**
     * This is the pendant's own x/y at the start of a drag, not the finger position; onScroll adds
     * the finger's raw delta to it.
     */
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    /**
     * This is the number of expedition entries whose invade time is still in the future, recounted
     * on every timer tick and shown as a "(n)" suffix in the status label.
     */
    private var invadeCount: Int = 0
    /**
     * This preference key is specific to the current user, so the one-time expedition hint is
     * tracked per account.
     */
    private var popKey: String? = null

    private var liveMode: Boolean = false
    private var isOwnGuard: Boolean = false
    private val ogrePng: OgreGuardPng = OgreGuardPng()

    /**
     * This stores the guard end time in the SystemClock.elapsedRealtime base, because
     * updateCountdownInternal subtracts elapsedRealtime from it. It is atomic because the Timer
     * thread reads it while the main thread sets and clears it.
     */
    private val guardEndTime = AtomicLong(0)
    /**
     * The default is true, so visibility depends only on the other three flags until a caller
     * turns it off.
     */
    private val showFlag = AtomicBoolean(true)
    private val pkShowing = AtomicBoolean(false)
    private val animPlaying = AtomicBoolean(false)
    private val hiddenFlag = AtomicBoolean(false)

    /**
     * Runnables from the Timer thread are posted here so that every view update happens on the
     * main thread.
     */
    private val handler = WeakHandler(this,Looper.getMainLooper())

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    /**
     * Each call reuses an existing timer and task, so calling this again while a countdown runs
     * does not add a second schedule.
     */
    private fun initTimer() {
        if (refreshTimer == null) {
            refreshTimer = ShadowTimer("\u200bcom.bralefen.views.live.GuardPendantView")
        }
        if (refreshTask == null) {
            refreshTask = object : TimerTask() {
                override fun run() {
                    updateCountdownInternal()
                }
            }
            // The first tick runs immediately with delay 0, then every 1000 ms at a fixed rate, so
            // the label updates as soon as playback starts.
            refreshTimer?.scheduleAtFixedRate(refreshTask, 0, 1000)
        }
    }

    /**
     * 初始化控件
     */
    private fun initViews(context: Context) {
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout. Their top/left/right/bottom are therefore in this view's coordinates,
        // which isEventInside and isPointInView rely on.
        View.inflate(context, R.layout.tq, this)
        contentLayout = findViewById<View>(R.id.avf)
        bottomLayout = findViewById(R.id.ave)
        statusText = findViewById<View>(R.id.avd) as TextView
        statusText?.setTypeface(GlobalFunctionsLite.getNumberTypeface())
        hintView = findViewById(R.id.b5x)
        levelIcon = findViewById(R.id.avc)
        giftView = findViewById(R.id.at8)
        bubbleView = findViewById(R.id.ar1) as PendantBubbleView
        virtualImageView = findViewById<VirtualImageTextureView>(R.id.dfg)
        virtualImageView?.setOnCreatePngListener(object : VirtualImageTextureView.OnCreatePngListener {
            override fun onCreatePng(array: VirtualImageTextureView.PngVirtualArray, time: Long) {
                listener?.onAnimPngReady(array, time)
            }
        })
        screenshotView = findViewById<SimpleDraweeView>(R.id.av2)
        ogrePng.bindTextureView(virtualImageView)
        invadeView = findViewById<GuardInvadeView>(R.id.av7)
        tagImage = findViewById<SimpleDraweeView>(R.id.ar2)
        tagImage?.hierarchy?.actualImageScaleType = ScalingUtils.ScaleType.FOCUS_CROP
        // The focus point (1, 0) keeps the top-right corner of the tag image in view when
        // FOCUS_CROP cuts it.
        tagImage?.hierarchy?.setActualImageFocusPoint(PointF(1f, 0f))
        // The view starts hidden and only becomes visible once playback starts or the screenshot
        // fallback runs.
        visibility = View.INVISIBLE
        initScreenSize()
        // The detector's handler is bound to the main looper, so gesture callbacks such as drags
        // and taps are delivered on the main thread.
        gestureDetector = GestureDetector(context, MySimpleOnGestureListener(), Handler(Looper.getMainLooper()))
        popKey = "live_vrbattle_pop_" + UserUtilsLite.getUserId()
    }

    /**
     * This reapplies the four-flag rule after any single flag changes. When the rule passes, the
     * panel choice depends on fightStatus. Any fightStatus other than 0, 1 or 2 leaves the gift,
     * status and invade panels as they were.
     */
    private fun refreshVisibility() {
        if (showFlag.get() && animPlaying.get() && !pkShowing.get() && !hiddenFlag.get()) {
            guardBean?.apply {
                when (fightStatus) {
                    1 -> {
                        //远征中
                        giftView?.visibility = View.GONE
                        statusText?.visibility = View.GONE
                        invadeView?.visibility = View.VISIBLE
                    }
                    2 -> {
                        //战神付费c守护态
                        giftView?.visibility = View.VISIBLE
                        statusText?.visibility = View.VISIBLE
                        invadeView?.visibility = View.GONE
                    }
                    0 -> {
                        //战神非付费守护态
                        giftView?.visibility = View.VISIBLE
                        statusText?.visibility = View.GONE
                        invadeView?.visibility = View.GONE
                    }
                }
                // A monster guard outside live mode always keeps its status label, whatever
                // fightStatus chose above; updateStatusText gives it a fixed expedition text.
                if (isMonstor && !liveMode) {
                    statusText?.visibility = View.VISIBLE
                }
            }

            levelIcon?.visibility = View.VISIBLE
            virtualImageView?.alpha = 1f
            visibility = View.VISIBLE
        } else {
            giftView?.visibility = View.GONE
            statusText?.visibility = View.GONE
            invadeView?.visibility = View.GONE
            levelIcon?.visibility = View.GONE
            virtualImageView?.alpha = 0f
            visibility = View.INVISIBLE
        }
    }

    /**
     * 坐标点是否在view内部
     */
    private fun isEventInside(event: MotionEvent?): Boolean {
        // This compares coordinates relative to this view with contentLayout's bounds in the same
        // parent space. With a null contentLayout, nothing counts as inside.
        val target = contentLayout ?: return false
        return target.top <= (event!!.y.toInt()) &&
                target.bottom >= event.y.toInt() &&
                target.left <= event.x.toInt() &&
                target.right >= event.x.toInt()
    }

    /**
     * 初始化屏幕分辨率
     */
    private fun initScreenSize() {
        screenWidth = DisplayUtils.getScreenWidth()
        // On full-screen devices the real screen height is used. Otherwise the status bar height
        // is subtracted, so drags are limited to the area below it.
        screenHeight = if (DisplayUtils.isFullScreenDevice()) {
            DisplayUtils.getRealScreenHeight()
        } else {
            DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight(context)
        }
    }

    /**
     * 刷新倒计时
     */
    private fun updateCountdownInternal() {
        // The end time is captured once here, so the posted block below can detect that a newer
        // guard replaced it before the block ran.
        val endTime = guardEndTime.get()
        // For example, an end time 65 500 ms after now gives 65 seconds, because integer division
        // rounds toward zero. Any past end time gives zero or a negative value.
        val leftTimeSec = (endTime - SystemClock.elapsedRealtime()) / 1000
        val countdown = VirtualBaseHolder.formatCountdown(leftTimeSec)
        var count = 0
        // This counts only expedition entries whose local invade time is still ahead of now.
        // Entries already past do not add to the "(n)" suffix.
        guardBean?.expedition?.numList?.forEach {
            if (it.localInvadeTime - SystemClock.elapsedRealtime() > 0) {
                count++
            }
        }
        invadeCount = count
        handler.post {
            // A tick can be queued just before clearTimers or a new showGuardGift. A null task or
            // a changed end time means the tick is stale, and it is dropped so an old countdown
            // cannot overwrite the new guard or clear it.
            if (refreshTask == null || endTime != guardEndTime.get()) {
                return@post
            }
            guardBean?.apply {
                // While on an expedition (fightStatus 1), the countdown goes to the invade panel.
                // In every other state it goes to the gift panel with a prefix.
                if (fightStatus == 1) {
                    invadeView?.setCountdown(countdown)
                } else {
                    giftView?.setCountdown("倒计时: $countdown")
                }
                updateStatusText()
            }
            listener?.onCountdownTick(countdown)
            // When the countdown runs out, the guard is cleared here on the main thread. The timer
            // is cancelled inside clearGuard, so no further ticks follow.
            if (leftTimeSec <= 0) {
                clearGuard()
            }
        }
    }

    private fun clearTimers() {
        // Passing null removes every pending Runnable on this handler, including countdown ticks
        // that are already queued.
        handler.removeCallbacksAndMessages(null)
        refreshTimer?.cancel()
        refreshTimer = null
        refreshTask?.cancel()
        refreshTask = null
    }

    /**
     * Dropping the listener here means later paths that still call back, such as a pending
     * playback callback, reach no listener.
     */
    fun release() {
        clearTimers()
        giftView?.release()
        listener = null
    }

    /**
     * The value is in the elapsedRealtime base and is 0 when no guard is active.
     */
    fun getGuardEndTime(): Long = guardEndTime.get()

    /**
     * For example, a count of 3 gives "(3)", and a count of 0 gives an empty string, so the label
     * then shows no suffix.
     */
    fun getInvadeCountText(): String {
        if (invadeCount > 0) {
            return "($invadeCount)"
        }
        return ""
    }

    fun getPngArray() : VirtualImageTextureView.PngVirtualArray? = virtualImageView?.getPngArray()

    fun getDownX(): Float = downX

    fun getDownY(): Float = downY

    interface GuardOnClickListener {
        fun onInvadeClick(guardUid: String?, liveId: String?, authorId: String?)
        fun onGuardUserClick(bean: AuchorBean, authorId: String?)
        /**
         * This is called from a confirmed tap that hits none of the status, invade or gift panels.
         * It passes the figure's current frame array, its time and the active bean.
         */
        fun onPngCaptured(
            pngArray: VirtualImageTextureView.PngVirtualArray?,
            createdAt: Long,
            bean: GuardAdapterBean?
        )

        /**
         * This is called when the texture view produces a frame array, and also from clearGuard
         * and onError with OgreGuardPng's array and the current end time.
         */
        fun onAnimPngReady(pngArray: VirtualImageTextureView.PngVirtualArray?, createdAt: Long)
        fun onPlayStateChanged(isPlaying: Boolean)
        fun onCountdownTick(countdown: String?)
        fun onDraggingChanged(dragging: Boolean)
    }

    /**触摸事件分发
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (showFlag.get() && !hiddenFlag.get() && animPlaying.get() && !pkShowing.get()) {
            // Touches inside the content area are returned unhandled, so they are not fed to the
            // gesture detector and do not start a drag.
            if (isEventInside(event)) {
                //落在内容区域内时不处理
                return false
            }
            gestureDetector?.onTouchEvent(event)
            // ACTION_UP always ends the drag report, even when the gesture was a tap.
            if (event.action == MotionEvent.ACTION_UP) {
                listener?.onDraggingChanged(false)
            }
            return true
        }
        return false
    }

    /**
     * This ends the current guard whether the countdown expired or playback completed or was
     * rejected. It clears animPlaying first, so refreshVisibility and touch handling treat the
     * pendant as inactive at once.
     */
    fun clearGuard() {
        animPlaying.set(false)
        guardBean = null
        guardEndTime.set(0)
        clearTimers()
        levelIcon?.visibility = View.GONE
        giftView?.visibility = View.GONE
        virtualImageView?.alpha = 0f
        screenshotView?.visibility = View.GONE
        // The 5-second values are the same defaults used when no bubble configuration exists.
        bubbleView?.setBubbles(null, 5L, 5L)
        bubbleView?.visibility = View.GONE
        visibility = View.INVISIBLE
        // The end time passed here has already been reset to 0 above, so listeners receive a 0
        // time with the array.
        listener?.onAnimPngReady(ogrePng.getPngArray(), guardEndTime.get())
        listener?.onPlayStateChanged(false)
    }

    fun isRandomInvading(): Boolean {
        return guardBean?.randomInvading!!
    }

    /**
     * The bounds are in the parent's coordinates, so x and y must also be relative to that parent.
     * For this view's direct children, that means the MotionEvent's local x/y.
     */
    fun isPointInView(view: View, x: Int, y: Int): Boolean {
        return view.top <= y &&
                view.bottom >= y &&
                view.left <= x &&
                view.right >= x
    }

    /**
     * This returns every flag to its default (shown, not hidden, no PK, not playing), resets the
     * figure player and clears the room ids. Unlike clearGuard, it sends no listener callbacks.
     */
    fun resetAll() {
        resetDragOffset()
        pkShowing.set(false)
        animPlaying.set(false)
        showFlag.set(true)
        hiddenFlag.set(false)
        guardEndTime.set(0L)
        clearTimers()
        ogrePng.reset()
        giftView?.visibility = View.GONE
        virtualImageView?.alpha = 0f
        visibility = View.INVISIBLE
        guardBean = null
        liveId = null
        authorId = null
    }

    fun resetPosition() {
        resetDragOffset()
    }

    fun setAuthorId(authorId: String?) {
        this.authorId = authorId
    }

    /**
     * This setter and the showFlag and pkShowing setters store their flag and then reapply
     * visibility through refreshVisibility.
     */
    fun setHidden(hidden: Boolean) {
        hiddenFlag.set(hidden)
        refreshVisibility()
    }

    /**
     * 设置是否显示
     */
    fun setShowFlag(showFlag: Boolean) {
        this.showFlag.set(showFlag)
        refreshVisibility()
    }

    /**
     * Live mode stops a monster guard from forcing its expedition label, in refreshVisibility and
     * in updateStatusText.
     */
    fun setLive(live: Boolean) {
        this.liveMode = live
    }

    fun setLiveId(liveId: String?) {
        this.liveId = liveId
    }

    fun setDownX(downX: Float) {
        this.downX = downX
    }

    fun setDownY(downY: Float) {
        this.downY = downY
    }

    /**
     * Panel content and the end time are refreshed on every call. The figure is replayed only when
     * the bean differs from the current one.
     */
    fun showGuardGift(
        guardAdapterBean: GuardAdapterBean,
        clickListener: GuardOnClickListener?
    ) {
        // The end time is stored before the equality check, so an equal bean can still extend or
        // shorten the countdown that is already running.
        guardEndTime.set(guardAdapterBean.guardEndTime)
        listener = clickListener
        //更新礼物icon
        giftView?.setGuardInfo(
            guardAdapterBean.isMonstor,
            guardAdapterBean.isMystery,
            guardAdapterBean.nickname,
            guardAdapterBean.avatar,
            guardAdapterBean.levelStr
        )
        giftView?.setProgress(
            guardAdapterBean.conNow,
            guardAdapterBean.conTotal,
            guardAdapterBean.isMystery,
            guardAdapterBean.conProgress
        )
        invadeView?.setInvadeInfo(
            guardAdapterBean.fightStatus,
            guardAdapterBean.invadeData
        )
        invadeView?.setProgress(
            guardAdapterBean.conNow,
            guardAdapterBean.conTotal,
            guardAdapterBean.isMystery,
            guardAdapterBean.conProgress
        )
        if (guardAdapterBean.tagImg.isNullOrEmpty()) {
            tagImage?.visibility = View.GONE
        } else {
            FrescoImageLoader.getInstance()
                .displayWithFallback(
                    tagImage,
                    guardAdapterBean.tagImg,
                    "virtualpk"
                )
            tagImage?.visibility = View.VISIBLE
        }
        // Monster guards always use the level-1 icon. Other guards pick an icon from giftLevel 1
        // to 3, and any other level keeps the previous image.
        if (guardAdapterBean.isMonstor) {
            levelIcon?.setImageResource(R.drawable.azl)
        } else {
            when (guardAdapterBean.giftLevel) {
                1 -> levelIcon?.setImageResource(R.drawable.azl)
                2 -> levelIcon?.setImageResource(R.drawable.azm)
                3 -> levelIcon?.setImageResource(R.drawable.azn)
            }
        }

        ogrePng.setGuardEndTime(guardEndTime.get())
        // An equal bean keeps the running animation and timer. Only the reference is swapped so
        // that later reads see the new object.
        if (guardBean != null && guardBean == guardAdapterBean) {
            guardBean = guardAdapterBean
            return
        }
        // A new bean stops the old countdown and hides every part. Nothing becomes visible again
        // until onStart, or onError for the screenshot.
        clearTimers()
        guardBean = guardAdapterBean
        visibility = View.INVISIBLE
        // This must run after guardBean is assigned, because the margin depends on whether the new
        // bean is a monster.
        updateBottomMargin()
        virtualImageView?.alpha = 0f
        screenshotView?.visibility = View.GONE
        giftView?.visibility = View.GONE
        levelIcon?.visibility = View.GONE
        bubbleView?.visibility = View.GONE
        statusText?.visibility = View.GONE
        invadeView?.visibility = View.GONE
        bubbleView?.setBubbles(null)
        ogrePng.play(guardAdapterBean, object : EffectAnimCallback {

            // On a playback failure, the player is stopped and its end time is updated. Listeners
            // still get a frame array so they are not left waiting.
            override fun onError() {
                ogrePng.stop()
                ogrePng.refreshEndTime(guardEndTime.get())
                listener?.onAnimPngReady(ogrePng.getPngArray(), guardEndTime.get())
                LogManager.getInstance2()
                    .logMessage(
                        "virtualpk",
                        "guard 虚拟形象守护挂件播放失败 = $guardAdapterBean"
                    )
                // The same live-room check as onStart. On failure animPlaying stays false,
                // so no countdown starts and touches are not consumed.
                if (TextUtils.isEmpty(liveId) || !TextUtils.equals(liveId, guardAdapterBean.liveId)) {
                    clearGuard()
                    return
                }
                screenshotView?.apply {
                    LogManager.getInstance2()
                        .logMessage(
                            "virtualpk",
                            "virtualpk guard guardAdapterBean.screenshot = ${guardAdapterBean.screenshot}"
                        )
                    // Without a screenshot URL the pendant stays hidden. With one, the root is
                    // shown only when show, PK and hidden allow it; animPlaying is not consulted
                    // here.
                    if (!TextUtils.isEmpty(guardAdapterBean.screenshot)) {
                        visibility = View.VISIBLE
                        if (showFlag.get() && !pkShowing.get() && !hiddenFlag.get()) {
                            this@GuardPendantView.visibility = View.VISIBLE
                        }
                        virtualImageView?.alpha = 0f
                        FrescoImageLoader.getInstance()
                            .displayWithFallback(
                                screenshotView,
                                guardAdapterBean.screenshot,
                                "virtualpk"
                            )
                    }
                }
            }

            override fun onComplete() {
                LogManager.getInstance2()
                    .logMessage(
                        "virtualpk",
                        "guard 虚拟形象守护挂件守护时间结束 = $guardAdapterBean"
                    )
                clearGuard()
            }

            override fun onStart() {
                // The callback can arrive after the room changed. A bean from another live room,
                // or an unset current room, is cleared instead of shown.
                if (TextUtils.isEmpty(liveId) || !TextUtils.equals(liveId, guardAdapterBean.liveId)) {
                    clearGuard()
                    return
                }
                LogManager.getInstance2()
                    .logMessage(
                        "virtualpk",
                        "guard 虚拟形象守护挂件开始播放 = $guardAdapterBean"
                    )
                animPlaying.set(true)
                listener?.onPlayStateChanged(true)
                // The countdown starts only here, after the room check, so guards rejected above
                // never tick.
                initTimer()
                if (showFlag.get() && !pkShowing.get() && !hiddenFlag.get()) {
                    guardAdapterBean.apply {
                        when (fightStatus) {
                            1 -> {
                                //远征中
                                invadeView?.visibility = View.VISIBLE
                                giftView?.visibility = View.GONE
                                statusText?.visibility = View.GONE
                            }
                            2 -> {
                                //战神付费态
                                giftView?.visibility = View.VISIBLE
                                statusText?.visibility = View.VISIBLE
                                invadeView?.visibility = View.GONE
                                // isOwnGuard holds the result of the last updateStatusText call,
                                // which runs after this check at the end of this block. The hint
                                // is shown only once per user key: after 5 seconds it hides and
                                // the preference is stored.
                                if (isOwnGuard && !PreferenceManagerLite.getBooleanPref(popKey, false)) {
                                    hintView?.apply {
                                        visibility = View.VISIBLE
                                        postDelayed({
                                            visibility = View.GONE
                                            PreferenceManagerLite.putBooleanPref(popKey, true)
                                        }, 5000)
                                    }
                                }
                            }
                            0 -> {
                                //战神非付费守护态
                                giftView?.visibility = View.VISIBLE
                                statusText?.visibility = View.GONE
                                invadeView?.visibility = View.GONE
                            }
                        }
                    }
                    // This also recomputes isOwnGuard for the current bean.
                    updateStatusText()
                    virtualImageView?.alpha = 1f
                    levelIcon?.visibility = View.VISIBLE
                    visibility = View.VISIBLE
                    //按主播、怪兽、普通用户选择泡泡，没有配置时播放默认泡泡
                    if (guardAdapterBean.isLive) {
                        guardAdapterBean.authorBubble?.also {
                            bubbleView?.setBubbles(
                                it.messages,
                                it.interval,
                                it.keep
                            )
                        } ?: bubbleView?.setBubbles(null, 5L, 5L)
                    } else if (guardAdapterBean.isMonstor) {
                        guardAdapterBean.animalBubble?.also {
                            bubbleView?.setBubbles(
                                it.messages,
                                it.interval,
                                it.keep
                            )
                        } ?: bubbleView?.setBubbles(null, 5L, 5L)
                    } else {
                        guardAdapterBean.userBubble?.also {
                            bubbleView?.setBubbles(
                                it.messages,
                                it.interval,
                                it.keep
                            )
                        } ?: bubbleView?.setBubbles(null, 5L, 5L)
                    }
                }
            }

        })
    }

    /**
     * While a PK is showing, the pendant hides and stops taking touches. Clearing the flag brings
     * it back only if the other three flags allow it.
     */
    fun setPkShowing(pkShowing: Boolean) {
        this.pkShowing.set(pkShowing)
        refreshVisibility()
    }

    /**
     * For a monster outside live mode, the label is fixed and always visible. Otherwise the label
     * is set only for fightStatus 2 and otherwise keeps its previous text.
     */
    fun updateStatusText() {
        guardBean ?: return
        if (guardBean?.isMonstor == true && !liveMode) {
            statusText?.text = "战神远征"
            statusText?.setTextColor(resources.getColor(R.color.rm))
            statusText?.setBackgroundResource(R.drawable.bed)
            statusText?.visibility = View.VISIBLE
            return
        }
        if (guardBean?.fightStatus == 2) {
            // The guard counts as the viewer's own when its uid matches either the user id or the
            // display uid.
            if (TextUtils.equals(
                    guardBean?.uid,
                    UserUtilsLite.getUserId()
                ) || TextUtils.equals(guardBean?.uid, UserUtilsLite.getDisplayUid())
            ) {
                isOwnGuard = true
                // For example, with 2 pending invasions, the viewer's own guard reads "远征中...(2)"
                // while randomly invading and "我的远征(2)" otherwise.
                if (isRandomInvading()) {
                    statusText?.text = "远征中...${getInvadeCountText()}"
                    statusText?.setTextColor(resources.getColor(R.color.so))
                    statusText?.setBackgroundResource(R.drawable.bee)
                } else {
                    statusText?.text = "我的远征${getInvadeCountText()}"
                    statusText?.setTextColor(resources.getColor(R.color.rm))
                    statusText?.setBackgroundResource(R.drawable.bed)
                }
            } else {
                isOwnGuard = false
                statusText?.text = "Ta的远征${getInvadeCountText()}"
                statusText?.setTextColor(resources.getColor(R.color.rm))
                statusText?.setBackgroundResource(R.drawable.bed)
            }
        }
    }

    /**
     * 进度刷新
     */
    fun updateProgress(beidaProgress: PKActionItem.PKProgress?) {
        beidaProgress?.apply {
            // Progress pushes for other users are ignored. The values are truncated to Int before
            // both panels are updated.
            if (TextUtils.equals(uid, guardBean?.uid)) {
                giftView?.setProgress(current.toInt(), total.toInt())
                invadeView?.setProgress(current.toInt(), total.toInt())
            }
        }
    }

    /**
     * 泡泡文字显示
     */
    fun showBubbleMessage(uid: String?, message: String?) {
        //打开不公开开关，为true，以下代码不执行
        if (guardBean?.noble?.mystery_online == true) {
            return
        }
        message?.apply {
            // The message is shown only when it comes from the guard currently on the pendant.
            if (TextUtils.equals(uid, guardBean?.uid)) {
                bubbleView?.showMessage(this)
            }
        }
    }

    /**
     * 手势监听，设置当前屏幕移动距离坐标
     */
    inner class MySimpleOnGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            return super.onSingleTapUp(e)
        }

        /**
         * This records the pendant's current position rather than the touch point, because
         * onScroll moves the view by finger delta from this starting position.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            setDownX(x)
            setDownY(y)
            return true
        }

        override fun onScroll(
            firstEvent: MotionEvent?, nextEvent: MotionEvent?,
            distanceX: Float, distanceY: Float
        ): Boolean {
            if (firstEvent != null && nextEvent != null) {
                // The raw (screen) coordinates are used so that moving the view during the drag
                // does not distort the delta. For example, with screenWidth 1080, width 300 and
                // downX 900, a 250 px drag gives 1150, which is clamped to 780.
                var disX: Float = downX + (nextEvent.rawX - firstEvent.rawX)
                var disY: Float = downY + (nextEvent.rawY - firstEvent.rawY)
                if (disX <= 0) {
                    disX = 0f
                }
                if (disX >= screenWidth - width) {
                    disX = (screenWidth - width).toFloat()
                }
                if (disY <= 0) {
                    disY = 0f
                }
                if (disY >= screenHeight - height) {
                    disY = (screenHeight - height).toFloat()
                }
                // Setting x and y changes translation, so resetDragOffset undoes a drag by zeroing
                // translationX and translationY.
                x = disX
                y = disY
                listener?.onDraggingChanged(true)
            }
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            LogManager.getInstance2().logMessage("virtualpk", "guard onclick = ${e?.action}")
            LogManager.getInstance2()
                .logMessage(
                    "virtualpk",
                    "guard onclick = ${showFlag.get()} - ${animPlaying.get()} - ${pkShowing.get()}"
                )
            // Hit tests run in a fixed order: status label, then invade panel, then gift panel. A
            // tap that matches none of them, or that hits the gift panel of a monster guard, falls
            // through to the frame capture at the end.
            if (showFlag.get() && animPlaying.get() && !pkShowing.get()) {
                statusText?.apply {
                    // Any confirmed tap by the owner dismisses the one-time hint for good, even
                    // before its 5-second timer ends.
                    if (isOwnGuard && !PreferenceManagerLite.getBooleanPref(popKey, false)) {
                        hintView?.visibility = View.GONE
                        PreferenceManagerLite.putBooleanPref(popKey, true)
                    }
                    if (isShown && isPointInView(this, e?.x?.toInt() ?: 0, e?.y?.toInt() ?: 0)) {
                        LogManager.getInstance2()
                            .logMessage("virtualpk", "guard onclick = mOccupyView is click")
                        if (!TextUtils.isEmpty(guardBean?.liveId)) {
                            authorId?.apply {
                                listener?.onInvadeClick(
                                    if (guardBean?.isMonstor == true) {
                                        UserUtilsLite.getUserId()
                                    } else {
                                        guardBean?.uid
                                    }, guardBean?.liveId, this
                                )
                            }
                            if (guardBean?.let {
                                    TextUtils.equals(it.uid, UserUtilsLite.getUserId()) ||
                                            TextUtils.equals(it.uid, UserUtilsLite.getDisplayUid())
                                } == true) {
                                EventAgentWrapper.onEvent(
                                    AppEnvLite.getContext(),
                                    "mars_guardpendant_myinvade"
                                )
                            }
                        }
                        // A hit on the label consumes the tap even when the liveId or authorId
                        // checks skip the callback.
                        return true
                    }
                }

                invadeView?.apply {
                    if (isShown && isPointInView(this, e?.x?.toInt() ?: 0, e?.y?.toInt() ?: 0)) {
                        LogManager.getInstance2()
                            .logMessage("virtualpk", "guard onclick = mInvadeView is click")
                        if (!TextUtils.isEmpty(guardBean?.uid)
                            && !TextUtils.isEmpty(guardBean?.liveId)
                        ) {
                            guardBean?.invadeData?.apply {
                                val jsonObject = JSONObject()
                                guardBean?.uid?.let {
                                    jsonObject.put("uid", it)
                                }
                                guardBean?.nickname?.let {
                                    jsonObject.put("name", it)
                                }
                                guardBean?.avatar?.let {
                                    jsonObject.put("avatar", it)
                                }
                                guardBean?.noble?.let {
                                    jsonObject.put(
                                        "noble",
                                        JSONObject(JSONUtils.toJsonString(it))
                                    )
                                }
                                guardBean?.equipments?.let {
                                    jsonObject.put(
                                        "equipments",
                                        JSONObject(JSONUtils.toJsonString(it))
                                    )
                                }
                                // The guard's profile is sent as a URL-encoded JSON "settings"
                                // parameter. For example, {"uid":"7"} becomes
                                // settings=%7B%22uid%22%3A%227%22%7D, which is appended to the
                                // invade data's jump URL.
                                val encodedString = "settings=" + URLEncoder.encode(
                                    jsonObject.toString(),
                                    "utf-8"
                                )
                                val jumpUrl = gotoInvade + "&" + encodedString + "&new_join_from=virtual_invade"
                                H5Inner.create(jumpUrl).start(this@GuardPendantView.context);
                                EventAgentWrapper.onEvent(
                                    AppEnvLite.getContext(),
                                    "mars_invadependant_anchorhead"
                                )
                            }
                        }
                        return true
                    }
                }
                giftView?.apply {
                    if (isShown && isPointInView(this, e?.x?.toInt() ?: 0, e?.y?.toInt() ?: 0)) {
                        LogManager.getInstance2()
                            .logMessage("virtualpk", "guard onclick = mGuardUserView is click")
                        if (!TextUtils.isEmpty(guardBean?.uid)
                            && !TextUtils.isEmpty(guardBean?.liveId)
                        ) {
                            authorId?.let { author ->
                                guardBean?.apply {
                                    if (!isMonstor) {
                                        EventAgentWrapper.onEvent(
                                            AppEnvLite.getContext(),
                                            "mars_guardpendant_usermini"
                                        )
                                        val bean = AuchorBean()
                                        bean.uid = uid
                                        bean.nickname = nickname
                                        bean.avatar = avatar
                                        // The noble and equipment data are copied only when
                                        // userMystery is set. Otherwise the mini profile gets the
                                        // plain uid, nickname and avatar.
                                        if (userMystery) {
                                            bean.noble = noble
                                            bean.equipments = equipments
                                        }
                                        listener?.onGuardUserClick(bean, author)
                                        return true
                                    }
                                }
                            }
                        }
                    }
                }
                LogManager.getInstance2()
                    .logMessage("virtualpk", "guard onclick = mVirtualImageTextureView is click")
                virtualImageView?.apply {
                    // This is the fallback for taps that hit no panel. The click event is logged
                    // with the role key only when the bean has one.
                    listener?.onPngCaptured(getPngArray(), getPngTime(), guardBean)
                    guardBean?.roleKey?.let {
                        val params = HashMap<String, String>()
                        params["name"] = it
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "zhandou_guajian_click", params)
                    }
                }
            }

            // The default SimpleOnGestureListener result is returned here, so taps that reach this
            // line are reported as unhandled.
            return super.onSingleTapConfirmed(e)
        }

    }

    fun updateBottomMargin() {
        // The cast requires bottomLayout to sit directly in a RelativeLayout. The negative bottom
        // margin lets that layout overlap below its anchor: 50 dp for monsters and 20 dp
        // otherwise.
        val layoutParams = bottomLayout?.layoutParams as RelativeLayout.LayoutParams
        if (guardBean?.isMonstor == true) {
            layoutParams.setMargins(0, 0, 0, Resource.dpToPx(-50))
        } else {
            layoutParams.setMargins(0, 0, 0, Resource.dpToPx(-20))
        }
        bottomLayout?.layoutParams = layoutParams
    }

    /**
     * Screen size is read again so that later drag limits match the display metrics in effect at
     * reset time.
     */
    private fun resetDragOffset() {
        downX = 0f
        downY = 0f
        translationX = 0f
        translationY = 0f
        initScreenSize()
    }

    override fun handleMessage(msg: Message?) {

    }

    private var anchorMode = false

    /** The anchor's camera mode (true: front camera), as the gift group keeps it. */
    fun setAnchorMode(anchorMode: Boolean) {
        this.anchorMode = anchorMode
    }
}
