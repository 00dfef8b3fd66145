package com.bralefen.guard.dialog.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.bralefen.bean.comment.VirtualPKInfo

/**
 * The guard pendant's expedition part (fight status 1): whom the guard invades, the time left and
 * the contribution so far.
 */
class GuardInvadeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val targetText = line()
    private val countdownText = line()
    private val progressText = line()

    init {
        orientation = VERTICAL
        addView(targetText)
        addView(countdownText)
        addView(progressText)
    }

    private fun line() = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        setTextColor(Color.WHITE)
    }

    fun setInvadeInfo(fightStatus: Int, invadeData: VirtualPKInfo.InvadeData?) {
        targetText.text = if (fightStatus == 1 && invadeData?.nickname != null) invadeData.nickname else ""
    }

    fun setCountdown(countdown: String?) {
        countdownText.text = countdown
    }

    /** now of total; a mystery guard shows no numbers, and a given text is shown as it is. */
    fun setProgress(now: Int, total: Int, isMystery: Boolean = false, text: String? = null) {
        progressText.text = when {
            !text.isNullOrEmpty() -> text
            isMystery -> ""
            else -> "$now/$total"
        }
    }
}
