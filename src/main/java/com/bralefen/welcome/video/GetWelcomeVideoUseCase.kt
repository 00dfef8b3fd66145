/*
 * Fetches the welcome videos for an app version from the server's /welcome/videos endpoint and
 * hands the outcome to a callback as an Either: Right with the list, or Left with a Failure. The
 * request carries the version as a GET parameter and is queued on HttpClient. The listener's
 * onResponse or onFailure then calls onResult. The companion holds a static list that starts
 * empty.
 */
package com.bralefen.welcome.video

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.network.HttpClient
import com.bralefen.network.HttpConstant
import com.bralefen.network.HttpError
import com.bralefen.network.Request.ModelRequest
import com.bralefen.network.Request.ModelRequestListener

/** Asks the server for the welcome videos of this version; WelcomeVideoActivity plays those kept. */
class GetWelcomeVideoUseCase {
    fun execute(params: WelcomeVideoRequestParams, onResult: (Either<Failure, List<@JvmSuppressWildcards WelcomeVideo>>) -> Unit) {
        val request = ModelRequest("https://" + HttpConstant.HOST + "/welcome/videos", object : ModelRequestListener<WelcomeVideoList> {
            override fun onAsyncResponse(bean: WelcomeVideoList?) {}
            override fun onResponse(bean: WelcomeVideoList?) {
                // A reply with no body or no videos field gives an empty list, so Right never
                // carries null.
                onResult(Either.Right(bean?.videos ?: emptyList()))
            }
            override fun onFailure(error: HttpError?, errno: Int, errmsg: String?, bean: WelcomeVideoList?) {
                // Every failure becomes a bare Failure, and the error, code and message are
                // dropped.
                onResult(Either.Left(Failure()))
            }
        })
        request.addGetParameter("version", params.version)
        // execute returns at once, and onResult runs later from the listener.
        HttpClient.addRequest(request)
    }

    class WelcomeVideoList {
        var videos: List<WelcomeVideo>? = null
    }

    companion object {
        @JvmStatic
        var welcomeVideos: List<WelcomeVideo> = emptyList()
    }
}
