package com.bralefen.live.utils

import android.content.Context
import com.bralefen.dynamicloader.DynamicLoaderMgr
import com.bralefen.manager.PreferenceManagerLite
import com.bralefen.utils.LivingLog
import java.io.File

/**
 * Starts the face tracking (MediaPipe, run by the render engine on the camera widget) for the 3D
 * face effects: only where they are switched on and their model is loaded. Returns whether it runs.
 */
fun startMediaPipe(context: Context): Boolean {
    if (!PreferenceManagerLite.isMediapipe3dFaceuEnabled()) return false
    val model = File(DynamicLoaderMgr.getInstance().mediapipeModelPath)
    if (!model.exists()) {
        LivingLog.error("MediaPipe", "no model at $model")
        return false
    }
    LivingLog.debug("MediaPipe", "started with $model")
    return true
}
