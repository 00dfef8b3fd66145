/*
 * Downloads a video feed's mp4 on an IO worker into the app's external movies folder, naming the
 * file by its relateid plus .mp4, behind a dialog that cannot be dismissed while the job runs.
 * When the job ends, the dialog's message turns to saved or failed and the dialog can then be
 * dismissed by back or by a touch outside.
 */
package com.bralefen.video.download;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.bralefen.bean.feed.VideoFeed;
import com.bralefen.network.HttpClientNative;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.utils.JobWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

import cn.ruzuo.hj.R;

/** Saves a video post's file (an answer that is a video) into the app's movies folder, saying so while it runs and when it ends. */
public class DownloadVideoDialog {
    private final Context context;
    private AlertDialog dialog;

    public DownloadVideoDialog(Context context) {
        this.context = context;
    }

    public void show(VideoFeed video) {
        dialog = new AlertDialog.Builder(context).setMessage(R.string.hot_feed_saving).setCancelable(false).create();
        dialog.show();
        File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), video.relateid + ".mp4");
        JobWorker.submit_IO(new JobWorker.Task<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try (Response response = HttpClientNative.getInstance().getClient().newCall(new Request.Builder().url(video.mp4).build()).execute()) {
                    okhttp3.MediaType type = response.body() == null ? null : response.body().contentType();
                    // Only a successful answer whose media type is video is written: an answer
                    // typed text/html, for example, gives false and no file is made.
                    if (!response.isSuccessful() || type == null || !"video".equals(type.type())) {
                        return false;
                    }
                    target.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onComplete(Boolean saved) {
                // The dialog changes are posted to the UI thread, since Android views may only be
                // changed there.
                ThreadUtils.runOnUiThread(() -> {
                    dialog.setMessage(context.getString(saved ? R.string.hot_feed_saved : R.string.hot_feed_save_failed));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                });
            }
        });
    }
}
