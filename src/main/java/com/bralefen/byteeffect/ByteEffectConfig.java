/*
 * Prepares the byte effect resources under the app's private files directory and manages their
 * license. copyModels runs the model, makeup and filter checks, copies the packaged license out of
 * assets when needed, and then fetches or reuses byteeffect.zip and unzips it on an IO worker;
 * only after that does it tell ChooseBeautyView whether the effect is enabled. setControl takes a
 * JSON control string, stores the enable flag and, when the license file's MD5 differs from the
 * given one, downloads, unzips and checks a new license before storing its name and MD5 in
 * preferences. Paths are built lazily from getPrivateBasePath and cached in static fields, so the
 * preference-backed license path is reset after a license change. showByteOutDate falls back to
 * the non-byte beauty type and shows a notice dialog.
 */
package com.bralefen.byteeffect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.engine.logfile.LogManagerLite;
import com.engine.utils.JSONUtils;
import com.bralefen.GlobalFunctionsLite;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.dynamicloader.DynamicLoadListener;
import com.bralefen.dynamicloader.DynamicLoaderMgr;
import com.bralefen.env.AppEnvLite;
import com.bralefen.live.effect.ByteEffectViewManager;
import com.bralefen.live.effect.EffectConstant;
import com.bralefen.live.hd.ChooseBeautyView;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.FileRequestListener;
import com.bralefen.ppio.PreDownloadFileRequest;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.SecurityUtils;
import com.rendering.utils.EffectParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class ByteEffectConfig {
    private static final String BYTEEFFECT_RES_FILE = "byteeffect.zip";
    private static final String TAG = "byteeffect";
    public static final String BYTEEFFECT_SHOW_TIPS = "byteeffect_show_tips_new";
    /**
     * Master switch read by getEffectEnable; when false the effect is reported disabled whatever
     * the stored preference says. It is public and non-final, so other code can change it at
     * runtime.
     */
    public static boolean ENABLE_BYTE_EFFECT = true;
    public static final String BYTEEFFECT_ENABLE = "byteeffect_enable";
    public static final String BYTEEFFECT_URL = "byteeffect_url";
    /**
     * Keys under which setControl stores the name and MD5 of a newly validated license;
     * getLicenseName and getLicenseMd5 read them back.
     */
    public static final String BYTEEFFECT_FILENAME = "byteeffect_filename";
    public static final String BYTEEFFECT_LICENSE_MD5 = "byteeffect_license_md5";
    /**
     * Name of the license shipped in assets; getLicenseName falls back to it, and copyModels
     * copies it out only while the stored name still equals this value.
     */
    private static final String PACKAGE_LICENSE_NAME = "bralefen_20200918_20221212_com.bralefen_3.9.2.licbag";
    private static final String PACKAGE_LICENSE_MD5 = "c50b898283dea76fa7ba48a798b987e6";
    private static final String MAKEUP_NAME = "ComposeMakeup.bundle";
    private static final String MODEL_NAME = "ModelResource.bundle";
    private static final String FILTER_NAME = "FilterResource.bundle";
    private static final String COMPOSER_NAME = "/ComposeMakeup/composer";

    /**
     * Lazily built absolute paths, each filled on the first call of its getter and then reused.
     * Only byteEffectLicensePathAndName is ever reset, by setControl after a new license is
     * stored.
     */
    private static String byteEffectLicensePathAndName = null;
    private static String byteEffectLicenseDownloadPath = null;
    private static String byteEffectComposerPath = null;
    private static String byteEffectMakeupPath = null;
    private static String byteEffectModelPath = null;
    private static String byteEffectFilterPath = null;
    private static String basePath = null;
    private static String privateBasePath = null;

    /**
     * Each of the three checks is called with no short circuit, so all of them run even after one
     * has already asked for a copy; a false result from any of them marks the resources as needing
     * byteeffect.zip.
     */
    static public void copyModels() {

        boolean needcopy = false;
        if (!ByteEffectModelCheck.checkZipNeedCopyAndUnZip(getByteEffectModelPath())) {
            needcopy = true;
        }
        if (!ByteEffectMakeupCheck.checkZipNeedCopyAndUnZip(ByteEffectConfig.getByteEffectMakeupPath())) {
            needcopy = true;
        }
        if (!ByteEffectFilterCheck.checkZipNeedCopyAndUnZip(ByteEffectConfig.getByteEffectFilterPath())) {
            needcopy = true;
        }
        // Set before any copy finishes, so it points at
        // <files>/byteeffect/FilterResource.bundle/Filter whether or not the bundle exists yet.
        ByteEffectViewManager.Companion.setFilterPath(getByteEffectFilterPath() + "/Filter");
        // Copies the packaged license only while no downloaded license has replaced it in
        // preferences and its file is missing; the packaged MD5 is stored alongside so
        // getLicenseMd5 matches the copied file.
        if (TextUtils.equals(getLicenseName(), "bralefen_20200918_20221212_com.bralefen_3.9.2.licbag") && !FileUtilsLite.isFileExists(getByteEffectLicensePathAndName())) {
            copyAssetsFiles(AppEnvLite.getContext(), "byteeffect/LicenseBag.bundle/bralefen_20200918_20221212_com.bralefen_3.9.2.licbag", getByteEffectLicensePathAndName());
            PreferenceManagerLite.putStringPref(BYTEEFFECT_LICENSE_MD5, PACKAGE_LICENSE_MD5);
        }

        if (needcopy) {
            // A zip already present in dyload is reused; otherwise it is requested through
            // DynamicLoaderMgr and unzipped only if the load reports success, while a failed load
            // is just logged and leaves the enable state unpushed.
            if (!FileUtilsLite.isFileExists(getByteeffectZipPath())) {
                HashMap<String, Integer> nameMap = new HashMap<>();
                nameMap.put(BYTEEFFECT_RES_FILE, 100);
                DynamicLoaderMgr.getInstance().loadFiles(new DynamicLoadListener() {
                    @Override
                    public void onComplete(boolean isLoadSuc, CompleteType type) {
                        if (isLoadSuc) {
                            unzipByteResource();
                        } else {
                            LogManagerLite.getInstance().logMessage(TAG, " download byteeffect.zip failed!!!");
                        }
                    }

                    @Override
                    public void onProgress(float fraction) {

                    }
                }, nameMap);
            } else {
                unzipByteResource();
            }
        } else {
            // Nothing to copy, so the enable state goes to ChooseBeautyView at once; in the copy
            // branches this happens only after unzipping succeeds.
            ChooseBeautyView.setByteEffectEnable(getEffectEnable());
        }
    }

    /**
     * Switches ChooseBeautyView to mode 1 and EffectConstant to type 0, which DefaultEffectInit
     * treats as the non-byte path. If value is an EffectParams, four saved float preferences
     * (default 0) are written into its slots 2, 1, 5 and 8.
     */
    public static void showByteOutDate(final Activity activity, Object value) {
        ChooseBeautyView.setBeautyMode(1);
        EffectConstant.setType(0);
        if (value != null && value instanceof EffectParams) {
            EffectParams effectParams = (EffectParams) value;
            effectParams.set_effect_param(2, PreferenceManagerLite.getFloatPref("save_beauty_key", 0.0f));
            effectParams.set_effect_param(1, PreferenceManagerLite.getFloatPref("save_nenfu_key", 0.0f));
            effectParams.set_effect_param(5, PreferenceManagerLite.getFloatPref("save_shoulian_key", 0.0f));
            effectParams.set_effect_param(8, PreferenceManagerLite.getFloatPref("save_dayan_key", 0.0f));

        }
        // Built inside a task posted to the UI thread, so callers on any thread can use this
        // method. The dialog shows only an OK button, cannot be dismissed by touching outside, and
        // OK calls ChooseBeautyView.onByteOutDateConfirm.
        JobWorker.submitOnUiThread(new JobWorker.Task<Object>() {
            @Override
            public void onComplete(Object result) {
                CustomDialogNew cdn = new CustomDialogNew(activity);
                cdn.setTitleText("");
                cdn.setContent("专业版美颜升级中，敬请期待");
                cdn.setOkText("确定");
                cdn.setCanceledOnTouchOutside(false);
                cdn.setCancelVisible(false);
                cdn.setDismissListener(new CustomDialogNew.DismissListener() {
                    @Override
                    public void onCLickOk() {
                        ChooseBeautyView.onByteOutDateConfirm();
                    }

                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void Trigger(Object obj) {

                    }
                });
                cdn.show();
            }
        });

    }

    /**
     * Returns false when the static switch is off; otherwise the stored preference, which is true
     * until setControl writes one.
     */
    public static boolean getEffectEnable() {
        if (ENABLE_BYTE_EFFECT) {
            return PreferenceManagerLite.getBooleanPref(BYTEEFFECT_ENABLE, true);
        } else {
            return false;
        }
    }

    /**
     * Extracts <files>/dyload/byteeffect.zip into the files directory on an IO worker; onComplete
     * then pushes the enable state only on success and logs the result either way.
     */
    private static void unzipByteResource() {
        JobWorker.submit_IO(new JobWorker.Task<Boolean>() {

            @Override
            public Boolean doInBackground() {
                return FileUtilsLite.unzip(getByteeffectZipPath(), getPrivateBasePath());
            }

            @Override
            public void onComplete(Boolean success) {
                if (success) {
                    ChooseBeautyView.setByteEffectEnable(getEffectEnable());
                }
                LogManagerLite.getInstance().logMessage(TAG, " unzipByteResource success=" + success);
            }
        });

    }

    /**
     * Rebuilt on each call. Example: if getFilesDir() is /d/files, this returns
     * /d/files/dyload/byteeffect.zip.
     */
    private static String getByteeffectZipPath() {
        return getPrivateBasePath() + "dyload/" + BYTEEFFECT_RES_FILE;
    }

    /**
     * Sits inside the makeup bundle, giving
     * <files>/byteeffect/ComposeMakeup.bundle/ComposeMakeup/composer.
     */
    public static String getByteEffectComposerPath() {
        if (byteEffectComposerPath == null) {
            byteEffectComposerPath = getByteEffectMakeupPath() + COMPOSER_NAME;
        }
        return byteEffectComposerPath;
    }

    /**
     * Download target for a license archive; setControl deletes it before each new download and
     * unzips it into the files directory.
     */
    public static String getByteEffectLicenseDownloadPath() {
        if (byteEffectLicenseDownloadPath == null) {
            byteEffectLicenseDownloadPath = getPrivateBasePath() + "license.zip";
        }
        return byteEffectLicenseDownloadPath;
    }

    public static String getByteEffectMakeupPath() {
        if (byteEffectMakeupPath == null) {
            byteEffectMakeupPath = getBasePath() + MAKEUP_NAME;
        }
        return byteEffectMakeupPath;
    }

    public static String getByteEffectModelPath() {
        if (byteEffectModelPath == null) {
            byteEffectModelPath = getBasePath() + MODEL_NAME;
        }
        return byteEffectModelPath;
    }

    public static String getByteEffectFilterPath() {
        if (byteEffectFilterPath == null) {
            byteEffectFilterPath = getBasePath() + FILTER_NAME;
        }
        return byteEffectFilterPath;
    }

    /**
     * Builds <files>/byteeffect/ and creates that directory on first use, so the bundle paths
     * built on it point inside an existing folder. The check runs only once; a folder removed
     * later is not recreated here.
     */
    private static String getBasePath() {
        if (basePath == null) {
            basePath = getPrivateBasePath() + "byteeffect/";
            File file = new File(basePath);
            if (!file.isDirectory() || !file.exists()) {
                GlobalFunctionsLite.createDirectory(basePath);
            }
        }
        return basePath;
    }

    /**
     * Unlike the cached paths above, this and getDanceeffectPath are rebuilt on each call and
     * their folders are not created here.
     */
    public static String getAtmosphereMp3Path() {
        return getPrivateBasePath() + "atmosphere_mp3/";
    }

    public static String getDanceeffectPath() {
        return getPrivateBasePath() + "dance_effect/";
    }


    /**
     * Root of every path in this class. The context's files directory is read once and a trailing
     * separator is added when missing, so callers can append names directly.
     */
    private static String getPrivateBasePath() {
        if (privateBasePath == null) {
            privateBasePath = AppEnvLite.getContext().getFilesDir().getPath();
            String ls = File.separator;
            if (!privateBasePath.endsWith(ls)) {
                privateBasePath += ls;
            }
        }
        return privateBasePath;
    }

    public static boolean getShowTips() {
        return PreferenceManagerLite.getBooleanPref(BYTEEFFECT_SHOW_TIPS, true);
    }

    public static void setShowTips(boolean need) {
        PreferenceManagerLite.putBooleanPref(BYTEEFFECT_SHOW_TIPS, need);
    }

    /**
     * Null or empty input is ignored, and any exception, including a parse failure, is only
     * printed, so a string that fails to parse changes nothing.
     */
    public static void setControl(String control) {
        if (!TextUtils.isEmpty(control)) {
            try {
                final ByteEffectInfo info = JSONUtils.parseObject(ByteEffectInfo.class, control);
                if (info != null) {
                    // The stored flag is true only for enable == 1; any other value disables it,
                    // and the new state is pushed to ChooseBeautyView straight away.
                    PreferenceManagerLite.putBooleanPref(BYTEEFFECT_ENABLE, info.getEnable() == 1);
                    ChooseBeautyView.setByteEffectEnable(getEffectEnable());
                    String currentMd5 = null;
                    // If hashing the current license throws, currentMd5 stays null, so any
                    // non-null expected MD5 counts as a mismatch and can start a download.
                    try {
                        currentMd5 = SecurityUtils.getFileMd5(new File(getByteEffectLicensePathAndName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A download starts only when the MD5 differs and a URL is given; a matching
                    // MD5 or an empty URL leaves the license as it is.
                    if (!TextUtils.equals(currentMd5, info.getMd5())) {
                        if (!TextUtils.isEmpty(info.getUrl())) {
                            FileUtilsLite.deleteFile(getByteEffectLicenseDownloadPath());
                            FileRequestListener<File> listener = new FileRequestListener<File>() {
                                @Override
                                public void onResponse(File file) {
                                    // Unzip and validation run on an IO worker; both must succeed
                                    // for a non-null result, and only then are the new MD5 and
                                    // file name stored. A failed download or check leaves the
                                    // preferences and cached path untouched.
                                    JobWorker.submit_IO(new JobWorker.Task<Object>() {
                                        @Override
                                        public Object doInBackground() {
                                            if (FileUtilsLite.unzip(getByteEffectLicenseDownloadPath(), getPrivateBasePath())
                                                    && isLicenseFileValid(info.getFileName(), info.getMd5())) {
                                                return "sucess";
                                            }
                                            return null;
                                        }

                                        @Override
                                        public void onComplete(Object result) {
                                            if (result != null) {
                                                PreferenceManagerLite.putStringPref(BYTEEFFECT_LICENSE_MD5, info.getMd5());
                                                PreferenceManagerLite.putStringPref(BYTEEFFECT_FILENAME, info.getFileName());
                                                //清空之前的缓存，重新赋值
                                                byteEffectLicensePathAndName = null;
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onAsyncResponse(File file) {
                                }

                                @Override
                                public void onFailure(HttpError error) {
                                }
                            };
                            // Saves to the fixed download path deleted above; only onResponse
                            // acts, so failures and async responses do nothing.
                            PreDownloadFileRequest request = new PreDownloadFileRequest();
                            request.setUrl(info.getUrl());
                            request.setSavePath(getByteEffectLicenseDownloadPath());
                            request.setListener(listener);
                            request.start();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rejects an empty name, then resolves both paths canonically and requires the license to lie
     * strictly under the files directory: "a.licbag" passes, while "../a.licbag" or a name
     * resolving to the directory itself fails. The file's MD5 must then equal md5, and any
     * exception gives false.
     */
    private static boolean isLicenseFileValid(String fileName, String md5) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            File base = new File(getPrivateBasePath()).getCanonicalFile();
            File license = new File(base, fileName).getCanonicalFile();
            if (!license.getPath().startsWith(base.getPath() + File.separator)) {
                return false;
            }
            return TextUtils.equals(SecurityUtils.getFileMd5(license), md5);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Falls back to the packaged license name until setControl stores a validated one.
     */
    public static String getLicenseName() {
        return PreferenceManagerLite.getStringPrefWithDefault(BYTEEFFECT_FILENAME, PACKAGE_LICENSE_NAME);
    }

    public static String getLicenseMd5() {
        return PreferenceManagerLite.getStringPrefWithDefault(BYTEEFFECT_LICENSE_MD5, "");
    }

    /**
     * Cached after the first call; setControl clears it so the next call picks up a newly stored
     * license name.
     */
    public static String getByteEffectLicensePathAndName() {
        if (byteEffectLicensePathAndName == null) {
            byteEffectLicensePathAndName = getPrivateBasePath() + getLicenseName();
        }
        return byteEffectLicensePathAndName;
    }

    /**
     * 拷贝目录即目录下所有文件到 指定目录
     *
     * @param assetDir 目录名
     * @param newPath 目标路径
     */
    public static void copyAssetsFiles(Context context, String assetDir, String newPath) {
        try {
            // 获取assets目录下的所有文件及目录名
            String[] fileNames = context.getResources().getAssets().list(assetDir);
            // AssetManager.list gives an empty array for a plain file, so a non-empty result is
            // handled as a directory and each child is copied recursively; an empty directory
            // takes the file branch.
            if (fileNames.length > 0) {// 如果是目录
                for (String fileName : fileNames) {
                    String subPath;
                    // Joins child names without doubling separators: assetDir "a" or "a/" with
                    // child "b" gives "a/b", and an empty or "/" root gives just "b". The
                    // destination always gets "/" plus the child name.
                    if (assetDir != null && !"".equals(assetDir) && !"/".equals(assetDir)) {
                        if (assetDir.endsWith("/")) {
                            subPath = assetDir + fileName;
                        } else {
                            subPath = assetDir + "/" + fileName;
                        }
                    } else {
                        subPath = fileName;
                    }
                    copyAssetsFiles(context, subPath, newPath + "/" + fileName);
                }
            } else {// 如果是文件
                File file = new File(newPath);
                // Parent folders are created first so the FileOutputStream can be opened; both
                // streams close through try-with-resources, and any error is only printed.
                FileUtilsLite.createDirs(file.getParent());//确保能够创建文件
                try (InputStream inputStream = context.getResources().getAssets().open(assetDir);
                     FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the copy completes or when the asset's available() count equals the
     * destination length, and false on any exception; both streams are closed in finally.
     */
    public static boolean copyAssetFilesToDst(Context context, String srcFile, String dstPath) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File dstFile = new File(dstPath);
            if(!dstFile.exists()) {
                dstFile.createNewFile();
            }
            outputStream = new FileOutputStream(dstFile.getAbsolutePath());
            inputStream = context.getAssets().open(srcFile);
            if (inputStream.available() != dstFile.length()) {
                final int BUFFER_SIZE = 1024;
                byte[] buffer = new byte[BUFFER_SIZE];
                int length = -1;
                length = inputStream.read(buffer);
                while (length > 0) {
                    outputStream.write(buffer, 0, length);
                    length = inputStream.read(buffer);
                }
                outputStream.flush();
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
