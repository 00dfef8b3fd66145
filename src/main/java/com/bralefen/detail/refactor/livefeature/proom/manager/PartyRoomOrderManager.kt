package com.bralefen.detail.refactor.livefeature.proom.manager

import android.app.Activity
import com.bralefen.utils.LivingLog

/** The party room's orders. Receiving one needs a party room, which is not in this build: it logs. */
class PartyRoomOrderManager {
    fun showReceiveOrder(activity: Activity) {
        LivingLog.debug("PartyRoomOrderManager", "no party room to receive an order in " + activity.localClassName +
            " (linking: " + (linkStatusGetter?.isLinking() ?: false) + ")")
    }

    companion object {
        @JvmStatic
        val instance = PartyRoomOrderManager()
    }

    /** The watch screen's link-mic state, read when an order comes in (null: no watch screen). */
    var linkStatusGetter: WatchesLinkStatusGetter? = null

    /** The broadcast screen, told when the party room's orders change (null: no broadcast screen). */
    var hardLiveListener: HardLivePartyRoomOrderListener? = null
}
