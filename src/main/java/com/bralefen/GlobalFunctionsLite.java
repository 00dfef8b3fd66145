package com.bralefen;

import android.graphics.Typeface;

/** App-wide helpers. */
public class GlobalFunctionsLite {
    /** The typeface amounts are shown in (the platform's condensed bold; the app ships no font). */
    public static Typeface getNumberTypeface() {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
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
