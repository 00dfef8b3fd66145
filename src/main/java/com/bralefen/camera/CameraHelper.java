package com.bralefen.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import com.bralefen.env.AppEnvLite;

/** The phone's cameras. */
public class CameraHelper {
    /** Whether the phone has a camera to open. */
    public static boolean checkCamera() {
        CameraManager cm = (CameraManager) AppEnvLite.getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            return cm != null && cm.getCameraIdList().length > 0;
        } catch (CameraAccessException e) {
            return false;
        }
    }
}
