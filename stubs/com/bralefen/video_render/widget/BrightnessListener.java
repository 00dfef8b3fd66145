// Stand-in for the video render SDK's face brightness listener.
package com.bralefen.video_render.widget;

public interface BrightnessListener {
    void onFaceBrightness(int value);
    void onMessage(String msg);
}
