/*
 * Base logger that writes tagged lines through a LogReport created in init. Until init runs,
 * logReport is null, and every write, flush, report and getLogFile call does nothing or returns
 * null. The singleton is whichever object was constructed last, because the constructor stores
 * itself in instance; this lets code calling getInstance reach a LogManager subclass. The write
 * methods drop empty messages before passing a tag and text to logReport.write.
 */
package com.engine.logfile;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bralefen.env.AppEnvLite;
import com.bralefen.log.LogReport;
import com.bralefen.utils.FileUtilsLite;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class LogManagerLite {

    @SuppressLint("StaticFieldLeak")
    private static volatile LogManagerLite instance;
    /**
     * Created by init; subclasses use it to attach callbacks after calling super.init.
     */
    protected LogReport logReport;
    @SuppressLint("StaticFieldLeak")
    private HashMap<String, String> extraParams;
    static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Computed when the object is built, as the app dir plus /logcache; init hands it to
     * LogReport.
     */
    final String cacheDir = FileUtilsLite.getAppDir() + "/logcache";

    /**
     * Package-private, so only classes in this package, such as LogManager, can construct one.
     */
    LogManagerLite() {
        FileUtilsLite.getAppDir();
        instance = this;
    }

    public static LogManagerLite getInstance() {
        if (instance == null) {
            synchronized (LogManagerLite.class) {
                if (instance == null) {
                    instance = new LogManagerLite();
                }
            }
        }
        return instance;
    }

    /**
     * Parts are joined with no separator after type: formatResult("login", " done", 0, "ok") gives
     * "loginresult:OK done - errno:0 - errMsg:ok". Any non-zero code, negative included, gives
     * ERROR instead of OK.
     */
    public String formatResult(String type, String msg, int code, String codeMsg) {
        StringBuffer format = new StringBuffer(type);
        format.append("result:");
        if (code == 0) {
            format.append("OK");
        } else {
            format.append("ERROR");
        }

        format.append(msg).append(" - errno:" + code).append(" - errMsg:" + codeMsg);
        return format.toString();
    }

    public void flushReport() {
        if (this.logReport != null) {
            this.logReport.flush();
        }
    }

    @Deprecated
    public void logChat(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        if (logReport != null) {
            logReport.write("chat", log);
        }
    }

    @Deprecated
    public void logEvent(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        if (logReport != null) {
            logReport.write("event", log);
        }
    }

    /**
     * Only filePath and fileName reach the log: fileName is written as the line, with filePath as
     * its tag. An empty fileName drops the call.
     */
    public void logCustom(String eventName, String reportName, int reportWay, String filePath, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (logReport != null) {
            logReport.write(filePath, fileName);
        }
    }

    /**
     * Logs the full stack trace of e under tag; an empty tag makes logMessage drop it.
     */
    public void logException(String tag, Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        logMessage(tag, sw.toString());
    }

    @Deprecated
    public void logHttp(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        if (logReport != null) {
            logReport.write("http", log);
        }
    }

    @Deprecated
    public void logLink(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        if (logReport != null) {
            logReport.write("link", log);
        }
    }

    /** A line of the general log (dropped when empty). */
    public void log(String log) {
        if (!TextUtils.isEmpty(log) && logReport != null) {
            logReport.write("log", log);
        }
    }

    /** The same as log. */
    public void writeLog(String log) {
        log(log);
    }

    /** A line of the debug log (dropped when empty). */
    public void debug(String log) {
        if (!TextUtils.isEmpty(log) && logReport != null) {
            logReport.write("debug", log);
        }
    }

    /** A line of the error log (dropped when empty). */
    public void logError(String log) {
        if (!TextUtils.isEmpty(log) && logReport != null) {
            logReport.write("error", log);
        }
    }

    /** The same as logMessage. */
    public void writeTaggedLog(String tag, String msg) {
        logMessage(tag, msg);
    }

    /** A tagged line that names where it was written: the label, the source and its line number. */
    public void logWithLine(String tag, String label, int line, String source, String msg) {
        logMessage(tag, label + " (" + source + ":" + line + ") " + msg);
    }

    /**
     * Needs both a tag and a message; if either is empty, the line is dropped.
     */
    public void logMessage(String tag, String msg) {
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(tag)) {
            return;
        }
        if (logReport != null) {
            logReport.write(tag, msg);
        }
    }

    /**
     * Behaves the same as logMessage, writing name as the line text.
     */
    public void logNamedMessage(String tag, String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tag)) {
            return;
        }
        if (logReport != null) {
            logReport.write(tag, name);
        }
    }

    /**
     * Asks logReport to report pending logs and returns null in every case.
     */
    public String reportPending() {
        if (logReport != null) {
            logReport.report();
        }
        return null;
    }

    public File getLogFile() {
        if (logReport != null) {
            return logReport.getLogFile();
        }
        return null;
    }

    /**
     * Stores params and builds logReport with a token of 64: plus the arm64 flag, e.g. 64:true.
     * Debug mode, cache dir, log name and extra params are all set before logReport.init(), which
     * is called last.
     */
    public void init(HashMap<String, String> params) {
        this.extraParams = params;
        String token = "64:" + AppEnvLite.isArm64;
        logReport = LogReport.create(token);
        logReport.setDebug(false);
        //日志缓存路径
        logReport.setCacheDir(cacheDir);
        logReport.setLogName("log");
        logReport.setExtraParams(extraParams);
        logReport.init();
    }
}
