package com.bralefen.utils;

import android.os.Build;

/**
 * Facts about the device.
 */
public class DeviceUtils {
    /** The maker and the model, as "Xiaomi MI 9". */
    public static String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
}
