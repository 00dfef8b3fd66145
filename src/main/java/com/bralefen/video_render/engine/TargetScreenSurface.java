package com.bralefen.video_render.engine;

/** The screen surface the render engine draws a widget's frames to. */
public class TargetScreenSurface {
}
