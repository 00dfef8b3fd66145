// Stand-in for the video render SDK's detected hand gesture.
package com.bralefen.video_render;

public class GestureTransferInfo {
}
