package com.bralefen.render

import android.content.Context
import com.bralefen.video_render.RenderItemInfo
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.widget.LiveCameraEffectWidget

/** Finds the render engine's widgets by their user: a broadcaster's camera widget carries the effects. */
class LiveWidgetFactory {
    companion object {
        /** The camera widget of that user's stream, or null when it plays no camera here. */
        fun getWidget(uid: String?): LiveCameraEffectWidget? =
            VideoRenderEngine.INSTANCE.getLiveWidget(uid) as? LiveCameraEffectWidget

        /**
         * A camera widget for the own stream (info: its uid, channel and camera settings), facing front or
         * back; the caller adds it to the engine at its layer (zOrder).
         */
        fun createCameraWidget(frontCamera: Boolean, info: RenderItemInfo, zOrder: Int, context: Context): LiveCameraEffectWidget {
            val widget = LiveCameraEffectWidget()
            widget.updateRenderInfo(info)
            widget.setOrientation(frontCamera, 0)
            return widget
        }
    }
}
