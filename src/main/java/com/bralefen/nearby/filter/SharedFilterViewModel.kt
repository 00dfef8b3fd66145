package com.bralefen.nearby.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The [NearbyContext] that the nearby pages share; each change is a new value they reload with.
 */
class SharedFilterViewModel : ViewModel() {
    private val nearbyContextData = MutableLiveData<NearbyContext>()

    fun getNearbyContextData(): LiveData<NearbyContext> = nearbyContextData

    fun setNearbyContext(context: NearbyContext) {
        nearbyContextData.value = context
    }

    fun hasLocationPermission() = nearbyContextData.value?.hasLocationPermission ?: false

    fun setLocationPermission(granted: Boolean) {
        val current = nearbyContextData.value ?: return
        if (current.hasLocationPermission != granted) {
            setNearbyContext(current.copy(hasLocationPermission = granted))
        }
    }

    fun setFilter(filter: NearbyPeopleFilter) {
        val current = nearbyContextData.value
        setNearbyContext(current?.copy(filter = filter) ?: NearbyContext(filter, false))
    }
}

/**
 * The shared view model of the nearest parent fragment, or else the activity, that is a
 * [SharedFilterViewModelStore]; null when there is none.
 */
fun androidx.fragment.app.Fragment.findSharedFilterViewModel(): SharedFilterViewModel? {
    var parent = parentFragment
    while (parent != null && parent !is SharedFilterViewModelStore) {
        parent = parent.parentFragment
    }
    val store = parent as? SharedFilterViewModelStore ?: activity as? SharedFilterViewModelStore
    return store?.let { androidx.lifecycle.ViewModelProvider(it).get(SharedFilterViewModel::class.java) }
}
