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

    /**
     * Whether the device has a decoder for H.265 (HEVC) video, by MediaCodecList's codecs.
     */
    public static boolean isHevcDecoderSupported() {
        try {
            android.media.MediaCodecInfo[] infos = new android.media.MediaCodecList(
                    android.media.MediaCodecList.REGULAR_CODECS).getCodecInfos();
            for (android.media.MediaCodecInfo info : infos) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/hevc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
