package com.bralefen.base

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.bralefen.manager.PreferenceManagerLite
import com.bralefen.utils.ActivityJumpUtils

/**
 * Guest ("youke") sessions: a visitor who uses the app without signing in holds a guest token in
 * the preferences while the session lasts.
 */
class YouKeManager private constructor() {

    /** Ends the guest session: its token leaves the preferences. */
    fun clearSession() {
        PreferenceManagerLite.removeKey(KEY_GUEST_TOKEN)
    }

    /** Opens the sign-in screen. */
    fun startLogin(activity: Activity) {
        ActivityJumpUtils.jumpLoginActivity(activity)
    }

    /** A sign-in that the guest finished successfully ends the guest session. */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            clearSession()
        }
    }

    companion object {
        private const val KEY_GUEST_TOKEN = "youke_token"
        private val instance = YouKeManager()

        @JvmStatic
        fun getInstance(): YouKeManager = instance

        /** Whether a guest session is on. */
        @JvmStatic
        val isYouKe: Boolean
            get() = !TextUtils.isEmpty(PreferenceManagerLite.getStringPref(KEY_GUEST_TOKEN))
    }

    private var attached: java.lang.ref.WeakReference<Activity>? = null

    /** The screen the guest session starts from (kept weakly). */
    fun attach(activity: Activity) {
        attached = java.lang.ref.WeakReference(activity)
    }

    /** Starts a guest session for a visitor who is not signed in and has none: a fresh guest token. */
    fun start() {
        if (!com.bralefen.user.UserUtilsLite.isLogin() && !isYouKe) {
            PreferenceManagerLite.putStringPref(KEY_GUEST_TOKEN, java.util.UUID.randomUUID().toString())
        }
    }

    /**
     * After a sign-out: the app goes on as a guest from a fresh home (the screens above it closed),
     * and the screen that signed out finishes.
     */
    fun switchToGuest(activity: Activity) {
        com.bralefen.main.MainActivity.startWithAccountExit(activity)
        activity.finish()
    }
}
