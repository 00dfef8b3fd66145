package com.bralefen.detail.floatwindow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.bralefen.env.AppEnvLite
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.Size
import java.lang.ref.WeakReference

/**
 * The small window a live keeps playing in over other screens. show() asks for the overlay permission
 * (opening its settings page when it's missing) and puts the window up with the room's intent; a tap on the
 * window goes back to the room and closes it. The window is sized from the video's size (a third of the
 * screen's width) and holds the room's play view and its mode dispatch while it is up.
 */
class WatchesLiveFloatWindowHelper private constructor() {
    private var container: FrameLayout? = null
    private var roomIntent: Intent? = null
    private var windowLayout = Rect()
    private var videoSize: Size? = null
    private var showing = false
    var audioOnly = false
        private set
    var liveId: String? = null
    var memberSettings: List<*>? = null
    var modeDispatch: Any? = null
    var watchWrapper: Any? = null
    var streamInfo: Any? = null
    var watchInfo: Any? = null

    fun isShowing(): Boolean = showing && container?.visibility == View.VISIBLE

    /** The window's place and size on the screen. */
    fun getWindowLayout(): Rect = Rect(windowLayout)

    fun applyWindowLayout(layout: Rect) {
        windowLayout = Rect(layout)
        val view = container ?: return
        val params = view.layoutParams as? WindowManager.LayoutParams ?: return
        params.x = layout.left
        params.y = layout.top
        params.width = layout.width()
        params.height = layout.height()
        windowManager().updateViewLayout(view, params)
    }

    fun setVideoSize(size: Size) {
        videoSize = size
    }

    /** The container the room's views go in while the window is up. */
    fun getFloatContainer(): ViewGroup = container ?: FrameLayout(AppEnvLite.getContext()).also { container = it }

    fun attachPlayView(playView: View) {
        (playView.parent as? ViewGroup)?.removeView(playView)
        getFloatContainer().addView(playView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Puts the window up for the room that the intent opens (audioOnly: the sound alone). Without the
     * overlay permission it opens the permission's page, tells the listener it waits, and returns false.
     */
    fun show(activity: Activity, intent: Intent, audioOnly: Boolean, listener: WatchesLiveFloatWindowPermissionListener?): Boolean {
        if (!hasPermission()) {
            try {
                activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
                listener?.onWaitingForPermission()
            } catch (e: Exception) {
                listener?.onCancel()
            }
            return false
        }
        roomIntent = intent
        this.audioOnly = audioOnly
        val view = getFloatContainer()
        view.setOnClickListener { backToRoom(it.context) }
        if (windowLayout.isEmpty) {
            val width = DisplayUtils.getScreenWidth() / 3
            val size = videoSize
            val height = if (size != null && size.width > 0) width * size.height / size.width else width * 16 / 9
            windowLayout = Rect(0, 0, width, height)
        }
        if (view.parent == null) {
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
            val params = WindowManager.LayoutParams(windowLayout.width(), windowLayout.height(), type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
            params.gravity = Gravity.TOP or Gravity.START
            params.x = windowLayout.left
            params.y = windowLayout.top
            windowManager().addView(view, params)
        }
        view.visibility = View.VISIBLE
        showing = true
        return true
    }

    /** Shows the window again after hide(). */
    fun show() {
        if (showing) container?.visibility = View.VISIBLE
    }

    fun hide() {
        container?.visibility = View.GONE
    }

    private fun backToRoom(context: Context) {
        val intent = roomIntent ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        close()
        context.startActivity(intent)
    }

    private fun close() {
        val view = container
        if (view != null && view.parent != null) {
            windowManager().removeView(view)
        }
        view?.removeAllViews()
        (watchWrapper as? com.bralefen.detail.SimpleWatchWrapper)?.linkWatchWrapper?.destroy(true) // the live it played stops
        container = null
        showing = false
        roomIntent = null
        modeDispatch = null
        watchWrapper = null
    }

    private fun windowManager() = AppEnvLite.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

    companion object {
        @JvmField
        val INSTANCE = WatchesLiveFloatWindowHelper()
        private var bound: WeakReference<Activity>? = null

        val helper: WatchesLiveFloatWindowHelper
            get() = INSTANCE

        fun hasPermission(): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(AppEnvLite.getContext())

        /** The room watched now (null: none), whose play the window may take over. */
        fun bind(activity: Activity?) {
            bound = activity?.let { WeakReference(it) }
        }

        fun getBoundActivity(): Activity? = bound?.get()

        /** The window comes back up over the screen (when it was put up and hidden). */
        fun showFloatWindow(context: Context) {
            INSTANCE.show()
        }

        fun closeFloatWindow() {
            INSTANCE.close()
        }
    }
}
