/*
 * Builds the list row that asks for location permission and hands the listener to its view once,
 * at construction.
 */
package com.bralefen.nearby.dynamic

import com.bralefen.main.explore.activity.LocationPermissionRequestView

class PermissionViewHolder(permissionView: LocationPermissionRequestView,
                           listener: Listener) : SealedNearbyDynamicViewHolder(permissionView) {

    init {
        permissionView.setListener(listener)
    }

    interface Listener : LocationPermissionRequestView.Listener
}
