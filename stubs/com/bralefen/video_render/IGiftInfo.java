// Stand-in for the video render SDK's gift description: what the renderer asks of a gift it is to
// play (its kind, its scripts, its PNG frames' folder, when to take its screenshot).
package com.bralefen.video_render;

public interface IGiftInfo {
    String generateDoodleScript(String texture);

    boolean isDoodleGift();

    String generateInteractiveScript(String url);

    boolean isInteractiveGift();

    boolean isPngGift();

    void loadPng(IGiftLoadListener listener);

    long getScreenShottime();
}
