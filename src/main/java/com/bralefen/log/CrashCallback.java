package com.bralefen.log;

import java.io.File;
import java.io.PrintWriter;

/**
 * What LogReport's crash handler asks of the app when an exception goes uncaught: the device's
 * facts and any extra state for the crash text, and word once the crash is written to logFile.
 */
public interface CrashCallback {
    void writeDeviceInfo(PrintWriter pw);

    void writeExtraInfo(PrintWriter pw);

    void onCrash(File logFile);
}
