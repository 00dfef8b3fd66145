package com.bralefen.cover;

import android.content.Context;
import android.os.Build;

/**
 * Loads the secondary dex files before the app starts on Android versions older than Lollipop,
 * which have no native multidex. From Lollipop on the runtime loads them itself.
 */
public class LoadDexActivity {
    public static boolean isMainDexLoaded(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean needLoadDex(Context context) {
        return !isMainDexLoaded(context);
    }

    public static void loadDex(Context context) {
        androidx.multidex.MultiDex.install(context);
    }
}
