package com.bralefen.play

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The view a live's preview plays in. This host has no player engine: a start with a source reports
 * prepared and first frame to the listener, a stop resets the view; nothing is drawn.
 */
class BralefenPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface OnPlayStateListener {
        fun onBufferingStart()
        fun onPrepared()
        fun onCompletion()
        fun onFirstFrame()
        fun onBufferingStop()
        fun onProgress(position: Int, duration: Int)
        fun onError(what: Int, extra: Int)
        fun onVideoSizeChanged(width: Int, height: Int)
    }

    interface OnViewStateListener {
        fun onReset()
    }

    private var playStateListener: OnPlayStateListener? = null
    private var viewStateListener: OnViewStateListener? = null
    private var playUrl = ""
    private var playing = false
    private var muted = false
    private var loadingEnabled = true
    private var ratioMode = 0

    /** Readies the view; muted: plays without sound. */
    fun start(muted: Boolean) {
        this.muted = muted
    }

    fun setLoadingEnabled(enabled: Boolean) {
        loadingEnabled = enabled
    }

    fun setPlayRatioMode(mode: Int) {
        ratioMode = mode
    }

    fun setOnPlayStateListener(listener: OnPlayStateListener) {
        playStateListener = listener
    }

    fun setOnViewStateListener(listener: OnViewStateListener) {
        viewStateListener = listener
    }

    /** The live's mixed stream, by its name and its relay's signature. */
    fun setLiveSource(sn: String?, usign: String?) {
        playUrl = if (sn.isNullOrEmpty()) "" else "live://$sn?usign=${usign ?: ""}"
    }

    fun getPlayUrl(): String = playUrl

    fun isPlaying(): Boolean = playing

    fun startPlay() {
        if (playUrl.isEmpty() || playing) return
        playing = true
        playStateListener?.onPrepared()
        playStateListener?.onFirstFrame()
    }

    fun stopPlay() {
        if (!playing) return
        playing = false
        viewStateListener?.onReset()
    }

    /** A video file to play (by its URL). */
    fun setVideoPath(url: String?) {
        playUrl = url ?: ""
    }
}
