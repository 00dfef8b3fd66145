package com.bralefen.utils;

import java.io.File;

public class FileUtilsLite {
    /**
     * Makes the directory and its missing parents; an existing directory is left as it is.
     */
    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The app's own folder for its files: on external storage where there is some, else internal;
     * made if missing.
     */
    public static String getAppDir() {
        android.content.Context context = com.bralefen.env.AppEnvLite.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        mkdirs(dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }

    /** The root of the app's internal storage. */
    public static String getRootDir() {
        return com.bralefen.env.AppEnvLite.getContext().getFilesDir().getAbsolutePath();
    }

    /** Whether the directory is there, making it (and its parents) if it isn't. */
    public static boolean checkDir(String path) {
        return mkdirs(path);
    }

    /** The app's own folder (getAppDir) as a prefix: it ends in the separator. */
    public static String getAppRootDir() {
        return getAppDir() + File.separator;
    }

    /** A new file path for a compressed picture, in the app's cache folder. */
    public static String getTempPicturePath(android.content.Context context) {
        File dir = new File(context.getCacheDir(), "pictures");
        mkdirs(dir.getAbsolutePath());
        return new File(dir, "pic_" + System.nanoTime() + ".jpg").getAbsolutePath();
    }

    /** A path in the app's cache for a picture being prepared. */
    public static String getTempImagePath(android.content.Context context) {
        return new File(context.getCacheDir(), "temp_image.jpg").getAbsolutePath();
    }

    /** The folder pages reach through the bridge (their files: subPaths, downloadFile); made if missing. */
    public static String getJsBridgeDir() {
        String dir = getAppRootDir() + "jsbridge";
        mkdirs(dir);
        return dir;
    }

    /** The folder of resources preloaded for pages, as a prefix (ends in the separator). */
    public static String getPreloadDir() {
        return getAppRootDir() + "preload" + File.separator;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** Unpacks a zip into the folder dir; false if it can't be read or an entry would leave dir. */
    public static boolean unzip(String zipPath, String dir) {
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(zipPath))) {
            String base = new File(dir).getCanonicalPath() + File.separator;
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    mkdirs(out.getPath());
                    continue;
                }
                mkdirs(out.getParent());
                try (java.io.FileOutputStream os = new java.io.FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Whether a file (or directory) is at that path; false for a null or empty path. */
    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Deletes the file at that path, if any; true when nothing is left there. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Makes the directory and its parents (see mkdirs); a null path does nothing. */
    public static boolean createDirs(String path) {
        return path != null && mkdirs(path);
    }

    /** Makes the directory (and its parents) if missing. */
    public static boolean createDir(String path) {
        return mkdirs(path);
    }

    /** Makes the directory (and its parents) if missing. */
    public static boolean makeDirs(String path) {
        return mkdirs(path);
    }

    /** The folder under the app's folder whose media the scanner skips (it holds the effects). */
    public static String getNoMediaDir() {
        return getAppRootDir() + "effects" + File.separator;
    }

    /** Where gift effect packs are unpacked, one folder per version; ends in the separator. */
    public static String getGiftDir() {
        String dir = com.bralefen.GlobalFunctionsLite.getAppDir(com.bralefen.env.AppEnvLite.getContext()) + "faceeff" + File.separator;
        mkdirs(dir);
        return dir;
    }

    /** Where entrance (enter) effect packs are unpacked, one folder per version; ends in the separator. */
    public static String getEnterEffectDir() {
        String dir = getNoMediaDir() + "enter" + File.separator;
        mkdirs(dir);
        return dir;
    }

    /** Where mount effect packs are unpacked, one folder per version; ends in the separator. */
    public static String getMountEffectDir() {
        String dir = getNoMediaDir() + "mount" + File.separator;
        mkdirs(dir);
        return dir;
    }

    /** The mount effects' folder (getMountEffectDir): a version's folder is this plus the version. */
    public static String getMountDir() {
        return getMountEffectDir();
    }

    /** Where the room's gift screenshots are saved. */
    public static String getCaptureDir(android.content.Context context) {
        String dir = com.bralefen.GlobalFunctionsLite.getAppDir(context) + "capture" + File.separator;
        mkdirs(dir);
        return dir;
    }

    /** Unpacks the zip into dir; false if it could not be read or written. */
    public static boolean unzipFile(String zip, String dir) {
        return unzipFile(zip, dir, "");
    }

    /** Unpacks the zip into dir, each entry's name prefixed with prefix; entries leaving dir are refused. */
    public static boolean unzipFile(String zip, String dir, String prefix) {
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(zip))) {
            File base = new File(dir).getCanonicalFile();
            java.util.zip.ZipEntry entry;
            boolean any = false;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(base, prefix + entry.getName()).getCanonicalFile();
                if (!out.getPath().startsWith(base.getPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    mkdirs(out.getPath());
                } else {
                    mkdirs(out.getParent());
                    java.nio.file.Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                any = true;
            }
            return any;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Deletes the file or folder at path. */
    public static boolean deleteFileByPath(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes the file or folder at path. */
    public static boolean deletePath(String path) {
        return deleteFileByPath(path);
    }


    /** Whether a file or folder is at path. */
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
