// Stand-in for the video render SDK's surface plugin: only its settings that the app reads and sets
// (the low frame rate flag, the live streams' scheduler URLs); it draws nothing.
package com.bralefen.video_render;

import com.bralefen.network.HttpConstant;

/**
 * The live video's render surface.
 */
public class VideoRenderSurfaceViewPlugin {
    /**
     * On a low-end phone the video is drawn at a lower frame rate.
     */
    public static boolean IS_LOW_FRAME;

    /**
     * The live streams' scheduler, on the API server (scheduleUrlTest on the test servers);
     * HostErrorCounter rewrites its host when that host fails over to its stand-by.
     */
    public static String scheduleUrl = "https://" + HttpConstant.apiHost + "/live/schedule";
    public static String scheduleUrlTest = "https://test." + HttpConstant.apiHost + "/live/schedule";
}
