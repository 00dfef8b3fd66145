package com.bralefen.user.net

import com.bralefen.bean.AuchorMeBean
import com.bralefen.manager.EventBusManager
import com.bralefen.network.HttpConstant
import com.bralefen.network.HttpError
import com.bralefen.network.HttpRequest
import com.bralefen.network.Request.ModelRequestListener
import com.bralefen.user.UserHttpManager
import com.bralefen.user.bean.UserBean

/**
 * The user server's requests: sign-in with an outside account, and the user's options.
 */
class UserNetHelper {
    companion object {
        /**
         * Signs in with an outside account: posts its rid, code and source; a signed-in user is
         * stored. The outcome goes on the app's bus as a UserBean of type 1 (errno, errmsg, the
         * user), and to the listener where there is one.
         */
        @JvmStatic
        fun requestActive(params: UserRequestActiveParams, listener: ModelRequestListener<AuchorMeBean>?) {
            val request = UserHttpManager.SignInRequest(HttpConstant.Login.ACTIVE, params.source,
                object : ModelRequestListener<AuchorMeBean> {
                    override fun onAsyncResponse(bean: AuchorMeBean?) {
                        listener?.onAsyncResponse(bean)
                    }

                    override fun onResponse(bean: AuchorMeBean?) {
                        post(0, "", bean)
                        listener?.onResponse(bean)
                    }

                    override fun onFailure(error: HttpError?, errno: Int, errmsg: String?, bean: AuchorMeBean?) {
                        post(errno, errmsg, bean)
                        listener?.onFailure(error, errno, errmsg, bean)
                    }
                })
            request.addPostParameter("rid", params.rid)
            request.addPostParameter("source", params.source)
            request.addPostParameter("code", params.code)
            request.addPostParameter("login_type", params.loginType.toString())
            request.addPostParameter("tourist_nickname", params.touristNickName)
            request.addPostParameter("live_uid", params.liveUserId)
            com.bralefen.network.HttpClient.addRequest(request)
        }

        /** Sends the user's options (name to "Y"/"N" and the like) to USER_OPTIONS; the reply is not used. */
        @JvmStatic
        fun updateUserOptions(options: Map<String, String>) {
            val request = com.bralefen.network.Request.ModelRequest(HttpRequest.POST, HttpConstant.Login.USER_OPTIONS,
                object : ModelRequestListener<Any> {
                    override fun onAsyncResponse(bean: Any?) {}
                    override fun onResponse(bean: Any?) {}
                    override fun onFailure(error: HttpError?, errno: Int, errmsg: String?, bean: Any?) {}
                })
            request.addPostParameter("uid", com.bralefen.user.UserUtilsLite.getUserId())
            for ((name, value) in options) {
                request.addPostParameter(name, value)
            }
            com.bralefen.network.HttpClient.addRequest(request)
        }

        /** Follows uid (from: where the follow started); the outcome is a UserBean of type 3. */
        @JvmStatic
        fun follow(uid: String?, from: String?) {
            Follow.send(HttpConstant.Profile.FOLLOW, uid, 3, from)
        }

        /** Unfollows uid; the outcome is a UserBean of type 4. */
        @JvmStatic
        fun cancelFollow(uid: String?) {
            Follow.send(HttpConstant.Profile.UNFOLLOW, uid, 4, null)
        }

        /** Sends changes of the signed-in user's profile (a JSON object of the fields) to MODIFY_INFO. */
        @JvmStatic
        fun modifyUserInfo(info: String, listener: com.bralefen.network.HttpListener<String>?) {
            val request = com.bralefen.network.Request.StringRequest(HttpRequest.POST, HttpConstant.Profile.MODIFY_INFO, listener)
            request.addPostParameter("uid", com.bralefen.user.UserUtilsLite.getUserId())
            request.addPostParameter("info", info)
            com.bralefen.network.HttpClient.addRequest(request)
        }

        private fun post(errno: Int, errmsg: String?, bean: AuchorMeBean?) {
            val event = UserBean(1)
            event.errno = errno
            event.errmsg = errmsg
            event.anchorBean = bean
            EventBusManager.getInstance().eventBus.post(event)
        }

        /**
         * Follows uid (from, and the live it happened in, liveId) and tells the listener: the reply's
         * errno 0 is a success, anything else a failure. The outcome also goes on the bus (type 3).
         */
        @JvmStatic
        fun follow(uid: String?, from: String?, liveId: String?, listener: ModelRequestListener<com.lidroid.xutils.BaseBean>?) {
            val request = com.bralefen.network.Request.StringRequest(HttpRequest.POST, HttpConstant.Profile.FOLLOW,
                object : com.bralefen.network.HttpListener<String> {
                    override fun onResponse(response: String?) {
                        val bean = com.lidroid.xutils.BaseBean()
                        try {
                            val json = org.json.JSONObject(response ?: "")
                            bean.errno = json.optInt("errno")
                            bean.errmsg = json.optString("errmsg")
                        } catch (e: Exception) {
                            bean.errno = -1
                        }
                        val event = UserBean(3, uid)
                        event.errno = bean.errno
                        event.errmsg = bean.errmsg
                        EventBusManager.getInstance().eventBus.post(event)
                        if (bean.errno == 0) {
                            listener?.onAsyncResponse(bean)
                            listener?.onResponse(bean)
                        } else {
                            listener?.onFailure(HttpError(bean.errmsg, bean.errno), bean.errno, bean.errmsg, bean)
                        }
                    }

                    override fun onFailure(error: HttpError?) {
                        val event = UserBean(3, uid)
                        event.errno = -1
                        event.errmsg = error?.message
                        EventBusManager.getInstance().eventBus.post(event)
                        listener?.onFailure(error, -1, error?.message, null)
                    }
                })
            request.addPostParameter("uid", com.bralefen.user.UserUtilsLite.getUserId())
            request.addPostParameter("follow_uid", uid)
            request.addPostParameter("from", from ?: "")
            request.addPostParameter("liveid", liveId ?: "")
            com.bralefen.network.HttpClient.addRequest(request)
        }

        /**
         * An answer's errno about the account itself: a banned (1105) or suspended (1147) account
         * goes on the app's bus as a UserBean of type 20 with that errno (the home signs the user
         * out); any other errno is left to the caller.
         */
        @JvmStatic
        fun handleErrorCode(errno: Int) {
            if (errno == 1105 || errno == 1147) {
                val event = UserBean(20)
                event.errno = errno
                EventBusManager.getInstance().eventBus.post(event)
            }
        }

        /** The text to show for an answer's errno: a banned account (1105) has its own, any other the server's message. */
        @JvmStatic
        fun getErrorMessage(errno: Int, errmsg: String?): String? =
            if (errno == 1105) com.bralefen.env.AppEnvLite.getContext().getString(cn.ruzuo.hj.R.string.banned_title) else errmsg
    }

    /** The follow requests; their outcome goes on the app's bus as a UserBean of type 3 (follow) or 4 (unfollow). */
    object Follow {
        @JvmStatic
        fun send(url: String, uid: String?, type: Int, from: String?) {
            val request = com.bralefen.network.Request.StringRequest(HttpRequest.POST, url,
                object : com.bralefen.network.HttpListener<String> {
                    override fun onResponse(response: String?) {
                        val event = UserBean(type, uid)
                        try {
                            val json = org.json.JSONObject(response ?: "")
                            event.errno = json.optInt("errno")
                            event.errmsg = json.optString("errmsg")
                        } catch (e: Exception) {
                            event.errno = -1
                        }
                        EventBusManager.getInstance().eventBus.post(event)
                    }

                    override fun onFailure(error: HttpError?) {
                        val event = UserBean(type, uid)
                        event.errno = -1
                        event.errmsg = error?.message
                        EventBusManager.getInstance().eventBus.post(event)
                    }
                })
            request.addPostParameter("uid", com.bralefen.user.UserUtilsLite.getUserId())
            request.addPostParameter("follow_uid", uid)
            if (from != null) {
                request.addPostParameter("from", from)
            }
            com.bralefen.network.HttpClient.addRequest(request)
        }
    }
}
