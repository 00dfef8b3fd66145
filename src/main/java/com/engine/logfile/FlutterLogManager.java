/*
 * Owns the crash dump folder under the app root's logcache directory: it creates the folder on
 * demand, writes crash text to timestamped dump files on the JobWorker IO thread, and deletes
 * entries older than a given number of days. The subclass reuses crashDir, ensureDirExists,
 * deleteExpiredFiles and deleteRecursively to gather and upload those files.
 */
package com.engine.logfile;

import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.LivingLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FlutterLogManager {
    private static volatile FlutterLogManager instance;

    final String cacheDir = FileUtilsLite.getRootDir() + "/logcache";

    protected String crashDir = cacheDir + "/flutter_crash";


    /**
     * Double-checked locking over the volatile field, so at most one instance is made here even
     * under concurrent first calls.
     */
    public static FlutterLogManager getInstance() {
        if (instance == null) {
            synchronized (FlutterLogManager.class) {
                if (instance == null) {
                    instance = new FlutterLogManager();
                }
            }
        }
        return instance;
    }

    FlutterLogManager() {
        ensureDirExists();
        // Subclass constructors run this too, so building the upload manager also stores it in
        // this field.
        instance = this;
    }

    public void dumpCrash(final String crashPolicyString) {

        LivingLog.log("devlog", "collectcrashdump = " + crashPolicyString);
        JobWorker.submit_IO(new JobWorker.Task<Void>() {
            @Override
            public Void doInBackground() {
                String pathName = getCrashDir();
                long currentTime = System.currentTimeMillis();
                Date date = new Date(currentTime);
                // The timestamp goes down to the second, so two dumps in the same second map to
                // one file name and the later write replaces the earlier.
                SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                String dateStr = format.format(date);
                FileOutputStream fos = null;
                File crashFile = new File(pathName, "flutter_crash" + dateStr + ".dump");
                try {
                    fos = new FileOutputStream(crashFile);
                    // Uses the platform default charset; any failure is only printed, so the
                    // caller never learns whether the dump was saved.
                    fos.write(crashPolicyString.getBytes());
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        });

    }

    /**
     * 删除超过days的日志, 时间间隔为日志文件的修改时间
     */
    protected void deleteExpiredFiles(long days) {
        // Days to milliseconds: the int product 86,400,000 is widened when multiplied by the long,
        // so 7 days gives 604,800,000.
        long time = 24 * 60 * 60 * 1000 * days;
        File file = new File(crashDir);
        if (file.exists()) {
            File[] list = file.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    // Only direct children of crashDir are checked, by last-modified time; an old
                    // subfolder is removed whole.
                    long fileTime = list[i].lastModified();
                    long now = System.currentTimeMillis();
                    if (now - fileTime > time) {
                        deleteRecursively(list[i]);
                    }
                }
            }
        }
    }

    protected void deleteRecursively(File fileOrDirectory) {
        if (null == fileOrDirectory || !fileOrDirectory.exists()) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            // Children are removed first because File.delete fails on a non-empty directory.
            File[] children = fileOrDirectory.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    if (child.exists()) {
                        deleteRecursively(child);
                    }
                }
            }
        }
        fileOrDirectory.delete();
    }

    public String getCrashDir() {
        ensureDirExists();
        return crashDir;
    }

    protected void ensureDirExists() {
        File file = new File(crashDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
