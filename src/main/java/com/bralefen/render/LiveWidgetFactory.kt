package com.bralefen.render

import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.widget.LiveCameraEffectWidget

/** Finds the render engine's widgets by their user: a broadcaster's camera widget carries the effects. */
class LiveWidgetFactory {
    companion object {
        /** The camera widget of that user's stream, or null when it plays no camera here. */
        fun getWidget(uid: String?): LiveCameraEffectWidget? =
            VideoRenderEngine.INSTANCE.getLiveWidget(uid) as? LiveCameraEffectWidget
    }
}
