package com.bralefen.main.nearby.people

/**
 * A row of the nearby people page: a person, or the location permission request.
 */
sealed class SealedNearbyPeople

data class NearbyPeople(val entity: NearbyPeopleEntity) : SealedNearbyPeople()

object NearbyPermission : SealedNearbyPeople()
