/*
 * Gathers the crash folder into one zip named for the user and the current day, uploads it as a
 * multipart POST on the JobWorker IO thread, then removes the zip. uploadCrashLogs drives the
 * flow: it prunes dumps older than seven days, zips what remains, sends the zip with uid, time and
 * type query values, and deletes it whether or not the upload worked. It keeps its own singleton
 * field beside the parent's, and constructing it also runs the parent constructor.
 */
package com.engine.logfile;

import android.text.TextUtils;

import com.bralefen.network.HttpClientNative;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.JobWorker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FlutterLogUploadManager extends FlutterLogManager {
    private static volatile FlutterLogUploadManager instance2;

    private Date lastDate = null;                   // 某一天
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");


    private FlutterLogUploadManager() {
    }


    /**
     * Reuses one Date and one formatter, and returns eight digits of year, month and day for the
     * current local day.
     */
    private String formatToday() {
        if (lastDate == null) {
            lastDate = new Date(System.currentTimeMillis());
        } else {
            lastDate.setTime(System.currentTimeMillis());
        }
        String date = dateFormat.format(lastDate);
        return date;
    }

    public static FlutterLogUploadManager getUploader() {
        if (instance2 == null) {
            synchronized (FlutterLogUploadManager.class) {
                if (instance2 == null) {
                    instance2 = new FlutterLogUploadManager();
                }
            }
        }
        return instance2;
    }

    /**
     * 上传所有文件
     */
    private void uploadFiles(List<String> files, HashMap<String, String> query) {
        // Null or empty lists do nothing; blank paths and files missing on disk are skipped
        // without error.
        if (files != null && !files.isEmpty()) {
            for (String file : files) {
                if (TextUtils.isEmpty(file)) {
                    continue;
                }
                File f = new File(file);
                if (!f.exists()) {
                    continue;
                }
                uploadFile(f, query);
            }
        }
    }

    private void uploadFile(File file, HashMap<String, String> query) {
        try {
            String urlGet = "https://logs.example/upload/app_flutter";
            if (query != null && query.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = query.entrySet().iterator();
                StringBuilder sBuilder = new StringBuilder();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // Each pair is added as-is with a trailing "&", in HashMap order, so
                    // {type=crash} gives "?type=crash&" and a null uid becomes "uid=null".
                    String pair = entry.getKey() + "=" + entry.getValue() + "&";
                    sBuilder.append(pair);
                }
                urlGet = "https://logs.example/upload/app_flutter?" + sBuilder.toString();
            }
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file", file.getName(), fileBody);
            MultipartBody body = builder.build();

            Request.Builder builderr = new Request.Builder();
            builderr.url(urlGet);
            builderr.post(body);

            Request request = builderr.build();
            // execute blocks the calling thread until the server answers; here that is the IO
            // worker.
            Response response = HttpClientNative.getInstance().getClient().newCall(request).execute();
            if (response != null) {
                try {
                    // The file is deleted only when response.isSuccessful() is true; otherwise it stays on disk.
                    if (response.isSuccessful()) {
                        file.delete();
                    }
                } finally {
                    response.close();
                }
            }
        } catch (Exception e) {
            // Any network or file error is printed and swallowed, leaving the file in place.
            e.printStackTrace();
        }
    }

    /**
     * 上传日志
     *
     * @param uid 用户标识, 为空时按游客上传
     */
    public synchronized void uploadCrashLogs(final String uid) {
        boolean isCreated = FileUtilsLite.checkDir(crashDir);
        // When checkDir returns false, nothing is queued.
        if (!isCreated) {
            return;
        }
        JobWorker.submit_IO(new JobWorker.Task<Void>() {
            @Override
            public Void doInBackground() {
                // Pruning first keeps dumps older than seven days out of the zip.
                deleteExpiredFiles(7);
                ArrayList<String> fileList = new ArrayList<>();
                String today = formatToday();
                String youke_crash_name = "crash_youke_" + today + ".zip";
                String crash_name = youke_crash_name;
                if (!TextUtils.isEmpty(uid)) {
                    // Without a uid the name "crash_youke_<date>.zip" is used; otherwise, e.g.,
                    // uid 42 gives "crash_42_<date>.zip".
                    crash_name = "crash_" + uid + "_" + today + ".zip";
                }
                String zipName = crashDir + File.separator + crash_name;
                // The zip is written inside the folder being zipped, under the day's name.
                ZipUtils.zip(crashDir, zipName);
                File zip = new File(zipName);
                if (zip.exists()) {
                    fileList.add(zip.getAbsolutePath());
                }
                if (!fileList.isEmpty()) {
                    HashMap<String, String> query = new HashMap<>();
                    query.put("uid", uid);
                    query.put("time", today);
                    query.put("type", "crash");
                    uploadFiles(fileList, query);
                }
                // Removes the zip even after a failed upload; if a successful upload already
                // deleted it, this returns at once.
                deleteRecursively(zip);
                return null;
            }

        });
    }
}
