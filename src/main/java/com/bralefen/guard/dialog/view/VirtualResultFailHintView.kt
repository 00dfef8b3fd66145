/*
 * Shows a lost PK's hint title as white 12sp text with 4dp padding; bindHint only sets the text,
 * so the view can be bound again.
 */
package com.bralefen.guard.dialog.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.bralefen.bean.comment.VirtualPKInfo
import com.bralefen.utils.DisplayUtils

/** A hint after a lost virtual PK (a tap opens its page). */
class VirtualResultFailHintView(context: Context) : AppCompatTextView(context) {
    init {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(Color.WHITE)
        val padding = DisplayUtils.dpToPx(4f)
        setPadding(padding, padding, padding, padding)
    }

    fun bindHint(hint: VirtualPKInfo.FailHint) {
        text = hint.title
    }
}
