package com.bralefen.virtuallive.manager;

import android.os.Build;

import com.bralefen.env.AppEnvLite;

import java.io.File;

/**
 * The virtual live (AR avatar) mode: whether this device can run it and whether its resources have
 * been downloaded (into files/virtual_live).
 */
public class VirtualLiveManager {
    /** The virtual live's render needs Android 7.0 (OpenGL ES 3.1 contexts). */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** The downloaded resources' folder. */
    public static File getResourceDir() {
        return new File(AppEnvLite.getContext().getFilesDir(), "virtual_live");
    }

    /** True once the resources' folder holds files. */
    public static boolean isResourceReady() {
        String[] files = getResourceDir().list();
        return files != null && files.length > 0;
    }

    private static String currentMode = "";

    /** The link mode the user is in now ("video", "audio", "ar"). */
    public static void setCurrentMode(String mode) {
        currentMode = mode;
    }

    public static String getCurrentMode() {
        return currentMode;
    }

    private static String liveId = "";

    /** The live the user watches now ("" when none). */
    public static void setLiveId(String id) {
        liveId = id == null ? "" : id;
    }
}
