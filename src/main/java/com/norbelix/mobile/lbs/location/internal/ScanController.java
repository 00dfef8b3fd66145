/*
 * Gathers what one location cycle needs about the device's surroundings. scan() fills a ScanData
 * in place with its time, the permission and location-service flags, the visible access points and
 * the cells. finishScan() then trims that data and compares it with the scan finished before, and
 * isBadLocation() reads the mark this comparison may leave. The controller keeps state across
 * cycles: the time of the last Wi-Fi scan it asked for, the last finished ScanData and the time of
 * the last bad mark, so scan() must run before finishScan() on the same data.
 */
package com.norbelix.mobile.lbs.location.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.norbelix.mobile.lbs.location.QHLocation;
import com.norbelix.mobile.lbs.location.ScanData;

import java.util.List;

/**
 * Scans the device's surroundings for a location cycle: the Wi-Fi access points (a new Wi-Fi scan
 * when asked or when the last one is older than the interval) and the cells the phone sees, and
 * tells the state of the network and of Wi-Fi. A scan that shares nothing with the one finished
 * less than 10 s before marks the location bad (the device cannot have moved that far).
 */
public final class ScanController {
    /**
     * The cap that finishScan() applies after sorting by signal, so the weakest access points
     * beyond the fifteenth are dropped.
     */
    private static final int MAX_WIFI = 15;

    /**
     * Holds the application context, so keeping the controller does not keep an Activity alive.
     */
    private final Context context;
    /**
     * Starts at 0, so the first scan asks for a Wi-Fi scan whenever the uptime already exceeds the
     * interval.
     */
    private long lastWifiScan;
    private ScanData lastFinished;
    /**
     * -1 means no scan has marked the location bad yet.
     */
    private long badLocationTime = -1;

    public ScanController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Fills data in place; with both location permissions denied it stops after the flags and
     * leaves the Wi-Fi and cell lists untouched.
     */
    public void scan(ScanData data, boolean manualRefresh, long interval) {
        data.scanTime = SystemClock.elapsedRealtime();
        data.permissionDenied = !granted(Manifest.permission.ACCESS_FINE_LOCATION)
                && !granted(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as enabled.
        data.serviceDisabled = location != null && !location.isLocationEnabled();
        // serviceDisabled is already set here, so a denied scan still reports it.
        if (data.permissionDenied) {
            return;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null && wifi.isWifiEnabled()) {
            // Example: interval 30000, last scan at 100000, now 125000 gives 25000, which is not
            // over 30000, so no new scan is asked for.
            if (manualRefresh || data.scanTime - lastWifiScan > interval) {
                // startScan() only asks for a scan, so the results read below may come from an
                // earlier one.
                wifi.startScan();
                lastWifiScan = data.scanTime;
            }
            List<ScanResult> results = wifi.getScanResults();
            // A null result list is treated as empty, and entries without a BSSID are skipped.
            for (ScanResult result : results == null ? List.<ScanResult>of() : results) {
                if (result.BSSID != null) {
                    data.wifiList.add(CdmaCellInfo.wifi(result.BSSID, result.level));
                }
            }
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> cells = null;
        try {
            // When this throws SecurityException, cells stays null and the loop below runs over an
            // empty list.
            cells = telephony == null ? null : telephony.getAllCellInfo();
        } catch (SecurityException e) {
            Logger2.debug("no cell info: " + e.getMessage());
        }
        for (CellInfo cell : cells == null ? List.<CellInfo>of() : cells) {
            CdmaCellInfo info = toCell(cell);
            if (info != null) {
                data.cellList.add(info);
                // If several registered CDMA cells are reported, the last one wins.
                if (info.isCdma() && cell.isRegistered()) {
                    data.cdmaCell = info;
                }
            }
        }
    }

    /**
     * Returns null for any other CellInfo subclass, so scan() skips that cell.
     */
    private static CdmaCellInfo toCell(CellInfo cell) {
        if (cell instanceof CellInfoLte lte) {
            CellIdentityLte id = lte.getCellIdentity();
            return CdmaCellInfo.cell(CdmaCellInfo.LTE, id.getMcc(), id.getMnc(), id.getTac(), id.getCi(), lte.getCellSignalStrength().getDbm());
        } else if (cell instanceof CellInfoGsm gsm) {
            CellIdentityGsm id = gsm.getCellIdentity();
            return CdmaCellInfo.cell(CdmaCellInfo.GSM, id.getMcc(), id.getMnc(), id.getLac(), id.getCid(), gsm.getCellSignalStrength().getDbm());
        } else if (cell instanceof CellInfoWcdma wcdma) {
            CellIdentityWcdma id = wcdma.getCellIdentity();
            return CdmaCellInfo.cell(CdmaCellInfo.WCDMA, id.getMcc(), id.getMnc(), id.getLac(), id.getCid(), wcdma.getCellSignalStrength().getDbm());
        } else if (cell instanceof CellInfoCdma cdma) {
            CellIdentityCdma id = cdma.getCellIdentity();
            // Passes the raw quarter-second values; cdma() divides them by 14400, e.g. 518400
            // becomes 36.0 degrees.
            return CdmaCellInfo.cdma(id.getSystemId(), id.getNetworkId(), id.getBasestationId(), id.getLatitude(), id.getLongitude(),
                    cdma.getCellSignalStrength().getDbm());
        }
        return null;
    }

    /**
     * Ends a scan that goes on to a lookup: keeps its 15 strongest access points and compares it
     * with the scan finished before.
     */
    public void finishScan(ScanData data, boolean forLookup) {
        // Strongest first: levels -70, -40, -55 become -40, -55, -70.
        data.wifiList.sort((a, b) -> Integer.compare(b.signal, a.signal));
        if (data.wifiList.size() > MAX_WIFI) {
            // Clearing the subList removes entries 15 and on from the list itself.
            data.wifiList.subList(MAX_WIFI, data.wifiList.size()).clear();
        }
        if (forLookup && lastFinished != null && data.scanTime - lastFinished.scanTime < 10000
                && !data.isSimilarTo(lastFinished, Float.MIN_VALUE, 0f)) {
            badLocationTime = data.scanTime;
        }
        // Set even when forLookup is false, so any finished scan becomes the reference for the
        // next one.
        lastFinished = data;
    }

    /** Whether a scan within the last timeout ms marked the location bad. */
    public boolean isBadLocation(int timeout) {
        // Example: marked at 50000, timeout 30000, now 70000 gives 20000, under 30000, so the
        // location is still bad.
        return badLocationTime >= 0 && SystemClock.elapsedRealtime() - badLocationTime < timeout;
    }

    /** The mobile network's country code, 0 when unknown. */
    public int getMcc() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getNetworkOperator();
        try {
            // The operator string starts with the three-digit country code: "310260" gives 310,
            // and a shorter or non-numeric string gives 0.
            return operator != null && operator.length() >= 3 ? Integer.parseInt(operator.substring(0, 3)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** How old the fix is, ms. */
    public static long getLocationAge(QHLocation location) {
        // Dividing the fix's nanoseconds by 1000000 puts both sides in ms; a fix at 5000000000 ns
        // read at 8000 ms is 3000 ms old.
        return SystemClock.elapsedRealtime() - location.getElapsedRealtimeNanos() / 1000000L;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public boolean isWifiEnabled() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    private boolean granted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
