package com.bralefen.utils;

import android.content.res.Resources;
import android.os.Build;

import java.util.Arrays;

/**
 * Facts about the device.
 */
public class DeviceUtils {
    /** The maker and model, as "Google Pixel 8"; set by initDeviceInfo. */
    public static String deviceName = Build.MANUFACTURER + " " + Build.MODEL;

    public static void initDeviceInfo() {
        deviceName = Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Whether the system draws its navigation bar on the screen (no hardware keys). */
    public static boolean hasNavigationBar() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && system.getBoolean(id);
    }

    /** Whether MMKV's native library is built for this device's processor (ARM). */
    public static boolean isMmkvSupported() {
        return Arrays.asList(Build.SUPPORTED_ABIS).contains("arm64-v8a")
                || Arrays.asList(Build.SUPPORTED_ABIS).contains("armeabi-v7a");
    }

    /** Whether a camera of this device can focus on a point touched (it takes autofocus regions). */
    public static boolean supportsTouchFocus() {
        android.hardware.camera2.CameraManager manager = (android.hardware.camera2.CameraManager)
                com.bralefen.env.AppEnvLite.getContext().getSystemService(android.content.Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                Integer regions = manager.getCameraCharacteristics(id).get(android.hardware.camera2.CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                if (regions != null && regions > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
