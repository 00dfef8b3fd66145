/*
 * Connects WebView loading to HostErrorCounter. URLs are rewritten before they load, and
 * connection, DNS and SSL handshake failures on auto-replaceable hosts are recorded as host
 * errors. A host is cleared from the counter only while no load error has been seen. Nothing
 * happens until enabled is set, and failed is never reset, so after one error reportHostError
 * stays inert for this instance's life.
 */
package com.bralefen.h5plugin.utils

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import com.bralefen.env.AppEnvLite
import com.bralefen.h5plugin.webviewinterface.DefaultJavaInterface
import com.bralefen.host.HostErrorCounter
import com.bralefen.network.HttpUtilsLite

class H5HostReplace {

	/**
	 * While enabled is false, every method here does nothing and replaceHost returns its input
	 * unchanged, or "" for a null url. The page that uses it turns it on (ActivityH5Inner does).
	 */
	var enabled = false
	private var failed = false

	@RequiresApi(21)
	fun onResponseReceived(view: WebView?, errorResponse: WebResourceResponse?) {
	}

	fun onLoadError(view: WebView?, errorCode: Int) {
		if (!enabled) {
			return
		}
		failed = true

		// Other error codes still set failed above but are not counted against the host.
		if (errorCode != WebViewClient.ERROR_CONNECT
		        && errorCode != WebViewClient.ERROR_HOST_LOOKUP
		        && errorCode != WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
			return
		}
		val url = view?.url ?: return
		val uri = Uri.parse(url)
		val host = uri.host
		if (host == null) {
			return
		}
		val counter = HostErrorCounter
		// Errors while the network is down are not recorded, so an offline device is not blamed on
		// the host.
		if (counter.isAutoReplaceHost(host) && HttpUtilsLite.isNetworkAvailable(AppEnvLite.getContext())) {

			counter.recordHostError(host)
		}
	}

	fun replaceHost(url: String?, dji: DefaultJavaInterface?): String {
		//先替换dns域名，再应用替换规则
		if (!enabled || url == null) {
			return url ?: ""
		}
		val counter = HostErrorCounter
		val dsnReplaced = counter.replaceDnsHost(url)
		val replaced = counter.applyReplaceRule(dsnReplaced)
		// Only ever sets the flag to true; an unchanged URL leaves whatever value dji already
		// holds.
		if (!TextUtils.equals(url, replaced) && dji != null) {
			dji.setHostReplaced(true)
		}
		return replaced
	}

	fun reportHostError(url: String?) {
		if (enabled && !failed && !TextUtils.isEmpty(url)) {
			val uri = Uri.parse(url!!)
			val host = uri.host
			HostErrorCounter.removeHost(host)
		}
	}
}
