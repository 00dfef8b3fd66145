/*
 * Cycles a list of messages in a bubble on the main looper: the next runnable shows the message at
 * index modulo the list size and posts itself again every interval seconds. Each show also
 * reschedules the hide runnable keep seconds on, so a bubble of interval 8 and keep 3 is visible
 * for 3 s, then gone for 5 s.
 */
package com.bralefen.guard.dialog.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bralefen.utils.DisplayUtils

/**
 * The guard pendant's speech bubble: it shows its messages one after another, each for [keep]
 * seconds, a new one every [interval] seconds; [showMessage] shows one message at once.
 */
class PendantBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private var messages: List<String>? = null
    private var index = 0
    private var interval = 5L
    private var keep = 5L

    private val next = object : Runnable {
        override fun run() {
            val list = messages
            if (list.isNullOrEmpty()) {
                return
            }
            show(list[index % list.size])
            index++
            handler.postDelayed(this, interval * 1000)
        }
    }

    private val hide = Runnable { visibility = View.GONE }

    init {
        val padding = DisplayUtils.dpToPx(6f)
        setPadding(padding, padding / 2, padding, padding / 2)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.WHITE)
        visibility = View.GONE
    }

    /** New messages (null: none) shown in turn; the intervals stay as they were unless given. */
    fun setBubbles(messages: List<String>?, interval: Long = this.interval, keep: Long = this.keep) {
        // Stops the old cycle and any pending hide before the new list takes over; index restarts
        // at 0.
        handler.removeCallbacksAndMessages(null)
        this.messages = messages
        // A zero or negative interval or keep falls back to 5 seconds.
        this.interval = if (interval > 0) interval else 5L
        this.keep = if (keep > 0) keep else 5L
        index = 0
        if (messages.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            handler.post(next)
        }
    }

    /**
     * Does not pause the cycle: the next cycled message replaces this one.
     */
    fun showMessage(message: String) {
        show(message)
    }

    private fun show(message: String) {
        text = message
        visibility = View.VISIBLE
        // Cancels the earlier hide so each message gets its full keep time.
        handler.removeCallbacks(hide)
        handler.postDelayed(hide, keep * 1000)
    }

    /**
     * Drops every pending show and hide, so nothing runs on a detached view.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}
