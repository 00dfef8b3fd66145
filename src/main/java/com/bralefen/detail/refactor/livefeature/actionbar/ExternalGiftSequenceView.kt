/*
 * Shows an external gift's icon and usable count and, while a cooldown runs, a circular progress
 * ring with the remaining seconds. bindData stores the bean and task id and may ask the attached
 * manager to show a bubble. startCoolDownIfNeeded starts a per-second CountDownWorker only when
 * the task has a cool time and nothing usable. The counting flag is set by startCountDown and
 * cleared by resetViews, and isCountingDown reports it. When the countdown ends the views are
 * reset, a bubble may be offered and the manager is given the task id. Every manager call is
 * null-safe, so nothing reaches a manager until attachManager has set one.
 */
package com.bralefen.detail.refactor.livefeature.actionbar

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import cn.ruzuo.hj.R
import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.GlobalFunctionsLite
import com.bralefen.base.CustomConstraint
import com.bralefen.base.countdown.CountDownWorker
import com.bralefen.detail.refactor.livefeature.actionbar.bean.ExternalGiftSequenceBean
import com.bralefen.utils.StringUtils
import com.bralefen.views.CircleProgressBar

class ExternalGiftSequenceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CustomConstraint(context, attrs, defStyle), IExternalGiftSequenceView {

    private var iconView: SimpleDraweeView? = null
    private var bubbleView: View? = null
    private var progressBar: CircleProgressBar? = null
    private var coolingText: TextView? = null
    private var usableNumText: TextView? = null

    private var taskId: Long = 0
    private var giftBean: ExternalGiftSequenceBean? = null
    private var countDownWorker: CountDownWorker? = null
    private var counting = false
    private var manager: IExternalGiftSequenceManager? = null
    private var lastBubbleTaskId: Long = -1 // 每个任务只显示一次气泡

    override fun getLayoutId() = R.layout.p3

    override fun initView() {
        iconView = findViewById(R.id.b45)
        bubbleView = findViewById(R.id.by6)

        progressBar = findViewById(R.id.a81)
        val font: Typeface? = GlobalFunctionsLite.getNumberTypeface()
        coolingText = findViewById(R.id.dnq)
        coolingText?.typeface = font
        usableNumText = findViewById(R.id.dq1)
        usableNumText?.typeface = font

        // Starts idle, with the ring and bubble hidden, the label empty and counting false.
        resetViews()
    }

    fun registerWithManager() {
        manager?.register(this)
    }

    override fun attachManager(gdm: ExternalGiftSequenceManager?) {
        manager = gdm
    }

    override fun showSingleUsable() {
        showUsableNum(1)
    }

    override fun isCountingDown() = counting

    override fun startCoolDownIfNeeded(data: ExternalGiftSequenceBean?) {
        val cooldownSec = data?.taskInfo?.coolTime?:0
        // A cooldown starts only when coolTime is above 0 and usableNum is 0 or less. For example,
        // coolTime 30 with usableNum 2 shows the count and no timer, while coolTime 30 with
        // usableNum 0 starts a 30-second countdown. Null data or taskInfo counts as 0, so nothing
        // starts.
        if (cooldownSec > 0 && (data?.taskInfo?.usableNum?:0) <= 0) {
            startCountDown(cooldownSec)
        }
    }

    override fun stopCountDown() {
        // Cancelling and dropping the worker stops further ticks. Unlike reset, this keeps the
        // bean, the task id and the usable number.
        countDownWorker?.cancel()
        countDownWorker = null
        resetViews()
    }

    override fun getSequenceBean() = giftBean

    override fun bindData(data: ExternalGiftSequenceBean?) {
        // Null data or a null taskInfo is ignored and leaves the previous bean and views in place.
        if (data == null || data.taskInfo == null) return
        giftBean = data
        // This check runs before setTaskId, so isSameTask compares against the previously bound
        // task. A new task that arrives during a countdown gets no bubble here.
        if (!isSameTask(data.taskId) && !counting) {
            showBubbleIfNeeded(giftBean)
        }
        setTaskId(data.taskId)
        FrescoImageLoader.getInstance().displayWithFallback(
            iconView,
            data.taskInfo?.icon,
            "gift"
        )
        showUsableNum(data.taskInfo?.usableNum?:0)
    }

    /**
     * Clearing lastBubbleTaskId lets the next bound task show its bubble again, even if it has the
     * same id.
     */
    override fun reset() {
        giftBean = null
        taskId = 0
        countDownWorker?.cancel()
        countDownWorker = null
        resetViews()
        showUsableNum(0)
        lastBubbleTaskId = -1
    }

    override fun showBubbleIfIdle() {
        if (isCountingDown()) return // 倒计时状态不显示气泡
        showBubbleIfNeeded(giftBean)
    }

    private fun setTaskId(taskId: Long) {
        this.taskId = taskId
    }

    /**
     * A taskId of 0 means unset, so after reset every incoming task counts as new.
     */
    private fun isSameTask(taskId: Long) = this.taskId != 0L && this.taskId == taskId

    private fun showBubbleIfNeeded(data: ExternalGiftSequenceBean?) {
        // The loading and null guards return before lastBubbleTaskId is recorded, so a later call
        // can retry. Once the id is recorded, a bean with showBubble() false or empty content
        // still uses up that task's one bubble.
        if (manager?.isLoading() == true) return
        if (data == null) return
        if (lastBubbleTaskId != -1L && lastBubbleTaskId == data.taskId) return
        lastBubbleTaskId = data.taskId
        if (!data.showBubble()) return
        val content = data.bubbleContent
        if (TextUtils.isEmpty(content)) return
        manager?.showBubble(content)
    }

    private fun showUsableNum(usableNum: Int) {
        // Zero or a negative count shows empty text rather than "0".
        val str = if (usableNum > 0) usableNum.toString() else ""
        usableNumText?.text = str
    }

    private fun setProgressVisible(visible: Boolean) {
        progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setBubbleVisible(visible: Boolean) {
        bubbleView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun startCountDown(seconds: Int) {
        // Any earlier worker is cancelled first, so two timers never drive the same ring.
        countDownWorker?.cancel()
        countDownWorker = null
        countDownWorker = CountDownWorker(object : CountDownWorker.CountDownListener {
            override fun onCountDown(second: Int) {
                // Progress is the total minus the tick value. With 30 total and a tick of 20, the
                // ring shows 10 of 30 and the label shows 20.
                progressBar?.setProgress(seconds - second)
                showCoolingTime(second)
            }

            override fun onCountDownOver() {
                resetAfterCountDown()
            }
        })
        // The max, the zero progress and the full-time label are set before start, so the view is
        // correct before the first tick at the 1000 ms interval.
        progressBar?.setMax(seconds)
        progressBar?.setProgress(0)
        showCoolingTime(seconds)
        countDownWorker?.start(seconds, 1000)
        setProgressVisible(true)
        setBubbleVisible(true)
        counting = true
    }

    /**
     * Views are reset, which clears counting, before the bubble check and the manager callback.
     * The manager receives whatever task id is bound at that moment.
     */
    private fun resetAfterCountDown() {
        resetViews()
        showBubbleIfNeeded(giftBean)
        manager?.onCountDownOver(taskId)
    }

    private fun resetViews() {
        setProgressVisible(false)
        setBubbleVisible(false)
        progressBar?.setProgress(0)
        coolingText?.text = ""
        counting = false
    }

    private fun showCoolingTime(seconds: Int) {
        coolingText?.text = StringUtils.getString(R.string.y1, seconds)
    }

    fun requestSequenceGift() {
        manager?.requestSequenceGift()
    }
}
