// Stand-in for the video render SDK's camera control: its switch listener.
package com.bralefen.video_render.base;

public interface IBaseCameraControl {
    /** Told once the camera has switched. */
    interface ISwitchCamemaListener { void onCameraSwitched(); }
}
