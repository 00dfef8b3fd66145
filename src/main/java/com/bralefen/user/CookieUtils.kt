/*
 * Writes login cookies into the WebView CookieManager for one domain: userId, token and h5_token.
 * syncCookiesWithDomain first resolves the domain, then keeps any h5_token already stored for a
 * logged-in user. Next it writes the cookies and finally persists the store. syncCookies is a
 * shorter entry point that uses the mutable domain field as the default.
 */
package com.bralefen.user

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

object CookieUtils {

    /**
     * 设置h5_token登录态
     *
     * @param context
     * @param url
     * @param token
     * @param domain
     */
    @JvmStatic
    @JvmOverloads
    fun syncCookiesWithDomain(context: Context?, url: String?, token: String?, domain: String? = CookieUtils.domain) {
        // A null or empty domain falls back to the object's domain field. A non-empty domain is
        // only logged.
        var domain = domain
        // A null or empty url returns before any cookie is read or written.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val userId: String
        var oldCookies: String? = null
        if (!domain.isNullOrEmpty()) {
            Log.e("h5token", "CookieUtils" + " domain = " + domain + " - " + url)
        } else {
            domain = CookieUtils.domain
        }
        CookieSyncManager.createInstance(context).sync()
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        var oldCookie: String = ""
        // Existing cookies are read only for a logged-in user. Otherwise oldCookies stays null and
        // no earlier h5_token is carried over.
        if (UserUtilsLite.isLogin()) {
            oldCookies = manager.getCookie("$domain/")
        }
        if (!TextUtils.isEmpty(oldCookies)) {
            if (oldCookies!!.contains("h5_token=")) {
                // Takes the first entry that contains h5_token=, trimmed. For example, "a=1;
                // h5_token=xyz" gives "h5_token=xyz".
                val cookiesList = oldCookies.split(";").toTypedArray()
                for (name in cookiesList) {
                    if (!TextUtils.isEmpty(name) && name.contains("h5_token=")) {
                        oldCookie = name.trim { it <= ' ' }
                        break
                    }
                }
            }
        }
        // The userId cookie is set only when a user id exists. The token cookie below is set in
        // every case.
        if (!TextUtils.isEmpty(UserUtilsLite.getUserId())) {
            userId = UserUtilsLite.getUserId()
            manager.setCookie("$domain/", "userId=$userId; Domain=$domain")
        }
        manager.setCookie("$domain/", "token=" + UserUtilsLite.getToken() + "; Domain=" + domain)

        // A passed token takes precedence over the preserved one. If neither exists, no h5_token
        // cookie is written.
        if (!TextUtils.isEmpty(token)) {
            manager.setCookie("$domain/", "h5_token=" + token + "; Domain=" + domain)
        } else if (!TextUtils.isEmpty(oldCookie)) {
            manager.setCookie("$domain/", "$oldCookie; Domain=$domain")
        }

        // For urls that do not contain this host text, the token cookies are written again. They
        // go to the domain, or to the url itself when the domain is empty.
        if (!url!!.contains("liveapp.example")) {
            if (!TextUtils.isEmpty(domain)) {
                manager.setCookie("$domain/", "token=" + UserUtilsLite.getToken() + "; Domain=" + domain)
                if (!TextUtils.isEmpty(token)) {
                    manager.setCookie("$domain/", "h5_token=" + token + "; Domain=" + domain)
                }
            } else {
                manager.setCookie(url, "token=" + UserUtilsLite.getToken())
                if (!TextUtils.isEmpty(token)) {
                    manager.setCookie(url, "h5_token=$token")
                }
            }
        }

        //To get things working for Api >= 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.flush()
        } else {
            CookieSyncManager.getInstance().sync()
        }
    }

    /**
     * 设置h5_token登录态
     *
     * @param context
     * @param url
     * @param h5Token
     */
    @JvmStatic
    @JvmOverloads
    fun syncCookies(context: Context?, url: String?, h5Token: String?) {
        // Always uses the default value of the domain field, read at the time of the call.
        syncCookiesWithDomain(context, url, h5Token)
    }

    /**
     * 种cookie的默认domain
     */
    @JvmField
    var domain = ".liveapp.example"
}
