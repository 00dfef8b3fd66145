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

    /**
     * Unpacks the zip archive at zipPath into the directory dstDir (made if missing); entries that
     * would land outside dstDir are refused. False when the archive is missing or cannot be read.
     */
    public static boolean unzip(String zipPath, String dstDir) {
        File zip = new File(zipPath);
        if (!zip.isFile()) {
            return false;
        }
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(zip))) {
            File base = new File(dstDir).getCanonicalFile();
            byte[] buffer = new byte[8192];
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(base, entry.getName()).getCanonicalFile();
                if (!out.getPath().startsWith(base.getPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (java.io.FileOutputStream os = new java.io.FileOutputStream(out)) {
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
}
