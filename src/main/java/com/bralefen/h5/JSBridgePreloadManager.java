/*
 * Makes sure a zipped bundle of jsbridge resources is unpacked under the app's preload directory,
 * and downloads it only when the target folder is empty. preload() first checks basePath/fileName;
 * if that folder already holds files, the listener gets 1 at once. Otherwise it deletes every
 * other entry under basePath, then starts a PreDownloadFileRequest that saves fileName.zip. The
 * request's listener unzips into the folder and reports 1, reports -2 when the unzip fails, or
 * reports -1 when the download fails. The singleton keeps no state besides its own instance.
 */
package com.bralefen.h5;

import android.text.TextUtils;

import com.engine.logfile.LogManagerLite;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.FileRequestListener;
import com.bralefen.ppio.PreDownloadFileRequest;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtilsLite;

import java.io.File;

/**
 * jsbridge预先下载资源
 */

public class JSBridgePreloadManager {

    private static JSBridgePreloadManager instance = null;

    private JSBridgePreloadManager() {
    }

    /**
     * Lazy creation with a double check: the class lock is taken only while instance is still
     * null.
     */
    public static JSBridgePreloadManager getInstance() {
        if (instance == null) {
            synchronized (JSBridgePreloadManager.class) {
                if (instance == null) {
                    instance = new JSBridgePreloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param dirName    存放目录名
     * @param fileName   解压后的目录名，zip包名为其加上.zip后缀
     * @param assetspath 需要下载的文件地址
     */
    public void preload(final String dirName, final String fileName, final String assetspath, final PreloadListener callback) {
        // dirName is appended to FileUtilsLite.getPreloadDir() with no separator added. The layout is
        // basePath/fileName for the unpacked files and basePath/fileName.zip for the download.
        final String basePath = FileUtilsLite.getPreloadDir() + dirName;
        final String unzippath = basePath + File.separator + fileName;
        // Makes sure the unzip target exists before any download. An existing but empty folder
        // still counts as not unpacked.
        FileUtilsLite.mkdirs(unzippath);
        // On this path the callback fires synchronously, before preload returns.
        if (hasFiles(unzippath)) {//已解压过，目录下有文件
            if (callback != null) {
                callback.onPreloadResult(1);
            }
            LogManagerLite.getInstance().logEvent("jsbridge, preloadRes not need download");
            return;
        }
        //清理其他版本
        File file = new File(basePath);
        // Removes every entry under basePath except the one named fileName, and that includes
        // fileName.zip. For example, with fileName "v2", the entries "v1", "v1.zip" and "v2.zip"
        // are deleted and "v2" is kept.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (!TextUtils.equals(f.getName(), fileName) && f.exists()) {
                        FileUtilsLite.deleteFile(f);
                    }
                }
            }
        }

        // The download lands beside the unzip folder, as a sibling with the same name plus .zip.
        final String zippath = unzippath + ".zip";
        FileRequestListener listener = new FileRequestListener<File>() {

            @Override
            public void onResponse(File response) {
                LogManagerLite.getInstance().logEvent("jsbridge, preloadRes download onResponse");
                // A missing or non-file result goes through onFailure, so the caller sees -1 and
                // the .zip is deleted, just as for a network error.
                if (response == null || !response.exists() || !response.isFile()) {
                    onFailure(new HttpError(StringUtilsLite.getString(com.bralefen.baseui.R.string.C), 3));
                    return;
                }
                //解压zip包
                String fileName = unzippath;
                // Unzips into unzippath. The local fileName shadows the method parameter and holds
                // the folder path.
                if (FileUtilsLite.unzip(response.getAbsolutePath(), fileName)) {
                    if (callback != null) {
                        callback.onPreloadResult(1);
                    }
                    // After a successful unzip only the extracted folder remains; the .zip is
                    // removed.
                    FileUtilsLite.deleteFile(response);
                    LivingLog.debug("devuser-preloadRes", "下载压缩包并解压重命名成功");
                    LogManagerLite.getInstance().logEvent("jsbridge,preloadRes download and unzip success--path:" + unzippath);
                } else {
                    // Both the archive and the partial folder are deleted, so the next preload
                    // finds an empty folder and downloads again.
                    FileUtilsLite.deleteFile(response);
                    FileUtilsLite.deleteFile(new File(unzippath));
                    if (callback != null) {
                        callback.onPreloadResult(-2);
                    }
                    LogManagerLite.getInstance().logEvent("jsbridge,preloadRes  unzip failure");
                }
            }

            @Override
            public void onFailure(HttpError e) {
                // Only the archive is removed here; the empty unzip folder created earlier stays
                // in place.
                FileUtilsLite.deleteFile(new File(zippath));
                if (callback != null) {
                    callback.onPreloadResult(-1);
                }
                LogManagerLite.getInstance().logEvent("jsbridge,preloadRes  download failure");
            }

            @Override
            public void onAsyncResponse(File response) {

            }
        };

        PreDownloadFileRequest request = new PreDownloadFileRequest();
        request.setUrl(assetspath);
        request.setSavePath(zippath);
        request.setListener(listener);
        // preload returns once the request starts, and the 1, -1 or -2 result arrives later
        // through the listener.
        request.start();
        LogManagerLite.getInstance().logEvent("jsbridge, preloadRes download start");
    }

    //目录存在且不为空
    private boolean hasFiles(String path) {
        // Returns true only for an existing directory with at least one entry. When listFiles
        // returns null, the directory counts as empty.
        File dirFile = new File(path);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            return files != null && files.length > 0;
        }
        return false;
    }

    /**
     * result is 1 when the files are ready, -1 when the download failed, and -2 when the unzip
     * failed.
     */
    public interface PreloadListener {
        public void onPreloadResult(int result);
    }
}
