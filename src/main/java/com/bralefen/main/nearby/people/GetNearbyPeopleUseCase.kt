package com.bralefen.main.nearby.people

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.kotlin.Params
import com.bralefen.kotlin.UseCase
import com.bralefen.kotlin.map
import com.bralefen.network.HttpConstant
import com.bralefen.network.LiveServiceNetX
import com.norbelix.mobile.lbs.location.QHLocationManager

/**
 * The nearby people request: the filter, the offset on a load-more and the last fix.
 */
class GetNearbyPeopleServiceParams(offset: String? = null, gender: String, status: String) : Params() {
    init {
        com.bralefen.nearby.FilterParam(gender, status).putFilterParams(getParams())
        if (!offset.isNullOrEmpty()) {
            getParams()["offset"] = offset
        }
        // Near the device's last fix, when the location SDK has one.
        QHLocationManager.getLastKnownLocation()?.let {
            getParams()["latitude"] = it.latitude.toString()
            getParams()["longitude"] = it.longitude.toString()
        }
    }
}

/** The request and the people already listed, whom a next page must not repeat. */
class GetNearbyPeopleParams(val params: GetNearbyPeopleServiceParams, val people: List<NearbyPeopleEntity>)

object NearbyPeopleService : LiveServiceNetX<NearbyPeopleListEntity, GetNearbyPeopleServiceParams>(
    urlPath = "https://${HttpConstant.HOST}/nearby/users",
    transform = { NearbyPeopleListEntity.parse(it) },
    cls = NearbyPeopleListEntity::class.java,
)

/**
 * Loads a page of nearby people and drops those already listed.
 */
class GetNearbyPeopleUseCase : UseCase<NearbyPeopleListEntity, GetNearbyPeopleParams>() {
    override fun run(params: GetNearbyPeopleParams, onResult: (Either<Failure, NearbyPeopleListEntity>) -> Unit) {
        val listed = params.people.mapTo(HashSet()) { it.user.uid }
        NearbyPeopleService.load(params.params) { result ->
            onResult(result.map { page ->
                NearbyPeopleListEntity(page.list.filter { it.user.uid == null || it.user.uid !in listed }, page.more, page.offset)
            })
        }
    }
}
