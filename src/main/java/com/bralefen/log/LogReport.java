package com.bralefen.log;

import android.util.Log;

import com.bralefen.utils.JobWorker;
import com.engine.logfile.ZipUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The app's log writer: timestamped lines appended to one file in the cache dir (named by the log
 * name and the day init ran), the text of an uncaught crash, and a zip of the cache dir for upload.
 * Nothing is written before init.
 */
public class LogReport {
    private static final String TAG = "LogReport";
    private final String token;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private boolean debug;
    private String cacheDir;
    private String logName = "log";
    private Map<String, String> extraParams;
    private File logFile;
    private Writer writer;
    private volatile CrashCallback crashCallback;
    private volatile String crashInfo;
    private boolean crashHandlerInstalled;

    private LogReport(String token) {
        this.token = token;
    }

    /** The token tells the build the log comes from; init writes it at the head of the session. */
    public static LogReport create(String token) {
        return new LogReport(token);
    }

    /** In debug each line also goes to the platform log. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Opens cacheDir/NAME_yyyyMMdd.txt for appending and writes a line with the token and the extra
     * params. If the file can't be opened, writes do nothing.
     */
    public synchronized void init() {
        File dir = new File(cacheDir);
        dir.mkdirs();
        logFile = new File(dir, logName + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".txt");
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "cannot open " + logFile, e);
        }
        write("init", "token=" + token + " params=" + extraParams);
    }

    /** Appends "yyyy-MM-dd HH:mm:ss.SSS [tag] msg" as a line; it reaches the file by flush. */
    public synchronized void write(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
        if (writer == null) {
            return;
        }
        try {
            writer.write(timeFormat.format(new Date()) + " [" + tag + "] " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        }
    }

    public synchronized void flush() {
        if (writer == null) {
            return;
        }
        try {
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "flush failed", e);
        }
    }

    /** Writes out the lines still pending in the buffer. */
    public void report() {
        flush();
    }

    public File getLogFile() {
        return logFile;
    }

    /**
     * Sets the callback and, the first time, installs an uncaught-exception handler: it writes the
     * crash (time, device info, stack trace, extra info) to the log, calls onCrash, then hands the
     * exception on to the handler that was there before.
     */
    public void setCrashCallback(CrashCallback callback) {
        crashCallback = callback;
        synchronized (this) {
            if (crashHandlerInstalled) {
                return;
            }
            crashHandlerInstalled = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            try {
                writeCrash(thread, e);
            } catch (Throwable t) {
                Log.e(TAG, "crash not written", t);
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    private void writeCrash(Thread thread, Throwable e) {
        CrashCallback callback = crashCallback;
        StringWriter text = new StringWriter();
        PrintWriter pw = new PrintWriter(text);
        String time;
        synchronized (this) {
            time = timeFormat.format(new Date());
        }
        pw.println("Crash time: " + time + " thread: " + thread.getName());
        try {
            callback.writeDeviceInfo(pw);
        } catch (Throwable t) {
            pw.println("device info failed: " + t);
        }
        e.printStackTrace(pw);
        try {
            callback.writeExtraInfo(pw);
        } catch (Throwable t) {
            pw.println("extra info failed: " + t);
        }
        pw.flush();
        crashInfo = text.toString();
        write("crash", crashInfo);
        flush();
        callback.onCrash(logFile);
    }

    /** The text of the last crash written, or null. */
    public String getCrashInfo() {
        return crashInfo;
    }

    /**
     * On the IO pool: writes out pending lines, zips the cache dir into the folder logupload beside
     * it as NAME_uid_type_millis.zip and hands the zip to callback with the tag NAME_type.
     */
    public void prepareUpload(final String uid, final int type, final PreUploadLogCallback callback) {
        JobWorker.submit_IO(() -> {
            flush();
            File dir = new File(new File(cacheDir).getParentFile(), "logupload");
            dir.mkdirs();
            File zip = new File(dir, logName + "_" + uid + "_" + type + "_" + System.currentTimeMillis() + ".zip");
            ZipUtils.zip(cacheDir, zip.getAbsolutePath());
            callback.onPrepared(logName + "_" + type, uid, zip);
        });
    }
}
