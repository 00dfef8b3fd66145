package com.bralefen.h5plugin.webviewinterface

import android.webkit.JavascriptInterface

/**
 * The object the app's web pages reach under getInterfaceName(); it tells them whether their host
 * was replaced.
 */
class DefaultJavaInterface {
    private var hostReplaced = false

    fun setHostReplaced(replaced: Boolean) {
        hostReplaced = replaced
    }

    @JavascriptInterface
    fun isHostReplaced(): Boolean = hostReplaced

    companion object {
        fun getInterfaceName(): String = "huajiao"
    }
}
