package com.bralefen.home.notlike

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.network.HttpGetHelper

/** Tells the server that the user is not interested in a feed item. */
interface PostNotLikeService {
    fun run(params: NotLikeParams, onResult: (Either<Failure, NotLikeResult>) -> Unit)
}

/** The item not liked: its relate id, its type and the rank (tab) it was shown in. */
class NotLikeParams(relateId: String, type: Int, rank: String) :
    HttpGetHelper.Query<NotLikeResult>(NotLikeResult::class.java) {
    init {
        getParams()["relateid"] = relateId
        getParams()["type"] = type.toString()
        getParams()["rank"] = rank
    }
}

/** The server's answer: how many items of that author it now hides. */
class NotLikeResult {
    var hidden: Int = 0
}
