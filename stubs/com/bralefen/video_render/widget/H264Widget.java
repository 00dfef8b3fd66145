// Stand-in for the video render SDK's looping H264 clip widget (a voice room's moving wallpaper); it draws nothing.
package com.bralefen.video_render.widget;

public class H264Widget extends BaseWidget {
    private final String url;

    public H264Widget(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
