package com.bralefen.childmode

import android.app.Activity
import android.app.AlertDialog
import cn.ruzuo.hj.R
import com.bralefen.manager.PreferenceManagerLite
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Child mode's state for this run of the app, and the daily reminder that offers to turn it on.
 */
class ChildModeDialogHelper private constructor(private val activity: Activity) {

    /**
     * Shows the reminder once a day while child mode is off; "Turn on" opens ChildModeOpenActivity.
     * The day counts once the reminder is closed (answered or cancelled), not when its screen closes
     * under it.
     */
    fun showIfNeeded() {
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        if (isChildModeOn() || activity.isFinishing ||
            today == PreferenceManagerLite.getStringPref(KEY_REMINDED_DAY)) {
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(R.string.child_mode_reminder)
            .setPositiveButton(R.string.child_mode_turn_on) { _, _ -> ChildModeOpenActivity.start(activity) }
            .setNegativeButton(R.string.child_mode_not_now, null)
            .setOnDismissListener { PreferenceManagerLite.putStringPref(KEY_REMINDED_DAY, today) }
            .show()
    }

    companion object {
        private const val KEY_REMINDED_DAY = "child_mode_reminded_day"

        @Volatile
        private var childModeOn = false

        @JvmStatic
        fun isChildModeOn(): Boolean = childModeOn

        @JvmStatic
        fun setChildModeState(on: Boolean) {
            childModeOn = on
        }

        @JvmStatic
        fun getInstance(activity: Activity): ChildModeDialogHelper = ChildModeDialogHelper(activity)
    }
}
