package com.qihoo.qchatkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bralefen.network.HttpClientNative;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the chat kit's small pictures. Call off the main thread.
 */
public class ImageUtils {
    /** The picture at url over the app's client, or null when it is empty or fails to load. */
    public static Bitmap loadIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try (Response response = HttpClientNative.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
