package com.bralefen.video_render;

/**
 * The live video's render surface.
 */
public class VideoRenderSurfaceViewPlugin {
    /**
     * On a low-end phone the video is drawn at a lower frame rate.
     */
    public static boolean IS_LOW_FRAME;
}
