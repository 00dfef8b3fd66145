package com.bralefen.home.channels.hot.livewindow

import android.app.Application
import androidx.lifecycle.AndroidViewModel

//外置小窗口
open class OutLiveWindowViewModel(app:Application) : AndroidViewModel(app) {

}
