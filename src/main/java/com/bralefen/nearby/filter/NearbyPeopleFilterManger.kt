/*
 * Stores the nearby filter as two string preferences and reads them back into a
 * NearbyPeopleFilter.
 */
package com.bralefen.nearby.filter

import com.bralefen.manager.PreferenceManagerLite

/**
 * Keeps the user's nearby filter in the preferences.
 */
object NearbyPeopleFilterManger {
    private const val KEY_GENDER = "nearby_filter_gender"
    private const val KEY_STATUS = "nearby_filter_status"

    /**
     * A null preference value reads as "", so with neither key set this equals createDefault().
     */
    @JvmStatic
    fun getFilter() = NearbyPeopleFilter(
        PreferenceManagerLite.getStringPref(KEY_GENDER) ?: "",
        PreferenceManagerLite.getStringPref(KEY_STATUS) ?: ""
    )

    @JvmStatic
    fun saveFilter(filter: NearbyPeopleFilter) {
        PreferenceManagerLite.putStringPref(KEY_GENDER, filter.gender)
        PreferenceManagerLite.putStringPref(KEY_STATUS, filter.status)
    }
}
