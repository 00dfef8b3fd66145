/*
 * Ensures a mount-effect resource for a version string is present as an unpacked, non-empty folder
 * under the mount-effect directory, fetching it when absent or when forced. downloadPng checks the
 * bean and reuses an existing folder unless forced. Otherwise it downloads <ver>.zip, then on a
 * worker thread unzips it into a pngtemp_ folder and renames that folder to the version name. Each
 * outcome ends in a listener callback, and with autoLoadNext the shared nextListener is called too
 * so a preload queue continues.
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

public class LaShouMountManager {

    private static LaShouMountManager instance;

    private LaShouMountManager() {

    }

    /**
     * Returns <mount dir>/<name>/, creating the folder if it does not exist yet.
     */
    final String getMountDir(String localName) {
        String downloadPath = FileUtilsLite.getMountEffectDir() +
                File.separator + localName + File.separator;
        FileUtilsLite.makeDirs(downloadPath);
        return downloadPath;
    }

    LoadNextListener nextListener;//下载完成后需要调用加载下一个资源文件的监听

    /**
     * 获取单例
     */
    public static final LaShouMountManager getInstance() {
        // Double-checked lazy creation; the inner null check keeps racing threads from building
        // two instances.
        if (instance == null) {
            synchronized (LaShouMountManager.class) {
                if (instance == null) {
                    instance = new LaShouMountManager();
                }
            }
        }
        return instance;
    }

    /**
     * autoLoadNext chains the queue after every outcome, and forceRemote ignores and deletes any
     * local folder. Invalid input, including a version such as "../x" that escapes the mount
     * directory, is reported through onDownloadFailed at once.
     */
    public void downloadPng(EquipmentEffectBean bean, OnDownloadPngListener listener, boolean autoLoadNext, boolean forceRemote) {
        if (bean == null || !bean.isValidZip() || !isInsideDir(FileUtilsLite.getMountEffectDir(), bean.ver)) {//参数校验
            if (listener != null)
                listener.onDownloadFailed(bean);
            if (autoLoadNext && nextListener != null)
                nextListener.loadNext();
            return;
        }

        final String ver = bean.ver;
        // A non-empty version folder is treated as installed unless forceRemote is set.
        if (hasLocalVersion(ver) && !forceRemote) {//现有版本校验
            if (listener != null) listener.onDownloadReady(bean, getMountDir(ver));
            if (autoLoadNext && nextListener != null)
                nextListener.loadNext();
            return;
        }

        if (forceRemote) {//强制覆盖
            // Deleting first means a forced download that later fails reports failure instead of
            // falling back to the old folder.
            FileUtilsLite.deletePath(FileUtilsLite.getMountEffectDir() + ver);
        }

        final String zipFilePath = FileUtilsLite.getMountEffectDir() + ver + ".zip";
        PreDownloadFileRequest request = new PreDownloadFileRequest();
        request.setUrl(bean.url);
        request.setSavePath(zipFilePath);
        request.setListener(new DownloadGiftFileListener(zipFilePath, ver) {
            @Override
            public void onResponse(File downloaded) {
                LogManagerLite.getInstance().logMessage("liuwei-lashou", "mount download onResponse:" + ver);
                if (null != downloaded && downloaded.exists() &&
                        downloaded.isFile()) {
                    final File file = downloaded;
                    // Hashing and unzipping are moved off the download callback; listener calls
                    // made here therefore happen on this new thread.
                    Thread thread = new Thread(ShadowThread.makeThreadName("LashouMountManager-download", "\u200bcom.bralefen.lashou.manager.LaShouMountManager$1$1")) {
                        @Override
                        public void run() {
                            try {
                                String md5 = SecurityUtils.getFileMd5(file);//计算md5
                                // The archive is expected to unpack into pngtemp_<ver>, the path
                                // built on the next line, so the version folder exists only once
                                // the rename succeeds.
                                boolean unZipResult = FileUtilsLite.unzipFile(file.getAbsolutePath(), FileUtilsLite.getMountEffectDir(), "pngtemp_");
                                String renameFolderPath = FileUtilsLite.getMountEffectDir() + File.separator + "pngtemp_" + ver;

                                if (unZipResult) {//文件重命名，成功则回调监听
                                    String specFolderPath = FileUtilsLite.getMountEffectDir() + File.separator + ver;
                                    File specFolder = new File(specFolderPath);
                                    if (specFolder.exists())
                                        FileUtilsLite.deleteFile(specFolder);
                                    if (new File(renameFolderPath).renameTo(specFolder)) {
                                        if (listener != null) listener.onDownloadReady(bean, getMountDir(bean.ver));
                                        if (autoLoadNext && nextListener != null)
                                            nextListener.loadNext();
                                        FileUtilsLite.deleteFile(file);
                                        LogManagerLite.getInstance().logMessage("liuwei-lashou", "mount download and unzip success:" + ver);
                                    } else {//重命名失败
                                        // Both folders are removed after a failed rename so no
                                        // partial result is later taken as installed.
                                        FileUtilsLite.deleteFile(new File(renameFolderPath));
                                        FileUtilsLite.deleteFile(new File(specFolderPath));
                                        onFailure(new DownloadError("重命名失败:" + ver, 5, md5));
                                    }
                                } else {//解压失败
                                    FileUtilsLite.deleteFile(new File(renameFolderPath));
                                    onFailure(new DownloadError("解压失败:" + ver, 4, md5));
                                }
                            } catch (Exception e) {
                                // Any exception in the block, including one from a listener,
                                // removes the temp folder and is reported as type 4 without an
                                // md5, so the log shows an empty md5.
                                FileUtilsLite.deleteFile(new File(FileUtilsLite.getMountEffectDir() + File.separator + "pngtemp_" + ver));
                                onFailure(new HttpError("解压失败:" + ver, 4));
                            }
                        }
                    };
                    ShadowThread.setThreadName(thread, "\u200bcom.bralefen.lashou.manager.LaShouMountManager$1");
                    thread.start();
                } else {//下载失败
                    onFailure(new HttpError("下载失败:" + ver, 3));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // The zip is always removed on failure; an existing folder for this version still
                // yields onDownloadReady.
                FileUtilsLite.deleteFile(new File(zipFilePath));
                if (hasLocalVersion(bean.ver)) {//存在本地版本
                    if (listener != null)
                        listener.onDownloadReady(bean, getMountDir(bean.ver));
                } else {
                    if (listener != null)
                        listener.onDownloadFailed(bean);
                    String md5 = "";
                    if (error instanceof DownloadError) {
                        md5 = ((DownloadError) error).md5;
                    }
                    LogManagerLite.getInstance().logMessage("liuwei-lashou", "mount download failed! url:"
                            + bean.url + ", ver:" + bean.ver + ", md5:" + md5 + ", type:" + error.errorType +
                            " errorMsg:" + error.getMessage());
                }
                if (autoLoadNext && nextListener != null)
                    nextListener.loadNext();
            }
        });
        request.start();
        LogManagerLite.getInstance().logMessage("liuwei-lashou", "mount download start,bean.ver=" + bean.ver + "  ,bean.url=" + bean.url);
    }


    /**
     * True only for a directory with at least one entry; an empty folder is deleted and counted as
     * missing, so the next request downloads again.
     */
    public boolean hasLocalVersion(String ver) {//判断是否存在本地版本
        if (!isInsideDir(FileUtilsLite.getMountEffectDir(), ver)) {
            return false;
        }
        String specFolderPath = FileUtilsLite.getMountEffectDir() + ver;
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
     * Resolves both paths canonically, collapsing "." and ".." and symlinks. With base /m, "v1"
     * gives /m/v1 and passes, and "../v1" gives /v1 and fails. "." gives /m itself and fails,
     * because the target must start with base plus a separator. Null or empty names and IO errors
     * give false.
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
