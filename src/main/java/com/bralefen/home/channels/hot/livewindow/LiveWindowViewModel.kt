/*
 * Owns a MediatorLiveData of LiveWindow and an observer attached to it, and detaches that observer
 * when the ViewModel is cleared.
 */
package com.bralefen.home.channels.hot.livewindow

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.bralefen.home.channels.hot.LiveWindow

class LiveWindowViewModel(application: Application) : AndroidViewModel(application) {

    private lateinit var liveWindows: MediatorLiveData<LiveWindow>
    private lateinit var liveWindowObserver: Observer<LiveWindow>

    /**
     * liveWindowObserver is removed from liveWindows only when both have been initialized.
     */
    override fun onCleared() {
        super.onCleared()
        // Reading an unassigned lateinit property throws, hence the isInitialized checks before
        // removeObserver.
        if (::liveWindows.isInitialized && ::liveWindowObserver.isInitialized) liveWindows.removeObserver(liveWindowObserver)
    }
}
