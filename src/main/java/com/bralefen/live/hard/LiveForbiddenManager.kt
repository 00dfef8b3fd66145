package com.bralefen.live.hard

import com.bralefen.manager.EventBusManager
import com.bralefen.push.PushLiveForbiddenBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Hands the live-forbidden push to the broadcast screen that listens (it listens on the app's bus while one is set). */
class LiveForbiddenManager {
    /** The screen told of a forbidden live (null: none, and the bus is left). */
    var listener: LiveForbiddenListener? = null
        set(value) {
            field = value
            val bus = EventBusManager.getInstance().eventBus
            if (value != null && !bus.isRegistered(this)) bus.register(this)
            else if (value == null && bus.isRegistered(this)) bus.unregister(this)
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(bean: PushLiveForbiddenBean) {
        listener?.onLiveForbidden(bean)
    }

    companion object {
        @JvmStatic
        val instance = LiveForbiddenManager()
    }
}
