// Stand-in for the video render SDK's display modes: how a widget's picture fits its viewport
// (CLIP crops to fill, FULL shows it whole).
package com.bralefen.video_render;

public enum DisplayMode { CLIP, FULL }
