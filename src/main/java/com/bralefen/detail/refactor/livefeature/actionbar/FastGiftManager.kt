/*
 * Handles two flows for a fast gift: opening its H5 page and fetching the gift from the server.
 * jumpToGift opens an in-app web page that carries the author and relate id. getExternalGift sends
 * a request with the user, anchor, address, relate id and room, and passes the parsed FastGift to
 * the caller's callback unless the callback intercepts it. Failures and async responses are
 * dropped, so on an error the callback is never called.
 */
package com.bralefen.detail.refactor.livefeature.actionbar

import android.app.Activity
import android.text.TextUtils
import com.didiglobal.booster.instrument.ShadowToast
import com.bralefen.nearby.live.LocationHelper
import com.bralefen.network.HttpClient
import com.bralefen.network.HttpConstant
import com.bralefen.network.HttpError
import com.bralefen.network.HttpRequest
import com.bralefen.network.Request.ModelRequest
import com.bralefen.network.Request.ModelRequestListener
import com.bralefen.user.UserUtilsLite
import com.bralefen.utils.ActivityJumpUtils
import com.bralefen.utils.JumpUtils.H5Inner

class FastGiftManager {

    companion object {
        fun create(): FastGiftManager {
            return FastGiftManager()
        }
    }

    fun jumpToGift(context: Activity?, gift: FastGift?, author: String?, relateId: String?) {
        // Missing inputs return silently. The login check comes before the URL check, so a
        // logged-out user is sent to login even when the gift has no URL.
        if (gift == null || context == null) {
            return
        }
        if (!UserUtilsLite.isLogin()) {
            ActivityJumpUtils.jumpLoginActivity(context)
            return
        }
        if (TextUtils.isEmpty(gift.url)) {
            // An empty URL shows a toast instead of opening a blank page.
            ShadowToast.show(ShadowToast.makeText(context, "暂时无法跳转,请稍后再试!", 1))
            return
        }
        val h5Inner = H5Inner.create(gift.url)
        h5Inner.setAuthor(author)
        h5Inner.setRelateId(relateId)
        h5Inner.start(context)
    }

    fun getExternalGift(
        author: String?,
        relateId: String?,
        roomId: String?,
        callback: FastGiftRequestCallback
    ) {
        // A blank author or relateId sends no request, and the callback is never called.
        if (author.isNullOrBlank() || relateId.isNullOrBlank()) return
        val modelRequestListener = object : ModelRequestListener<FastGift> {
            override fun onAsyncResponse(response: FastGift?) {
            }

            override fun onFailure(e: HttpError?, errno: Int, msg: String?, response: FastGift?) {
            }

            override fun onResponse(response: FastGift?) {
                // shouldIntercept is asked when the response arrives, using this request's
                // relateId. This lets the caller drop a response it no longer wants, for example
                // after moving to another relate id.
                if (!callback.shouldIntercept(relateId)) {
                    callback.onGiftLoaded(response)
                }
            }
        }
        val request: HttpRequest<*> = ModelRequest<FastGift>(
            0,
            HttpConstant.ACTIVITY.GET_EXTERNAL_GIFT,
            modelRequestListener
        )
        // Logged-out users are sent as uid "0".
        request.addGetParameter("uid", (if (UserUtilsLite.isLogin()) UserUtilsLite.getUserId() else "0"))
        request.addGetParameter("anchor", author)
        request.addGetParameter("addr", LocationHelper.Companion.getAddress())
        request.addGetParameter("releateid", relateId)
        request.addGetParameter("roomid", roomId)
        HttpClient.addRequest(request)
    }

    /**
     * Implemented by the caller. onGiftLoaded may receive null when the response has no parsed
     * body.
     */
    interface FastGiftRequestCallback {
        fun onGiftLoaded(gift: FastGift?)
        fun shouldIntercept(relateId: String?): Boolean
    }
}
