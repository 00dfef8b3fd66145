package com.bralefen.main.explore.activity

/**
 * The city entry's location state.
 */
class CityIconManager {
    /** Posted on the app's bus once the user granted the location permission. */
    class RequestLocationPermissionChange

    /** The city the location request resolved to. */
    class CityIconBean
}
