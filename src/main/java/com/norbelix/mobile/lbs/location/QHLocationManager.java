package com.norbelix.mobile.lbs.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.norbelix.mobile.lbs.location.internal.ScanController;

import java.util.HashMap;
import java.util.Map;

/**
 * The location SDK's entry: runs location tasks on its worker thread, one request a cycle or
 * continuous updates, and keeps what the cycles share: the scanner, the offline store, the last
 * fix with the scan it came from, and the last fix reported. Sensor recognition (activity, place,
 * steps) is not run in this app, so its state stays empty.
 */
public final class QHLocationManager {
    /** Rewrites the location service's URL before a request. */
    public interface UrlProcessor {
        String process(String url);
    }

    private static QHLocationManager instance;
    /** The last fix that came with an address. */
    static QHLocation lastAddressLocation;
    static UrlProcessor urlProcessor = url -> url;
    private static volatile QHLocation lastLocation;

    final HandlerThread workerThread;
    final OfflineLocationStore offlineStore = new OfflineLocationStore();
    final ScanController scanController;
    final LocationManager systemLocationManager;
    private final Handler workHandler;
    private final Map<IQHLocationListener, LocationTask> updates = new HashMap<>();
    private ScanData cachedScanData;
    private QHLocation cachedLocation;
    private QHSRClientOption srOption;

    private QHLocationManager(Context context) {
        scanController = new ScanController(context);
        systemLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        workerThread = new HandlerThread("QHLocation");
        workerThread.start();
        workHandler = new Handler(workerThread.getLooper());
    }

    public static synchronized QHLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new QHLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /** A cycle every option.interval() or so until removeUpdates(listener). */
    public synchronized void requestLocationUpdates(QHLocationClientOption option, IQHLocationListener listener, Looper looper) {
        removeUpdates(listener);
        LocationTask task = new LocationTask(listener, option, this, looper);
        task.onceLocationMode = false;
        updates.put(listener, task);
        task.start();
    }

    public synchronized void removeUpdates(IQHLocationListener listener) {
        LocationTask task = updates.remove(listener);
        if (task != null) {
            task.close();
            workHandler.removeCallbacks(task);
        }
    }

    /** The last fix any cycle reported, or null. */
    public static QHLocation getLastKnownLocation() {
        return lastLocation;
    }

    static void recordLocation(QHLocation location) {
        lastLocation = location;
    }

    Handler getWorkHandler() {
        return workHandler;
    }

    /** Readies a cycle: a cached fix older than a day is dropped. */
    synchronized void prepare() {
        if (cachedLocation != null && ScanController.getLocationAge(cachedLocation) > 86400000L) {
            cachedLocation = null;
            cachedScanData = null;
        }
    }

    synchronized ScanData getCachedScanData() {
        return cachedScanData;
    }

    synchronized QHLocation getCachedLocation() {
        return cachedLocation;
    }

    synchronized void cacheLocation(QHLocation location, ScanData scanData) {
        cachedLocation = location;
        cachedScanData = scanData;
    }

    String currentSRActivity() {
        return null;
    }

    String currentSRUserPlace() {
        return null;
    }

    long currentSRStepsnum() {
        return 0;
    }

    String currentSRFloorInfo() {
        return null;
    }

    QHSRClientOption currentSROption() {
        return srOption;
    }
}
