package com.bralefen;

import android.content.Context;

import java.io.File;

/** App-wide helpers of the lite module. */
public class GlobalFunctionsLite {
    /** The app's own files folder (external where there is one, else internal), made if missing; ends in the separator. */
    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
