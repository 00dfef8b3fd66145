/*
 * Sends the not-like params as an HTTP GET to the hot-card dislike endpoint and passes the Either
 * result, a Failure or a NotLikeResult, straight to the callback.
 */
package com.bralefen.home.notlike

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.network.HttpConstant
import com.bralefen.network.HttpGetHelper

/**
 * Post Not Like Service
 * Http impl
 */
object PostNotLikeServiceImpl : PostNotLikeService {

    override fun run(params: NotLikeParams, onResult: (Either<Failure, NotLikeResult>) -> Unit) {
        HttpGetHelper.get(HttpConstant.HotCard.DISLIKECOVER, params) { onResult(it) }
    }
}
