// Stand-in for the video render SDK's render item: what a player widget plays (its kind, stream name, owner's uid).
package com.bralefen.video_render;

public class RenderItemInfo {
    public enum RenderType { PlayerM3u8, PlayerLink, Player360, LiveGL }

    public RenderType renderType;
    public String sn;
    public String uid;
    /** The stream's channel and its signature. */
    public String channel;
    public String usign;
    /** For the camera: front facing, the face model's path, whether gestures are looked for, and the live's mode. */
    public boolean frontCamera;
    public String mediapipeModelPath;
    public boolean isGestureFind;
    public int modeType;
    /** The beauty SDK for the camera: whether it is used, its licence file and its resource folders. */
    public boolean byteEffectEnable;
    public String licensePath, modelPath, composerPath, filterPath, makeupPath;
}
