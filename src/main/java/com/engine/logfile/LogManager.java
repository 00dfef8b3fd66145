/*
 * Extends the lite log manager with crash reporting and a log upload started on demand. init first
 * runs the base setup, which creates logReport, and then hooks a crash callback. That callback
 * writes device and Fresco memory details into crash logs and hands crash text to WarningService.
 * uploadLog sends logs two ways: through the LiveCloud SDK, and through LogReport.prepareUpload.
 * The prepared file goes to S3, and the resulting S3 item keys are then posted with device details
 * by UploadFilesUtils. The uploading flag lets only one S3 chain run at a time; it is cleared on
 * S3 failure, on an empty S3 result, and after the report post.
 */
package com.engine.logfile;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.engine.imageloader.FrescoImageLoader;
import com.bralefen.base.BaseApplication;
import com.bralefen.env.AppEnvLite;
import com.bralefen.log.CrashCallback;
import com.bralefen.log.PreUploadLogCallback;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpUtilsLite;
import com.bralefen.uploadS3.UploadS3Manager;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DeviceUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.utils.Utils;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.upload.LiveCloudUpload;
import com.qihoo.livecloud.upload.LiveCloudUploadConfig;
import com.qihoo.livecloud.upload.OnUploadListener;
import com.qihoo.livecloud.upload.utils.UploadError;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogManager extends LogManagerLite {
    /**
     * Held apart from the base class's instance field, but building it also runs the base
     * constructor. That constructor points LogManagerLite.getInstance() at this same object,
     * replacing any plain LogManagerLite made earlier.
     */
    private static volatile LogManager instance3;
    /**
     * Set once when the class loads; crash reports send the whole seconds elapsed since then as
     * ptime.
     */
    private static final long startTime = System.currentTimeMillis();

    /**
     * True while an upload chain started by uploadLog is in flight. uploadLog sets it under the
     * object lock, while the upload callbacks clear it.
     */
    private boolean uploading = false;

    private LogManager() {

    }

    /**
     * Double-checked lazy creation on the class lock; the volatile field makes the finished object
     * visible to other threads.
     */
    public static LogManager getInstance2() {
        if (instance3 == null) {
            synchronized (LogManager.class) {
                if (instance3 == null) {
                    instance3 = new LogManager();
                }
            }
        }
        return instance3;
    }

    /**
     * Sends the LiveCloud SDK's own log for this uid. Success and failure are only written back
     * into the local log, and any throwable goes to logcat, so uploadLog carries on regardless.
     */
    private void uploadLiveCloudLog(final String uid) {
        try {
            LiveCloudUploadConfig config = new LiveCloudUploadConfig();
            config.setUid(uid);
            // The session id is record_ followed by the MD5 of the current millis joined with a
            // random int, so two calls in the same millisecond still get different ids.
            String sign = "record_" + MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt()));
            config.setSid(sign);
            config.setCid("your_livecloud_cid");
            config.setVer(AppEnvLite.getVersionName());
            config.setNet(HttpUtilsLite.getNetType(BaseApplication.getContext()));
            config.setMid(uid);
            LiveCloudUpload.uploadLog(BaseApplication.getContext(), config, new OnUploadListener() {
                @Override
                public void onFailed(UploadError error) {
                    LogManagerLite.getInstance().logMessage("LOG", "LiveCloudUpload.uploadLog " + error);
                }

                @Override
                public void onSuccess(String result) {
                    LogManagerLite.getInstance().logMessage("LOG", "LiveCloudUpload.uploadLog success=" + result);
                }

                @Override
                public void onProgress(long currentBytes, long totalBytes) {

                }

                @Override
                public void onBlockProgress(int currentBlock, int totalBlockSize) {

                }
            });
        } catch (Throwable t) {
            Log.e("LOG", "LiveCloudUpload.uploadLog ", t);
        }
    }

    @Override
    public void init(HashMap<String, String> params) {
        // Must run first: it creates logReport, which the next line dereferences.
        super.init(params);
        logReport.setCrashCallback(new CrashCallback() {
            @Override
            public void writeDeviceInfo(PrintWriter pw) {
                pw.print("App Version: ");
                pw.println(AppEnvLite.getVersionName());
                pw.print("OS Version: ");
                pw.print(android.os.Build.VERSION.RELEASE);
                pw.print("_");
                pw.println(android.os.Build.VERSION.SDK_INT);
                pw.print("Vendor: ");
                pw.println(android.os.Build.MANUFACTURER);
                pw.print("Model: ");
                pw.println(android.os.Build.MODEL);
                pw.print("CPU ABI: ");
                pw.println(android.os.Build.CPU_ABI);
                pw.print("channel: ");
                pw.println(AppEnvLite.getChannel());
                pw.print("UID: ");
                pw.println(UserUtilsLite.getUserId());
            }

            @Override
            public void onCrash(File logFile) {
                if (!TextUtils.isEmpty(logReport.getCrashInfo())) {
                    Intent intent = new Intent(AppEnvLite.getContext(), WarningService.class);
                    intent.putExtra("crash", logReport.getCrashInfo());
                    intent.putExtra("uid", UserUtilsLite.getUserId());
                    intent.putExtra("codeos", "java");
                    // Whole seconds since class load, truncated: 125999 ms gives 125.
                    intent.putExtra("ptime", (System.currentTimeMillis() - startTime) / 1000L);
                    intent.putExtra("test", HttpConstant.isTestEnv);
                    intent.putExtra("m2", Utils.getDeviceToken());
                    AppEnvLite.getContext().startService(intent);
                }
            }

            @Override
            public void writeExtraInfo(PrintWriter pw) {
                pw.write("\n------------fresco memory info-----------\n");
                FrescoImageLoader.MemoryInfo info = FrescoImageLoader.getMemoryInfo();
                pw.write(info.toString());
                pw.println();
                pw.write(StringUtils.join(info.cacheKeys, "\n"));
                pw.flush();
            }
        });
    }

    /**
     * Synchronized together with the uploading check, so a second call during a running chain
     * returns at once with no toast. The LiveCloud upload runs on every accepted call and does not
     * touch the flag. The S3 chain is started through prepareUpload with the logged-in user id,
     * not the uid argument, and type is passed to LogReport unchanged.
     */
    public synchronized void uploadLog(String uid, int type, final boolean showToast) {
        if (uploading) {
            return;
        }
        uploading = true;
        uploadLiveCloudLog(uid);
        logReport.prepareUpload(UserUtilsLite.getUserId(), type, new PreUploadLogCallback() {
            @Override
            public void onPrepared(String tag, String uid, final File file) {
                // The prepared file goes to S3 first; only the resulting item keys are reported to
                // the log server afterwards.
                new UploadS3Manager().upload(file, new UploadS3Manager.UploadS3Listener() {
                    @Override
                    public void onSuccess(UploadS3Manager.UploadS3Task task) {
                        // An empty or missing item list means there is nothing to report, so the
                        // flag is simply cleared and no toast is shown.
                        if (task != null && task.getItems() != null && task.getItems().size() > 0) {
                            new AsyncTask<Void, Void, Boolean>() {

                                @Override
                                protected Boolean doInBackground(Void... params) {

                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("version", AppEnvLite.getVersionName());
                                        json.put("platform", "android");
                                        json.put("deviceToken",
                                                Utils.getDeviceToken());
                                        json.put("device", DeviceUtils.deviceName);

                                        JSONArray array = new JSONArray();
                                        for (String file : task.getItems()) {
                                            array.put(file);
                                        }
                                        json.put("itemList", array);
                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                        return false;
                                    }

                                    // Only the prepared file is passed; uploadAll deletes it once
                                    // the server accepts the report.
                                    ArrayList<String> files = new ArrayList<String>();
                                    files.add(file.getAbsolutePath());
                                    return UploadFilesUtils.uploadAll(files, json);
                                }

                                @Override
                                protected void onPostExecute(Boolean result) {
                                    if (result != null && showToast) {
                                        if (result) {
                                            ToastUtils.showToast(AppEnvLite.getContext(), "日志上传完毕");
                                        } else {
                                            ToastUtils.showToast(AppEnvLite.getContext(), "日志上传失败，请重试！");
                                        }
                                    }
                                    uploading = false;
                                }
                            }.execute();
                        } else {
                            uploading = false;
                        }
                    }

                    @Override
                    public void onProgress(long arg0, long arg1) {

                    }

                    @Override
                    public void onFailed(int arg0, int arg1, String arg2,String requestId) {
                        uploading = false;
                        if (showToast) {
                            ToastUtils.showToast(AppEnvLite.getContext(), "日志上传失败，请重试！");
                        }
                    }
                });
            }
        });
    }

    /**
     * Makes the log's cache dir ready before init opens the log file in it.
     */
    public void prepare() {
        com.bralefen.utils.FileUtilsLite.mkdirs(cacheDir);
    }
}
