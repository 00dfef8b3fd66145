package com.bralefen;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/** App-wide helpers. */
public class GlobalFunctionsLite {
    /** The typeface amounts are shown in (the platform's condensed bold; the app ships no font). */
    public static Typeface getNumberTypeface() {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    /** Makes the directory and its parents; true when it is there afterwards. */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The app's cache folder, ending with a separator. */
    public static String getAppCachePath(Context context) {
        return context.getCacheDir().getPath() + File.separator;
    }

    /** The app's own files folder (external where there is one, else internal), made if missing; ends in the separator. */
    public static String getAppDir(android.content.Context context) {
        java.io.File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + java.io.File.separator;
    }
}
