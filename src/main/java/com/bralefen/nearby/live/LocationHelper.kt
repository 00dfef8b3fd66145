package com.bralefen.nearby.live

import com.norbelix.mobile.lbs.location.QHLocationManager

/** The user's place, as last located. */
class LocationHelper {
    companion object {
        /** The city of the last fix ("" when there is none, or it came without an address). */
        @JvmStatic
        fun getAddress(): String = QHLocationManager.getLastKnownLocation()?.address?.city ?: ""
    }
}
