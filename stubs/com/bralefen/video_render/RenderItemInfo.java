// Stand-in for the video render SDK's render item: what a player widget plays (its kind, stream name, owner's uid).
package com.bralefen.video_render;

public class RenderItemInfo {
    public enum RenderType { PlayerM3u8 }

    public RenderType renderType;
    public String sn;
    public String uid;
}
