package com.bralefen.nearby.filter

/**
 * The filter the nearby pages load with and whether the location permission is granted.
 */
data class NearbyContext(val filter: NearbyPeopleFilter, val hasLocationPermission: Boolean) {
    /** True when the user chose a filter other than the default. */
    val hasCustomFilter: Boolean get() = filter != NearbyPeopleFilter.createDefault()
}
