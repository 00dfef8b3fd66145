package com.bralefen.nearby.filter

/**
 * What the nearby pages ask for: gender ("" any, "F", "M") and status ("" any, "online").
 */
data class NearbyPeopleFilter(val gender: String, val status: String) {
    companion object {
        @JvmStatic
        fun createDefault() = NearbyPeopleFilter("", "")
    }
}
