// Stand-in for the video render SDK's detected hand gesture: its kind and place.
package com.bralefen.video_render;

public class GestureTransferInfo {
    public int type;
    public float x, y, width, height;
}
