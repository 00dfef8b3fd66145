/*
 * Decides whether the live window player should run and publishes whether the window is on screen.
 * On every lifecycle event the inner observer calls updatePlayback and then updateVisibility. Both
 * combine lifecycle state, userVisibleHint and the hidden flag, and playback also needs a
 * non-empty play URL. Visibility goes to LiveWindowVisible.visibleData with postValue, so
 * observers get it on the main thread afterwards rather than during the event.
 */
package com.bralefen.home.channels.hot.livewindow

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bralefen.base.BaseFragment
import com.bralefen.home.channels.hot.HotInterface
import com.bralefen.home.channels.hot.InjectHelper
import com.bralefen.play.BralefenPlayView
import com.bralefen.utils.LivingLog

class LiveWindowFragment : BaseFragment() {

    private var playView: BralefenPlayView? = null
    private var hidden = false

    val viewModel: LiveWindowViewModel by viewModels()

    inner class LifeCycleObserver : LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

            if (event == Lifecycle.Event.ON_RESUME) {
                val liveHead: HotInterface? = InjectHelper.getHotInterface()
                if (liveHead?.needRefresh() == true) {
                    //需要时取用ViewModel
                    this@LiveWindowFragment.viewModel
                }
            }
            this@LiveWindowFragment.updatePlayback() //恢复播放的时候其实也要判断流是否存在，不存在不能播
            this@LiveWindowFragment.updateVisibility() //通知Live可见性变化了
        }
    }

    private fun updatePlayback() {
        val lifecycle = viewLifecycleOwner.lifecycle
        if (!isAdded) {
            return
        }
        // This is false when playView is null or its URL is null or empty, so a resumed, visible
        // fragment without a player view still gets canPlay false.
        val hasStream = playView?.getPlayUrl()?.isNotEmpty() == true
        val playing = playView?.isPlaying() == true
        val canPlay = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && hasStream && userVisibleHint && !hidden
        LivingLog.debug("LiveWindowFragment", "playing:$playing,canPlay:$canPlay"
                + ",userVisibleHint:${userVisibleHint}" + ",isHidden:$hidden")
        if (!canPlay) {
            //不能播放时取用ViewModel
            viewModel
        } else if (!playing) {
            // Playback is started only when not already playing, so repeated lifecycle events do
            // not restart a running stream.
            playView?.startPlay()
        }
    }

    private fun updateVisibility() {
        if (isAdded) {
            val canViewing = lifecycle.currentState == Lifecycle.State.RESUMED && userVisibleHint && !hidden
            LiveWindowVisible.visibleData.postValue(canViewing)
        } else {
            LiveWindowVisible.visibleData.postValue(false)
        }
    }
}
