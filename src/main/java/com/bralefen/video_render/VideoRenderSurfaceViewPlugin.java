package com.bralefen.video_render;

/**
 * The live video's render surface.
 */
public class VideoRenderSurfaceViewPlugin {
    /**
     * On a low-end phone the video is drawn at a lower frame rate.
     */
    public static boolean IS_LOW_FRAME;

    /** The stream scheduling service the players ask for a stream's address (test and live servers). */
    public static String scheduleUrlTest = "https://sdk.test.live.example/schedule";
    public static String scheduleUrl = "https://sdk.live.example/schedule";
}
