package com.bralefen.views.live

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.bralefen.utils.DisplayUtils
import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The guard pendant's guard part: the guard's avatar, name and level, its contribution and the
 * time its guard has left. A mystery guard shows neither avatar nor name.
 */
class GruadGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val avatarView = SimpleDraweeView(context)
    private val nameText = line()
    private val progressText = line()
    private val countdownText = line()

    init {
        orientation = VERTICAL
        val size = DisplayUtils.dpToPx(28f)
        addView(avatarView, LayoutParams(size, size))
        addView(nameText)
        addView(progressText)
        addView(countdownText)
    }

    private fun line() = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        setTextColor(Color.WHITE)
    }

    fun setGuardInfo(isMonstor: Boolean, isMystery: Boolean, nickname: String?, avatar: String?, level: String?) {
        if (isMystery && !isMonstor) {
            nameText.text = "?"
            avatarView.setImageURI(null as String?)
        } else {
            nameText.text = if (level.isNullOrEmpty()) nickname else "$nickname $level"
            FrescoImageLoader.getInstance().displayWithFallback(avatarView, avatar, "virtualpk")
        }
    }

    /** now of total; a mystery guard shows no numbers, and a given text is shown as it is. */
    fun setProgress(now: Int, total: Int, isMystery: Boolean = false, text: String? = null) {
        progressText.text = when {
            !text.isNullOrEmpty() -> text
            isMystery -> ""
            else -> "$now/$total"
        }
    }

    fun setCountdown(countdown: String?) {
        countdownText.text = countdown
    }

    /** The pendant is going: the avatar lets go of its picture. */
    fun release() {
        avatarView.setImageURI(null as String?)
    }
}
