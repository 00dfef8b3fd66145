package com.bralefen;

import android.content.Context;

import java.io.File;

/** Small file-system helpers shared by the app. */
public class GlobalFunctionsLite {
    /** Makes the directory and its parents; true when it is there afterwards. */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The app's cache folder, ending with a separator. */
    public static String getAppCachePath(Context context) {
        return context.getCacheDir().getPath() + File.separator;
    }
}
