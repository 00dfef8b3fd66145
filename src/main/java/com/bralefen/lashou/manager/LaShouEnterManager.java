/*
 * Makes sure an entry-effect resource named by a version string exists as an unpacked, non-empty
 * folder under the entry-effect directory, downloading and unzipping it when needed.
 * downloadPngInternal validates the bean and reuses a local folder unless forced. Otherwise it
 * downloads a zip, unzips it into a temporary folder on a worker thread and renames that folder to
 * the version name. Every outcome ends with a listener callback, and when autoLoadNext is set it
 * also calls the shared nextListener so a preload queue can move on.
 */
package com.bralefen.lashou.manager;

import com.didiglobal.booster.instrument.ShadowThread;
import com.engine.logfile.LogManagerLite;
import com.bralefen.gift.faceanim.DownloadGiftFileListener;
import com.bralefen.lashou.model.list.EquipmentEffectBean;
import com.bralefen.lashou.preload.LoadNextListener;
import com.bralefen.network.DownloadError;
import com.bralefen.network.HttpError;
import com.bralefen.ppio.PreDownloadFileRequest;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.SecurityUtils;

import java.io.File;
import java.io.IOException;

public class LaShouEnterManager {

    private static LaShouEnterManager instance;

    private LaShouEnterManager() {

    }

    /**
     * Builds <enter dir>/<name>/ and creates it if missing, so callers get a path that exists
     * before files are read from it.
     */
    final String getDownloadDir(String localName) {
        String downloadPath = FileUtilsLite.getEnterEffectDir() +
                File.separator + localName + File.separator;
        FileUtilsLite.makeDirs(downloadPath);
        return downloadPath;
    }

    LoadNextListener nextListener;//下载完成后需要调用加载下一个资源文件的监听

    /**
     * 获取单例
     */
    public static final LaShouEnterManager getInstance() {
        if (instance == null) {
            synchronized (LaShouEnterManager.class) {
                if (instance == null) {
                    instance = new LaShouEnterManager();
                }
            }
        }
        return instance;
    }

    public void downloadPng(EquipmentEffectBean bean, OnDownloadPngListener listener) {
        downloadPngInternal(bean, listener, false, false);
    }

    public void downloadPngInternal(EquipmentEffectBean bean, OnDownloadPngListener listener, boolean autoLoadNext, boolean forceRemote) {
        // Rejects a null bean, an invalid zip description, or a version that resolves outside the
        // effect directory, such as "../x"; the listener may then receive a null bean.
        if (bean == null || !bean.isValidZip() || !isInsideDir(FileUtilsLite.getEnterEffectDir(), bean.ver)) {//参数校验
            if (listener != null)
                listener.onDownloadFailed(bean);
            if (autoLoadNext && nextListener != null)
                nextListener.loadNext();
            return;
        }

        final String ver = bean.ver;
        // A non-empty folder for this version counts as installed, and forceRemote skips that
        // shortcut.
        if (hasLocalVersion(ver) && !forceRemote) {//现有版本校验
            if (listener != null) listener.onDownloadReady(bean, getDownloadDir(ver));
            if (autoLoadNext && nextListener != null)
                nextListener.loadNext();
            return;
        }

        if (forceRemote) {//强制覆盖
            // The old folder is removed first, so a forced download that fails cannot be answered
            // by the local-version fallback in onFailure.
            FileUtilsLite.deletePath(FileUtilsLite.getEnterEffectDir() + ver);
        }

        final String zipFilePath = FileUtilsLite.getEnterEffectDir() + ver + ".zip";
        PreDownloadFileRequest request = new PreDownloadFileRequest();
        request.setUrl(bean.url);
        request.setSavePath(zipFilePath);
        request.setListener(new DownloadGiftFileListener(zipFilePath, ver) {
            @Override
            public void onResponse(File downloaded) {
                LogManagerLite.getInstance().logMessage("liuwei-lashou", "enter download onResponse:" + ver);
                if (null != downloaded && downloaded.exists() &&
                        downloaded.isFile()) {
                    final File file = downloaded;
                    // Hashing and unzipping run on a new thread so the download callback returns
                    // at once; listener callbacks from here therefore arrive on that thread.
                    Thread thread = new Thread(ShadowThread.makeThreadName("LashouEnterManager-download", "\u200bcom.bralefen.lashou.manager.LaShouEnterManager$1$1")) {
                        @Override
                        public void run() {
                            try {
                                String md5 = SecurityUtils.getFileMd5(file);//计算md5
                                // The code expects the archive to unpack into pngtemp_<ver>, the
                                // folder built on the next line; the version path itself appears
                                // only after the rename.
                                boolean unZipResult = FileUtilsLite.unzipFile(file.getAbsolutePath(), FileUtilsLite.getEnterEffectDir(), "pngtemp_");
                                String renameFolderPath = FileUtilsLite.getEnterEffectDir() + File.separator + "pngtemp_" + ver;

                                if (unZipResult) {//文件重命名，成功则回调监听
                                    String specFolderPath = FileUtilsLite.getEnterEffectDir() + File.separator + ver;
                                    File specFolder = new File(specFolderPath);
                                    if (specFolder.exists())
                                        FileUtilsLite.deleteFile(specFolder);
                                    if (new File(renameFolderPath).renameTo(specFolder)) {
                                        if (listener != null) listener.onDownloadReady(bean, getDownloadDir(bean.ver));
                                        if (autoLoadNext && nextListener != null)
                                            nextListener.loadNext();
                                        FileUtilsLite.deleteFile(file);
                                        LogManagerLite.getInstance().logMessage("liuwei-lashou", "enter download and unzip success:" + ver);
                                    } else {//重命名失败
                                        // On a failed rename both folders are removed so that
                                        // neither a partial temp folder nor a leftover version
                                        // folder counts as an install.
                                        FileUtilsLite.deleteFile(new File(renameFolderPath));
                                        FileUtilsLite.deleteFile(new File(specFolderPath));
                                        onFailure(new DownloadError("重命名失败:" + ver, 5, md5));
                                    }
                                } else {//解压失败
                                    FileUtilsLite.deleteFile(new File(renameFolderPath));
                                    onFailure(new DownloadError("解压失败:" + ver, 4, md5));
                                }
                            } catch (Exception e) {
                                // Any exception in the block, including one from a listener
                                // callback, lands here and is reported as error type 4 with an
                                // empty md5.
                                onFailure(new DownloadError("解压失败:" + ver + " " + e, 4, ""));
                            }
                        }
                    };
                    ShadowThread.setThreadName(thread, "\u200bcom.bralefen.lashou.manager.LaShouEnterManager$1");
                    thread.start();
                } else {//下载失败
                    onFailure(new HttpError("下载失败" + ver, 3));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // Every failure deletes the zip, then falls back to an existing folder for this
                // version, so a prior install still reports ready.
                FileUtilsLite.deleteFile(new File(zipFilePath));
                if (hasLocalVersion(bean.ver)) {//存在本地版本
                    if (listener != null)
                        listener.onDownloadReady(bean, getDownloadDir(bean.ver));
                } else {
                    if (listener != null)
                        listener.onDownloadFailed(bean);
                    String md5 = "";
                    if (error instanceof DownloadError) {
                        md5 = ((DownloadError) error).md5;
                    }
                    LogManagerLite.getInstance().logMessage("liuwei-lashou", "enter download failed!"
                            + " url:" + bean.url + ", ver:" + bean.ver + ", md5:" + md5 + ", type:" + error.errorType +
                            "errorMsg:" + error.getMessage());
                }
                if (autoLoadNext && nextListener != null)
                    nextListener.loadNext();
            }
        });
        request.start();
        LogManagerLite.getInstance().logMessage("liuwei-lashou", "enter download start,bean.ver=" + bean.ver + "  ,bean.url=" + bean.url);
    }


    /**
     * Returns true only for a directory with at least one entry; an empty folder is deleted and
     * treated as absent, so the next request downloads again.
     */
    public boolean hasLocalVersion(String ver) {//判断是否存在本地版本
        if (!isInsideDir(FileUtilsLite.getEnterEffectDir(), ver)) {
            return false;
        }
        String specFolderPath = FileUtilsLite.getEnterEffectDir() + ver;
        File specFolder = new File(specFolderPath);
        if (specFolder.exists() && specFolder.isDirectory()) {
            String[] list = specFolder.list();
            if (list == null || list.length <= 0) {
                specFolder.delete();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. With base /d, "a"
     * gives /d/a and passes, while "../a" gives /a and fails. "." gives /d itself and also fails,
     * because the target must lie below base plus a separator. Null or empty names and IO errors
     * return false.
     */
    private static boolean isInsideDir(String baseDir, String name) {
        if (baseDir == null || name == null || name.isEmpty()) {
            return false;
        }
        try {
            File base = baseDir.isEmpty() ? new File(".") : new File(baseDir);
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, name).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载结果监听
     */
    public interface OnDownloadPngListener {
        void onDownloadReady(EquipmentEffectBean bean, String dir);

        void onDownloadFailed(EquipmentEffectBean bean);
    }
}
