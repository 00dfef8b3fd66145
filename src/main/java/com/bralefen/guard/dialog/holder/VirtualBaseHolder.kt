package com.bralefen.guard.dialog.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

/** The guard dialogs' list rows share the countdown text. */
abstract class VirtualBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        /** Seconds left as mm:ss, or h:mm:ss from an hour on; nothing left reads 00:00. */
        @JvmStatic
        fun formatCountdown(seconds: Long): String {
            val left = if (seconds > 0) seconds else 0
            val h = left / 3600
            val m = left % 3600 / 60
            val s = left % 60
            return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
            else String.format(Locale.US, "%02d:%02d", m, s)
        }
    }
}
