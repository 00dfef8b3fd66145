package com.bralefen.network

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.kotlin.Params

/**
 * GETs to an endpoint whose params name the type their reply's data is read into.
 */
object HttpGetHelper {
    /** Params of a GET whose reply's data is read into [cls]. */
    open class Query<T : Any>(val cls: Class<T>) : Params()

    fun <T : Any> get(url: String, params: Query<T>, callback: (Either<Failure, T>) -> Unit) {
        LiveServiceNetX<T, Query<T>>(url, null, params.cls).load(params, callback)
    }
}
