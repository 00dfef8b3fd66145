package com.bralefen.utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class Utils {
    /**
     * The chip's name from the "Hardware" line of /proc/cpuinfo, lower-cased, or "" when there is
     * none.
     */
    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    return colon < 0 ? "" : line.substring(colon + 1).trim().toLowerCase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
