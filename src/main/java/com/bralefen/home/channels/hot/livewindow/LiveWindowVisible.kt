package com.bralefen.home.channels.hot.livewindow

import androidx.lifecycle.MutableLiveData

/** Whether the live window can be seen now. */
object LiveWindowVisible {
    val visibleData = MutableLiveData<Boolean>()
}
