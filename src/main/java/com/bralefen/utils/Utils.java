package com.bralefen.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.bralefen.manager.PreferenceManagerLite;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.UUID;

public class Utils {
    /** The ad channel the statistics attribute the install to; null until they do. */
    public static String adChannel;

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

    /**
     * The name of the process this runs in, from the system's list of the app's processes.
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * The hardware address of the Wi-Fi interface (wlan0) as aa:bb:..., or "" when there is none.
     */
    public static String getWifiMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                if (text.length() > 0) {
                    text.append(':');
                }
                text.append(String.format("%02x", b));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs once the start-up work is done, to ready what the first screens use; they load what they
     * need themselves, so there is nothing more to do.
     */
    public static void warmUp() {
    }

    /**
     * This install's id: made once, kept in the preference "device_token".
     */
    public static String getDeviceToken() {
        String token = PreferenceManagerLite.getStringPref("device_token");
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            PreferenceManagerLite.putStringPref("device_token", token);
        }
        return token;
    }

    /** Keeps token as this install's id (another process hands it over); an empty one is ignored. */
    public static void setDeviceToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            PreferenceManagerLite.putStringPref("device_token", token);
        }
    }

    public static android.app.NotificationManager getNotificationManager() {
        return (android.app.NotificationManager) com.bralefen.env.AppEnvLite.getContext()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** The statistics' device id (M2). */
    public static String m2;

    public static void setM2(String value) {
        m2 = value;
    }

    /** A phone number with its middle digits starred (138****5678); short or empty ones as given. */
    public static String maskPhoneNumber(String number) {
        if (number == null || number.length() < 7) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    /** Hides the soft keyboard of the window that token belongs to. */
    public static void hideSoftInput(android.content.Context context, android.os.IBinder token) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    /** Shows the soft keyboard for view. */
    public static void showSoftInput(android.content.Context context, android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /** Whether the app of that package is installed. */
    public static boolean isAppInstalled(String packageName) {
        try {
            com.bralefen.env.AppEnvLite.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the screen is in landscape now. */
    public static boolean isLandscape(android.content.Context context) {
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether context is an activity that is finishing or destroyed (a context of no activity is not). */
    public static boolean isActivityDestroyed(android.content.Context context) {
        return context instanceof android.app.Activity
                && (((android.app.Activity) context).isFinishing() || ((android.app.Activity) context).isDestroyed());
    }

    public static boolean isEmpty(java.util.Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The list's size, 0 for none. */
    public static int getSize(java.util.Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /** Whether the activity is shown in landscape now. */
    public static boolean isActivityLandscape(android.app.Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether a dotted version ("8.3.2.1071") is at least min, compared part by part as numbers; a part that isn't a number counts as 0. */
    public static boolean isVersionAtLeast(String version, String min) {
        String[] a = version == null ? new String[0] : version.split("\\.");
        String[] b = min == null ? new String[0] : min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parseVersionPart(a[i]) : 0;
            long y = i < b.length ? parseVersionPart(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }

    private static long parseVersionPart(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The device's id (Android's ANDROID_ID), "" when it has none. */
    public static String getDeviceId() {
        String id = android.provider.Settings.Secure.getString(com.bralefen.env.AppEnvLite.getContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Closes the dialog when it shows. */
    public static void dismissDialog(android.app.Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Closes the popup when it shows. */
    public static void dismissPopupWindow(android.widget.PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Hides the soft keyboard of the activity's window. */
    public static void hideSoftKeyboard(android.app.Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            hideSoftInput(activity, activity.getWindow().getDecorView().getWindowToken());
        }
    }

    /** Whether there is no activity, or it is finishing or destroyed. */
    public static boolean isActivityInvalid(android.app.Activity activity) {
        return activity == null || isActivityDestroyed(activity);
    }
}
