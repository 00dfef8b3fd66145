package com.bralefen.home.channels.hot

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.play.BralefenPlayView

/** Plays the preview of the first card on screen that has a live to play, and stops the others. */
class LiveAutoPlayController {
    fun autoPlay(recyclerView: RecyclerView) {
        var started = false
        for (i in 0 until recyclerView.childCount) {
            val view = findPlayView(recyclerView.getChildAt(i)) ?: continue
            if (!started && view.getPlayUrl().isNotEmpty()) {
                view.startPlay()
                started = true
            } else {
                view.stopPlay()
            }
        }
    }

    private fun findPlayView(view: View): BralefenPlayView? {
        if (view is BralefenPlayView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findPlayView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
