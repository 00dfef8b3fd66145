/*
 * Handles capture images named with a "capture_<roomid>_" prefix. It wipes the capture directory
 * and tells gift and "fu" captures apart by a marker after the room id. It also reads a time from
 * the end of a name and lists a room's captures as Uri strings, from MediaStore or the capture
 * directory as PreferenceManager.useMediaStore() decides.
 */
package com.bralefen.gift;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bralefen.manager.PreferenceManager;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.MediaStoreCompat;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class GiftCaptureUtil {
    public static void clearCaptureFiles(final Context context) {
        // The directory is resolved on the calling thread, but deletion runs on AsyncTask's shared
        // pool, so the method returns before any file is gone. Every entry is deleted whatever its
        // room, and any exception is only printed.
        final String path = FileUtilsLite.getCaptureDir(context);

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(path);
                    if (dir.exists()) {
                        File[] files = dir.listFiles();
                        for (File f : files)
                            FileUtilsLite.deleteFile(f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean matchesCapture(String roomId, String fileName) {
        boolean match = false;
        return match;
    }

    public static boolean isGiftCapture(String roomid, String name) {
        if (TextUtils.isEmpty(roomid) || TextUtils.isEmpty(name))
            return false;
        // This is a contains test, not a prefix test. The underscores make room "1" fail on
        // "capture_12_gi_3.jpg" while room "12" matches.
        return name.contains("capture_" + roomid + "_gi_");
    }

    public static boolean isFuCapture(String roomid, String name) {
        if (TextUtils.isEmpty(roomid) || TextUtils.isEmpty(name))
            return false;
        return name.contains("capture_" + roomid + "_fu_");
    }

    public static long parseCaptureTime(String file) {
        try {
            // For "capture_12_gi_1700.jpg" the text from the last underscore is "_1700.jpg", which
            // becomes "1700". A name with no underscore, or with a non-numeric tail, falls back to
            // the current time.
            String t = file.substring(file.lastIndexOf("_")).replace(".jpg", "").replace("_", "");
            return Long.parseLong(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    public static ArrayList<String> listCaptures(Context context, String roomid) {
        List<Uri> files = null;
        if (PreferenceManager.useMediaStore()) {
            String prefix = "capture_" + roomid + "_";
            files = MediaStoreCompat.INSTANCE.queryUris(MediaStoreCompat.DIR_TYPE.ALBUM, prefix);
        } else {
            String path = FileUtilsLite.getCaptureDir(context);
            files = MediaStoreCompat.INSTANCE.listUris(path, new RoomFileFilter(roomid));
        }
        // The results are Uri strings from MediaStoreCompat, not plain file paths.
        ArrayList<String> paths = new ArrayList<String>(files.size());
        for (Uri f : files) {
            paths.add(f.toString());
        }
        return paths;
    }

    private static class RoomFileFilter implements FilenameFilter {
        private String prefix = "prefix_";

        public RoomFileFilter(String roomid) {
            // The trailing underscore keeps room "1" from matching files of room "12".
            this.prefix = "capture_" + roomid + "_";
        }

        @Override
        public boolean accept(File file, String name) {
            if (TextUtils.isEmpty(name))
                return false;
            return name.startsWith(prefix);
        }
    }

}
