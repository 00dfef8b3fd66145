package com.bralefen.home.channels.hot.livewindow

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.bralefen.home.channels.hot.LiveWindow

class LiveWindowViewModel protected constructor(application: Application) : AndroidViewModel(application) {

    private lateinit var liveWindows: MediatorLiveData<LiveWindow>
    private lateinit var liveWindowObserver: Observer<LiveWindow>

    /**
     * liveWindowObserver and liveWindows must be initialized by now, or lateinit access throws.
     */
    override fun onCleared() {
        super.onCleared()
        liveWindows.removeObserver(liveWindowObserver)
    }
}
