package com.bralefen.env

/**
 * Rules the app's web pages share.
 */
class H5Utils {
    companion object {
        /**
         * Whether a page whose render process went away is handled by the app (the page is given
         * up) rather than letting the system end the app.
         */
        fun shouldHandleRenderProcessGone(): Boolean = true
    }
}
