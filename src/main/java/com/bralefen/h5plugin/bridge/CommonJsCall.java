/*
 * Serves two jsbridge methods, subPaths and downloadFile, and confines both to the directory from
 * FileUtilsLite.getJsBridgeDir(). register() maps both names to one IJSBridgeMethod, which queues
 * the call on JobWorker. onCallMethods then dispatches by name. Results return through callBackJS,
 * which posts to ThreadUtils before handing them to the CommonJsCallListener. subPaths replies
 * once with a listing, while downloadFile replies repeatedly with state updates from a
 * DownloadListener that holds this object only weakly. A path that resolves outside the base
 * directory is dropped with a log line and gets no reply.
 */
package com.bralefen.h5plugin.bridge;

import android.text.TextUtils;

import com.bralefen.download.CommonDownloadInfo;
import com.bralefen.download.CommonDownloadManager;
import com.bralefen.h5plugin.utils.JSBridgeUtil;
import com.bralefen.network.HttpError;
import com.bralefen.thread.ThreadUtils;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.LivingLog;
import com.bralefen.webview.bridge.IJSBridgeMethod;
import com.bralefen.webview.bridge.JSBridge;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用 js call
 */
public class CommonJsCall {
    private static final String TAG = "CommonJsCall";

    /**
     * Every reply reaches JS only through this listener. notifyListener catches any exception it
     * throws, so a failing listener cannot break the bridge.
     */
    private CommonJsCallListener mListener;
    private String path;
    private List<String> types;

    public CommonJsCall(CommonJsCallListener listener) {
        mListener = listener;
    }

    public interface CommonJsCallListener {
        void callBackJS(String callback, JSONObject data);
    }

    private void notifyListener(String callback, JSONObject data) {
        try {
            mListener.callBackJS(callback, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    /**
     * Both names must match a case in onCallMethods. A name added here without a case is
     * registered but never answered.
     */
    private final static String[] JS_METHODS = {
            "subPaths",
            "downloadFile"
    };

    /**
     * One shared handler for every registered name; the method string picks the branch later.
     */
    private IJSBridgeMethod methods = (method, callbackStr, data) ->
            executeAsync(method, callbackStr, data);

    private void executeAsync(String method, String callback, JSONObject data) {
        // invokeSafely catches any exception, including a JSONException from a missing required
        // key, so a bad request just gets no reply.
        JobWorker.execute(() -> {
            invokeSafely(method, callback, data);
        });
    }

    private void callBackJS(String callback, JSONObject data) {
        LivingLog.log(TAG, "callBackJS " + callback + "=" + data);
        // The listener runs in a task posted through ThreadUtils, not inside the JobWorker job.
        ThreadUtils.post(() -> notifyListener(callback, data));
    }

    private void invokeSafely(String method, String callback, JSONObject data) {
        try {
            onCallMethods(method, callback, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCallMethods(String method, String callback, JSONObject data) throws JSONException {
        // An unknown method name matches no case and gets no reply.
        switch (method) {
            case "subPaths":
                onCallSubPaths(callback, data);
                break;
            case "downloadFile":
                onCallDownloadFile(callback, data);
                break;
        }
    }

    static class DownloadListener extends CommonDownloadManager.CommonDownloadListener {

        String filePath;
        String callbackName;
        /**
         * A weak reference does not keep the CommonJsCall alive while the download manager holds
         * this listener.
         */
        WeakReference<CommonJsCall> callRef;

        DownloadListener(CommonDownloadInfo downloadInfo, String filePath, String callbackName, CommonJsCall call) {
            super(downloadInfo);
            this.filePath = filePath;
            this.callbackName = callbackName;
            this.callRef = new WeakReference<>(call);
        }

        @Override
        public void onStart(CommonDownloadInfo downloadInfo) {
            super.onStart(downloadInfo);
            notifyState(2);
        }

        @Override
        public void onComplete(CommonDownloadInfo downloadInfo, File file) {
            notifyState(3);
        }

        @Override
        public void onError(CommonDownloadInfo downloadInfo, HttpError e) {
            notifyState(4);
        }

        /**
         * state is 1 right after the download is handed to the manager, 2 from onStart, 3 from
         * onComplete and 4 from onError. progress is always 0, and path is the final path, not the .zip.
         */
        void notifyState(int state) {
            CommonJsCall call = callRef.get();
            // Once the CommonJsCall has been collected, state updates stop silently.
            if (call == null) return;
            try {
                JSONObject res_data = new JSONObject();
                res_data.put("path", filePath);
                res_data.put("progress", 0);
                res_data.put("state", state);
                call.callBackJS(callbackName,
                        JSBridgeUtil.buildResult(0, "", res_data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onCallDownloadFile(String callback, JSONObject data) throws JSONException {
        // URL and path are required, and getString throws when either is missing. md5 becomes an
        // empty string when absent, and unzip defaults to false.
        String url = data.getString("URL");
        String filePath = data.getString("path");
        String md5 = data.optString("md5");
        boolean unzip = data.optBoolean("unzip", false);
        // For example, "../x" resolves outside the bridge directory, so it is logged and no state
        // is ever sent.
        if (!isInsideBase(filePath)) {
            LivingLog.log(TAG, "downloadFile path out of base dir: " + filePath);
            return;
        }
        String saveFilePath = new File(FileUtilsLite.getJsBridgeDir(), filePath).getAbsolutePath();
        // With unzip set, a path "a/b" downloads to base/a/b.zip and unpacks into base/a/b.
        // Without it, the file is saved straight to base/a/b.
        String tempFile = unzip ? saveFilePath + ".zip" : saveFilePath;
        CommonDownloadInfo downloadInfo = new CommonDownloadInfo(url, tempFile);
        downloadInfo.md5 = md5;
        downloadInfo.unzip = unzip;
        downloadInfo.unzipPath = saveFilePath;
        DownloadListener listener = new DownloadListener(downloadInfo, saveFilePath, callback, this);
        CommonDownloadManager.getInstance().download(downloadInfo, listener);
        // State 1 is sent only after the manager has accepted the download.
        listener.notifyState(1);
    }

    private void onCallSubPaths(String callback, JSONObject data) throws JSONException {
        // path is required. The optional types array holds filename suffixes, and empty entries
        // are skipped.
        String path = data.getString("path");
        final ArrayList<String> typeFilters = new ArrayList<>();
        JSONArray types = data.optJSONArray("types");
        if (types != null) {
            for (int i = 0; i < types.length(); i++) {
                String type = types.optString(i);
                if (!TextUtils.isEmpty(type)) {
                    // Filters are lowercased, and so are names, so "PNG" matches "Icon.png". The
                    // match is a plain suffix test: "png" also matches "xpng", which has no dot.
                    typeFilters.add(type.toLowerCase());
                }
            }
        }
        if (!isInsideBase(path)) {
            LivingLog.log(TAG, "subPaths path out of base dir: " + path);
            return;
        }
        // 转为绝对路径
        path = new File(FileUtilsLite.getJsBridgeDir(), path).getAbsolutePath();
        File[] files;
        if (typeFilters.isEmpty()) {
            // listFiles returns null when the path is not a directory or cannot be read, and the
            // reply then carries an empty paths array.
            files = new File(path).listFiles();
        } else {
            files = new File(path).listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    name = name.toLowerCase();
                    for (String filter : typeFilters) {
                        if (name.endsWith(filter)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        JSONArray paths = new JSONArray();
        if (files != null) {
            for (File file : files) {
                if (file != null) {
                    JSONObject pathData = new JSONObject();
                    // Each entry reports its absolute path, not one relative to the bridge
                    // directory.
                    pathData.put("path", file.getAbsolutePath());
                    pathData.put("isFile", file.isFile());
                    paths.put(pathData);
                }
            }
        }
        JSONObject res_data = new JSONObject();
        res_data.put("paths", paths);
        callBackJS(callback, JSBridgeUtil.buildResult(0, "", res_data));
    }

    private static boolean isInsideBase(String relativePath) {
        try {
            // Canonical paths resolve "." and "..", so with base /d, "sub/../../x" becomes /x and
            // is rejected. An empty path or "." equals base and is accepted. An IOException
            // rejects the path.
            String base = new File(FileUtilsLite.getJsBridgeDir(), ".").getCanonicalPath();
            String target = new File(FileUtilsLite.getJsBridgeDir(), relativePath).getCanonicalPath();
            // The check requires the separator after base, so a sibling such as /d2 does not pass
            // a startsWith test against /d.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Registers the same handler under both names on a live JSBridge.
     */
    public void register(JSBridge jsbridge) {
        for (String method : JS_METHODS) {
            jsbridge.registerMethod(method, methods);
        }
    }

    /**
     * Same mapping, written into a caller-supplied map instead; existing entries with these names
     * are replaced.
     */
    public void register(HashMap<String, IJSBridgeMethod> methodMap) {
        for (String method : JS_METHODS) {
            methodMap.put(method, methods);
        }
    }
}
