/*
 * Posts a JSON report to the log upload URL once per local file, and deletes each file whose
 * report the server accepts.
 */
package com.engine.logfile;

import android.text.TextUtils;

import com.bralefen.network.HttpClientNative;
import com.bralefen.network.HttpConstant;
import com.bralefen.user.UserUtilsLite;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadFilesUtils {

    /**
     * Returns true for a null or empty list. Empty paths and missing files are skipped and leave
     * the result true. Any failed upload makes it false, but the loop still tries the remaining
     * files.
     */
    public static boolean uploadAll(List<String> files, JSONObject json) {
        boolean isSuc = true;
        if (files == null || files.isEmpty()) {
            return isSuc;
        }

        for (String path : files) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            if (file.exists()) {
                if (!uploadFile(file, json)) {
                    isSuc = false;
                }
            }
        }
        return isSuc;
    }

    /**
     * The request body is the JSON alone; the file itself is only deleted on success. Success
     * needs a 2xx response, a non-empty body and errno equal to 0, and optInt also yields 0 when
     * errno is absent. Any other reply or exception returns false, and the response is closed in
     * every case.
     */
    public static boolean uploadFile(File file, JSONObject json) {
        Response response = null;
        try {
            String url = HttpConstant.Other.uploadLogUrl;

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.addHeader("Cookie", "token=" + UserUtilsLite.getToken());
            requestBuilder.post(requestBody);
            Request request = requestBuilder.build();

            response = HttpClientNative.getInstance().getClient().newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                String temp = response.body().string();
                if (!TextUtils.isEmpty(temp)) {
                    JSONObject jsonObj = new JSONObject(temp);
                    if (jsonObj.optInt("errno") == 0L) {
                        file.delete();
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return false;
    }
}
