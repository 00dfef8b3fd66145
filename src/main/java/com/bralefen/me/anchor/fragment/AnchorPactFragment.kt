/*
 * Shows the platform's streamer rules page in an embedded web view as one step of a multi-step
 * streamer flow, with buttons to go back and to accept. onViewCreated binds the top bar, the
 * accept button and the loading and error views, then calls loadPage. loadPage rewrites the page
 * URL through hostReplace, syncs cookies for that URL, builds a SonicWebView with a JavaScript
 * bridge, attaches it to the container and registers a client whose callbacks switch the loading
 * and error views and report failures. The same hostReplace instance is used both for the URL
 * rewrite and by the error callbacks.
 */
package com.bralefen.me.anchor.fragment

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.ruzuo.hj.R
import com.engine.logfile.LogManager
import com.bralefen.env.AppEnvLite
import com.bralefen.env.H5Utils
import com.bralefen.h5plugin.utils.H5HostReplace
import com.bralefen.h5plugin.webviewinterface.DefaultJavaInterface
import com.bralefen.main.activedialog.ActiveDialogActivity
import com.bralefen.me.anchor.AnchorActivity
import com.bralefen.me.anchor.AnchorRouter
import com.bralefen.network.HttpUtils
import com.bralefen.network.service.warning.WarningReportService
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.user.CookieUtils
import com.bralefen.utils.LivingLog
import com.bralefen.utils.StringUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.ViewUtils
import com.bralefen.views.TopBarView
import com.bralefen.views.common.ViewError
import com.bralefen.webview.RoundCornerWebView
import com.bralefen.webview.SonicHelper
import com.bralefen.webview.SonicWebView
import com.bralefen.webview.WebViewGoneInfo

class AnchorPactFragment : Fragment() {
    private var container: RelativeLayout? = null
    var loadingView: View?=null
        private set
    var errorView: ViewError? = null
        private set
    private var sonicWebView: SonicWebView? = null
    private val hostReplace = H5HostReplace()
    private val javaInterface = DefaultJavaInterface()

    /**
     * Resolved lazily on first use: walks up the parent fragments to the nearest one implementing
     * AnchorRouter, falls back to the host activity, and is null if neither implements it.
     */
    val router: AnchorRouter? by lazy {
        var parent = parentFragment
        while (parent != null && parent !is AnchorRouter) {
            parent = parent.parentFragment
        }
        (parent as? AnchorRouter) ?: activity as? AnchorRouter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.qi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topbar= view.findViewById<TopBarView>(R.id.dk0)
        val tvAnchorPactKnow= view.findViewById<TextView>(R.id.dm0)
        container = view.findViewById(R.id.efx)
        loadingView = view.findViewById(R.id.bse)
        errorView = view.findViewById(R.id.ag5)
        topbar.titleView.text = "示例直播平台管理规定"
        topbar.mLeft.setOnClickListener {
            router?.onBackPressed()
        }
        // The host must be an AnchorActivity; the cast throws a ClassCastException otherwise.
        val anchorActivity = (activity as AnchorActivity)
        // Read once when the view is created, so the button label and its action stay fixed even
        // if the step state changes later.
        val isFinalStep=anchorActivity.isLastStep()
        tvAnchorPactKnow.text = if(isFinalStep) "我知道了" else  "我知道了 下一步"
        tvAnchorPactKnow.setOnClickListener {
            if(isFinalStep){
                anchorActivity.complete()
            }else {
                router?.nextStep()
            }
        }
        loadPage()
    }

    /**
     * Clearing the container first means a repeated call replaces the web view rather than
     * stacking a second one.
     */
    private fun loadPage() {
        container?.removeAllViews()
        val loadUrl: String =  "https://activity.app.example/pagenew/hjzblswmzbgy/index.html"
        val url = hostReplace.replaceHost(loadUrl, javaInterface)

        // Cookies are synced for the rewritten URL before the web view is built and loaded, so the
        // first request already carries them.
        val cookies = HttpUtils.getCookies(url)
        CookieUtils.syncCookiesWithDomain(context, url, "", cookies)

        sonicWebView = SonicHelper.getInstance(context).buildSonic(url)
        // The user agent and the JavaScript bridge are set before loadUrl at the end, so the page
        // sees both from its first load.
        sonicWebView?.setUserAgent(HttpUtils.getUserAgent())?.addJavascriptInterface(
            javaInterface,
            DefaultJavaInterface.Companion.getInterfaceName()
        )
        sonicWebView?.let {
            val webView: RoundCornerWebView? = it.buildWebView(context)

            // addView throws if the view still has a parent, which is why the detach comes first.
            ViewUtils.removeFromParent(webView)
            // -1 is MATCH_PARENT for both width and height, so the web view fills the container.
            container?.addView(webView, RelativeLayout.LayoutParams(-1, -1))
            sonicWebView?.setSonicClient(object : SonicWebView.SonicClient() {
                override fun onPageFinished(sonicView: SonicWebView?, view: WebView?, url: String?) {
                    loadingView?.visibility = View.GONE
                    hostReplace.reportHostError(url)
                }

                override fun onPageStarted(sonicView: SonicWebView?, view: WebView?, url: String?, facIcon: Bitmap?) {
                    // Hiding the error view here is what clears it after a retry, since reload
                    // starts a new page load.
                    loadingView?.visibility = View.VISIBLE
                    errorView?.visibility = View.GONE
                }

                override fun onReceivedError(
                    sonicView: SonicWebView?,
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    hostReplace.onLoadError(view, errorCode)
                    LivingLog.log("BaseFragment", "onReceivedError code=$errorCode,desc=$description")
                    webView?.onReceivedError()
                    WarningReportService.instance.reportWebError("BaseFragment", failingUrl, errorCode, description, view?.url)
                    // Only host-lookup, connect and timeout failures show the toast and the retry
                    // view; for example ERROR_TIMEOUT offers a retry, while any other code is only
                    // logged and reported.
                    if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT) {
                        ToastUtils.showToast(
                            AppEnvLite.getContext(),
                            StringUtils.getString(R.string.dr))
                        errorView?.apply {
                            visibility = View.VISIBLE
                            retryView.setOnClickListener {
                                webView?.reload()
                            }
                        }
                    }
                    // Runs for every error code, so the spinner never stays up after a failure.
                    loadingView?.visibility = View.GONE
                }

                override fun onReceivedHttpError(sonicView: SonicWebView?, view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                    LivingLog.log("sonicWebView", "---onReceivedHttpError")
                    // request and errorResponse are asserted non-null, so a null from the caller
                    // throws here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        hostReplace.onResponseReceived(view, errorResponse)
                        val failingUrl = request!!.url.toString()
                        WarningReportService.instance.reportWebError("BaseFragment", failingUrl, errorResponse!!.statusCode, errorResponse.reasonPhrase, view?.url)
                    }
                }

                override fun onReceivedSslError(sonicView: SonicWebView?, view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    LivingLog.log("sonicWebView", "---onReceivedSslError")
                    // Reported with code -1 because an SSL error has no HTTP status; nothing is
                    // reported when either argument is null.
                    if (handler != null && error != null) {
                        val failingUrl = error.url
                        val info: String = error.toString()
                        WarningReportService.instance.reportWebError(ActiveDialogActivity.TAG, failingUrl, -1, info, view?.url)
                    }
                }

                override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // url here is the rewritten page URL captured from loadPage, not the web
                        // view's current address.
                        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "h5_renderprocessgone", WebViewGoneInfo.getMap("AnchorPactFragment",detail?.didCrash() ?: false,url))
                        LogManager.getInstance().logMessage("webview", "AnchorPactFragment onRenderProcessGone ${detail?.didCrash()}")
                    }
                    // Whether the crash counts as handled is decided by H5Utils, not by this
                    // fragment.
                    return H5Utils.Companion.shouldHandleRenderProcessGone()
                }

                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                    // Returning null leaves every resource request to the default loading.
                    return null
                }

                override fun shouldOverrideUrlLoading(sonicView: SonicWebView?, view: WebView?, url: String?): Boolean {
                    // Returns true for every URL, the web view convention for marking a navigation
                    // as handled by the app.
                    return true
                }
            })
        }
        ((sonicWebView?:null))?.loadUrl(url)
    }

    companion object {
        /**
         * Stores both strings in the arguments bundle under "param1" and "param2", the keys
         * onCreate reads back.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AnchorPactFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
