package com.bralefen.utils;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bralefen.env.AppEnvLite;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/** Lists the app's saved pictures: in the shared album through MediaStore, or in a folder of its own. */
public class MediaStoreCompat {
    public static final MediaStoreCompat INSTANCE = new MediaStoreCompat();

    /** Where in the shared storage: the album's pictures. */
    public enum DIR_TYPE { ALBUM }

    /** The content URIs of the album's pictures whose names start with prefix, newest first. */
    public List<Uri> queryUris(DIR_TYPE type, String prefix) {
        List<Uri> uris = new ArrayList<>();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = AppEnvLite.getContext().getContentResolver().query(collection,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?",
                new String[]{prefix + "%"}, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                uris.add(ContentUris.withAppendedId(collection, c.getLong(0)));
            }
        }
        return uris;
    }

    /** The file URIs of the folder's files that filter accepts. */
    public List<Uri> listUris(String path, FilenameFilter filter) {
        List<Uri> uris = new ArrayList<>();
        File[] files = new File(path).listFiles(filter);
        if (files != null) {
            for (File f : files) {
                uris.add(Uri.fromFile(f));
            }
        }
        return uris;
    }
}
