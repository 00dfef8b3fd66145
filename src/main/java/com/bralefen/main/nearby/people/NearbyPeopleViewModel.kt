/*
 * Loads pages of nearby people through a use case and publishes them to observers as LiveData,
 * keeping the accumulated list and the server-supplied offset as shared state. refresh replaces
 * both the list and the offset, while loadMore appends a page requested with the last offset. Each
 * callback compares, by identity, the filter captured at request time with the current one and
 * drops results that no longer match. Failures go to a separate LiveData, tagged with whether a
 * refresh raised them.
 */
package com.bralefen.main.nearby.people

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.nearby.filter.NearbyContext
import com.bralefen.nearby.filter.NearbyPeopleFilter

class NearbyPeopleViewModel(application: Application) : AndroidViewModel(application) {
    private val useCase = GetNearbyPeopleUseCase()
    /**
     * refresh assigns a new list object rather than clearing this one, so a pending loadMore can
     * tell by identity that its target was replaced.
     */
    private var people: MutableList<SealedNearbyPeople> = ArrayList()
    /**
     * Offset from the last successful response; only load-more requests send it.
     */
    private var offset = "0"
    /**
     * Read through nearbyContext on every access, so assigning a new context with a new filter
     * makes earlier requests stale.
     */
    private val filter get() = nearbyContext.filter
    private val hasCustomFilter get() = nearbyContext.hasCustomFilter

    val pageList = MutableLiveData<PageList<SealedNearbyPeople>>()
    val failure = MutableLiveData<PageFailure>()
    var nearbyContext = NearbyContext(NearbyPeopleFilter.createDefault(), false)

    private fun buildParams(isRefresh: Boolean): GetNearbyPeopleParams {
        return if (isRefresh) {
            val params = GetNearbyPeopleServiceParams(
                gender = filter.gender,
                status = filter.status
            )
            GetNearbyPeopleParams(
                params = params,
                people = emptyList()
            )
        } else {
            val params = GetNearbyPeopleServiceParams(
                offset = offset,
                gender = filter.gender,
                status = filter.status,
            )
            GetNearbyPeopleParams(
                params = params,
                people = getPeopleSnapshot().filterIsInstance<NearbyPeople>().map { it.entity }
            )
        }
    }

    /**
     * Returns a copy, so callers cannot change the internal list.
     */
    fun getPeopleSnapshot(): List<SealedNearbyPeople> = people.toList()

    fun loadMore() {
        val targetFilter = filter
        // Captures the list object, not its contents.
        val targetPeople = people

        fun listener(either: Either<Failure, NearbyPeopleListEntity>) {
            either.fold({
                failure.postValue(PageFailure(false, it))
            }, { entity ->
                // Ignore results requested with a filter that is no longer current,
                // or for a list that a refresh has since replaced
                if (targetFilter !== filter || targetPeople !== people) {
                    return@fold
                }
                offset = entity.offset
                val list = entity.list.map { NearbyPeople(it) }
                people.addAll(list)
                // Only the new page is posted, with isRefresh false, so the observer can append
                // it.
                pageList.postValue(PageList(list, entity.more, false))
            })
        }

        useCase(buildParams(false), ::listener)
    }

    fun refresh() {
        val targetFilter = filter

        fun listener(either: Either<Failure, NearbyPeopleListEntity>) {
            either.fold({
                failure.postValue(PageFailure(true, it))
            }, { entity ->
                // Ignore results requested with a filter that is no longer current
                if (targetFilter !== filter) {
                    return@fold
                }
                offset = entity.offset
                val list = mutableListOf<SealedNearbyPeople>()
                // The permission row heads the page only without the location permission, with
                // the default filter and a non-empty result.
                if (!hasCustomFilter && !nearbyContext.hasLocationPermission && entity.list.isNotEmpty()) {
                    list.add(NearbyPermission)
                }
                list.addAll(entity.list.map { NearbyPeople(it) })
                val pageItems = list.toList()
                // people gets its own mutable copy, so later appends do not change the posted
                // pageItems.
                people = pageItems.toMutableList()
                pageList.postValue(PageList(pageItems, entity.more, true))
            })
        }

        useCase(buildParams(true), ::listener)
    }
}
