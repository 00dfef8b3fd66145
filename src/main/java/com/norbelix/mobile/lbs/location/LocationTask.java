/*
 * Runs one location attempt, or a repeating series of them, on the location manager's work
 * handler. Each run scans cells and WiFi and reuses a cached result only when it carries indoor
 * info. Otherwise it tries the offline store for cell-only scans, then a network request, then
 * offline or CDMA fallbacks, and passes the outcome through handleLocation. handleLocation filters
 * by minimum distance, feeds the offline store and a stability counter, and hands results to
 * notifyReceivedLocation, which posts them or calls the listener directly. In repeating mode a
 * GpsTracker may be created, onGpsLocation turns GPS fixes into results, and scheduleNextRun
 * stretches the interval while a GPS fix is recent or the device looks static. close ends both
 * paths through the canceled flag.
 */
package com.norbelix.mobile.lbs.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norbelix.mobile.lbs.location.internal.CdmaCellInfo;
import com.norbelix.mobile.lbs.location.internal.Logger2;
import com.norbelix.mobile.lbs.location.internal.ScanController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class LocationTask implements Runnable {
    /**
     * Failure code given to the listener with a null result. run sets it from scan flags, network
     * results and fallbacks, and resets it to 0 on success; handleLocation sets 100 for NaN
     * coordinates. 30008 also lengthens scheduling and suppresses re-requests for near-identical
     * scans.
     */
    int errorCode;
    IQHLocationListener listener;
    QHLocationClientOption option;
    // onceLocationMode单次模式
    boolean onceLocationMode = true;
    private QHLocationManager locationManager;
    private Handler handler;
    private Looper looper;
    /**
     * Set only by close; checked before each run, reschedule and notification so a closed task
     * stops quietly.
     */
    private boolean canceled = false;
    private GpsTracker gpsTracker;
    /**
     * elapsedRealtime of the last accepted GPS fix, 0 until one arrives.
     */
    private long lastFixTime;
    /**
     * Last location actually delivered to the listener; the minDistance filter measures against
     * it.
     */
    private QHLocation lastLocation;
    /**
     * Age in milliseconds passed to isBadLocation before any offline lookup.
     */
    private int offlineCacheTimeout = 180000;
    /**
     * Sliding window of up to five recent results; its oldest entry is the anchor for the 30 m
     * stability test.
     */
    private LinkedList recentLocations = new LinkedList();
    /**
     * Most recent scan accepted by run. While it is null the next scan is a manual refresh, and
     * updateOfflineLocation pairs it with a fix only within 7 s of its scan time.
     */
    private ScanData lastScanData;
    /**
     * Count of consecutive stable results; isStatic compares it with 10 or 35.
     */
    private int staticCount = 0;

    /**
     * Falls back to the manager's worker-thread looper when none is given. If that is also null,
     * handler stays null and notifyReceivedLocation calls the listener on the calling thread
     * instead of posting.
     */
    LocationTask(IQHLocationListener listener,
                 QHLocationClientOption option, QHLocationManager locationManager, Looper looper) {
        this.listener = listener;
        this.option = option;
        this.locationManager = locationManager;

        if (looper == null) {
            looper = locationManager.workerThread.getLooper();
        }
        if (looper != null) {
            handler = new Handler(looper);
        }
        this.looper = looper;
        if (Logger2.isDebug()) {
            Logger2.debug(option + "");
        }
    }

    /**
     * Builds a type 7 network location straight from the CDMA cell's coordinates. Returns null
     * when there is no CDMA cell, fewer than two coordinates, either coordinate is exactly 0, or
     * reading them throws.
     */
    private static QHLocation getCdmaLocation(ScanData scanData) {
        QHLocation location = null;
        CdmaCellInfo cdmaCellInfo = scanData.cdmaCell;
        if (cdmaCellInfo != null) {
            try {
                double[] cordinates = cdmaCellInfo.getCoordinates();
                if (cordinates != null && cordinates.length > 1
                        && cordinates[0] != 0 && cordinates[1] != 0) {
                    location = new QHLocation("network");
                    location.setLatitude(cordinates[0]);
                    location.setLongitude(cordinates[1]);
                    location.setType(7);
                    location.complete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return location;
    }

    /**
     * Queries the offline store with cell and WiFi keys tagged by coordType. Returns null if the
     * store finds nothing, or if the result's accuracy exceeds a positive accuracyLimit: with a
     * limit of 100, a 150 m result is dropped and an 80 m result kept. A limit of 0 or less
     * accepts any accuracy.
     */
    private QHLocation locateFromScan(ScanData scanData, String coordType) {
        List cellKeyList = buildScanKeys(scanData.cellList, coordType);

        List wifiKeyList = buildScanKeys(scanData.wifiList, coordType);
        QHLocation loc = new QHLocation("network");
        if (!locationManager.offlineStore.locate(cellKeyList, wifiKeyList, loc, option.needAddress())) {
            return null;
        }
        if (option.accuracyLimit() <= 0 || loc.getAccuracy() <= option
                .accuracyLimit()) {
            loc.complete();
            if (loc.getCoorType() == null ||  loc.getCoorType().length() <= 0) { // 如果内部获取时无法识别坐标系，则人为设置为查询参数的坐标系
                loc.setCoorType(coordType);
            }

            return loc;
        } else {
            return null;
        }
    }

    /**
     * Turns each entry into "key@coordsType", keeping order, so the same scan yields different
     * keys per coordinate system. Every element must be a CdmaCellInfo or the cast throws.
     */
    private static List buildScanKeys(List list, String coordsType) {
        List localCells = new ArrayList();

        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            CdmaCellInfo ci = (CdmaCellInfo) iter.next();
            localCells.add(ci.getKey() + "@" + coordsType);
        }

        return localCells;
    }

    /**
     * Gives up at once if the scan controller flags a bad location for offlineCacheTimeout. With
     * no requested coordinate type it tries GCJ02 keys first and WGS84 keys second; otherwise only
     * the requested type is looked up.
     */
    private QHLocation getOfflineLocation(ScanData scanData) {
        if (Logger2.isDebug()) {
            Logger2.debug("getOfflineLocation:" + scanData);
        }

        boolean isBadLoc = locationManager.scanController.isBadLocation(offlineCacheTimeout);
        if (isBadLoc) {
            if (Logger2.isDebug()) {
                Logger2.debug("getOfflineLocation loc :" + isBadLoc);
            }
            return null;
        }

        QHLocation l = null;
        String coordType = option.resolveCoorType();
        if (coordType == null) {
            l = locateFromScan(scanData, "GCJ02");
            if (l != null) {
                if (Logger2.isDebug()) {
                    Logger2.debug("getOfflineLocation coorTypeGcj02 l = " + l);
                }
                return l;
            } else {
                l = locateFromScan(scanData, "WGS84");
                if (Logger2.isDebug()) {
                    Logger2.debug("getOfflineLocation coorTypeWgs84 l = " + l);
                }
                return l;
            }
        } else {
            l = locateFromScan(scanData, coordType);
            return l;
        }
    }

    /**
     * A result counts as stable when it lies within 30 m of the oldest entry in the window; with
     * an empty window it is not stable. The window then drops its oldest entry if it already holds
     * five and appends loc. Example: a point 25 m from the oldest of five entries is stable, that
     * oldest is removed and the new point is added last.
     */
    private boolean isStableLocation(QHLocation loc) {
        boolean stable = false;
        if (!this.recentLocations.isEmpty()) {
            QHLocation firstLoc = (QHLocation) this.recentLocations
                    .getFirst();
            double distance = 0.0;
            if (loc != firstLoc) {
                distance = loc.distanceTo(firstLoc);
            }
            // A NaN distance also counts as stable here, since !(NaN > 30) is true.
            if (!(distance > 30.0d)) {
                stable = true;
            }
        }
        if (this.recentLocations.size() >= 5) {
            this.recentLocations.removeFirst();
        }
        this.recentLocations.addLast(loc);
        return stable;
    }

    /**
     * A null result yields a failure notification with the current errorCode. Otherwise it fills a
     * missing address, records the result, delivers it only if it is GPS or at least minDistance
     * from the last delivered one, refreshes the offline store when it moved more than 30 m, and
     * updates staticCount.
     */
    private void handleLocation(QHLocation loc) {
        try {
            if (loc == null) {
                notifyReceivedLocation(null);
            } else if (Double.isNaN(loc.getLatitude()) || Double.isNaN(loc.getLongitude())) {
                this.errorCode = 100;
                notifyReceivedLocation(null);
            } else {
                if (option.needAddress() && !loc.hasAddress()) { // 如果用户需要地址，但是没有地址
                    Location prevLocation = QHLocationManager.lastAddressLocation;
                    if (prevLocation != null && prevLocation.distanceTo(loc) < 500)
                        loc.setAddress(QHLocationManager.lastAddressLocation.getAddress()); // 用最近获取的地址
                }
                QHLocationManager.recordLocation(loc);

                // With nothing delivered yet, the distance starts at Integer.MAX_VALUE. The first
                // result therefore passes the minDistance filter unless minDistance is larger
                // still, and it always triggers an offline update.
                double distance = 2147483647D;
                if (this.lastLocation != null) { // 和上次定位结果的距离
                    if (loc == this.lastLocation) {
                        distance = 0.0D;
                    } else {
                        distance = loc.distanceTo(this.lastLocation);
                    }
                    if (Logger2.isDebug()) {
                        Logger2.debug("distance to last location:" + distance);
                    }
                }
                // GPS results bypass the distance filter. A filtered result still updates the
                // offline store and the stability counter below.
                if (loc.isGps() || distance >= option.minDistance()) {  //过滤和lastLocation的距离比较小的点
                    this.lastLocation = loc;
                    notifyReceivedLocation(loc);
                } else if (Logger2.isDebug()) {
                    Logger2.debug("discard notify location: distance=" + distance + ", minDistance=" + option.minDistance());
                }

                if (distance > 30.0) { // 更新缓存里的离线定位结果
                    updateOfflineLocation(loc);
                }

                if (isStableLocation(loc)) {
                    this.staticCount += 1;
                    if (Logger2.isDebug()) {
                        Logger2.debug("staticCount=" + this.staticCount);
                    }
                } else {
                    // Any unstable result restarts the static streak from zero.
                    this.staticCount = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any mode other than Hight_Accuracy counts as low accuracy. This lowers the isStatic
     * threshold and, once a location has been delivered, selects lowPowerNoChangeFactor in run.
     */
    private boolean isLowAccuracyMode() {
        return option.locationMode() != QHLocationClientOption.LocationMode.Hight_Accuracy;
    }

    /**
     * 通知监听器获取到定位结果
     *
     * @param loc 获取到的位置信息
     */
    private void notifyReceivedLocation(QHLocation loc) {
        // Once canceled, results are dropped silently. With a handler, delivery is posted as a
        // LocationNotifier on the handler's looper. Without one the listener is called here, and a
        // successful result gets SR info attached first.
        try {
            if (canceled) {
                return;
            }
            if (Logger2.isDebug() && loc != null) {
                Logger2.debug("-->notifyReceivedLocation: " + loc.getProvider() + "," + loc.toString() + ",errorCode:" + errorCode);
            }

            // Looper有时为null
            if (handler != null) {
                handler.post(new LocationNotifier(this, loc));
            } else if (loc == null) {
                listener.onLocationFailed(errorCode);
            } else {
                attachSRInfo(loc);
                listener.onLocationReceived(loc);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Static means more than 10 stable results in a row in low-accuracy mode, and more than 35
     * otherwise.
     */
    private boolean isStatic() {
        if (isLowAccuracyMode()) {
            return this.staticCount > 10;
        }
        return this.staticCount > 35;
    }

    /**
     * Reposts this task on the work handler in repeating mode only. The base is interval minus 3
     * s, floored at 0. A recent GPS fix adds 10 s when moving in high-accuracy mode and 20 s
     * otherwise. Without a GPS fix, a moving device uses the interval itself (at least 3 s, or
     * base plus 20 s after error 30008), and a static one uses base plus 20 s. Example: interval
     * 5000 while static gives 2000 + 20000 = 22000 ms.
     */
    private void scheduleNextRun() {
        if (onceLocationMode) {
            return;
        }
        if (canceled) {
            Logger2.debug("locaiton task canceled");
            return;
        }
        long interval = option.interval() - 3000;
        if (interval < 0) {
            interval = 0;
        }
        long nextInterval;

        if (isRecentGpsFix()) {
            if ((!isStatic()) && (!isLowAccuracyMode())) {
                nextInterval = interval + 10000;
            } else {
                nextInterval = interval + 20000;
            }
        } else if (!isStatic()) {
            nextInterval = option.interval();
            if (nextInterval < 3000) { // 强制设置最小定位时间间隔
                nextInterval = 3000;
            }
            if (errorCode == 30008) {
                nextInterval = interval + 20000;
            }
        } else {
            nextInterval = interval + 20000;
        }

        if (nextInterval < option.interval()) {
            nextInterval = option.interval();
        }

        if (Logger2.isDebug()) {
            Logger2.debug("schedule interval:" + nextInterval);
        }

        try {
            locationManager.getWorkHandler().postDelayed(this, nextInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in run to 8000, or to 5000 for repeating fast scans, when iBeacon scanning is enabled.
     */
    private int stopScanDelay = 8000;

    /**
     * Stores in the offline store that the last scan's cells and WiFi map to loc, keyed by loc's
     * own coordinate type. Skipped for type 6 or 7 results, when offline mode is off, when no scan
     * is stored, or when that scan is more than 7 s old, so only a scan taken close to the fix is
     * paired with it.
     */
    private void updateOfflineLocation(QHLocation loc) {
        if (loc.getType() == 6
                || loc.getType() == 7) {
            return;
        } else if (!option.offlineEnabled() || lastScanData == null) {
            return; // 只用于离线定位
        } else if (SystemClock.elapsedRealtime() - lastScanData.scanTime > 7000L) {
            return;
        }
        String coordType = loc.getCoorType();
        List cellKeyList = buildScanKeys(lastScanData.cellList, coordType);
        List wifiKeyList = buildScanKeys(lastScanData.wifiList, coordType);
        if (Logger2.isDebug()) {
            Logger2.debug("update offlineLocaiton");
        }
        locationManager.offlineStore.update(cellKeyList, wifiKeyList, loc);
    }

    /**
     * Returns false when no tracker exists, which is always the case in once mode and after close.
     */
    private boolean isRecentGpsFix() {
        if (gpsTracker == null) {
            return false;
        }
        long cur = SystemClock.elapsedRealtime();

        // A GPS fix stays current for gpsValidTime ms after lastFixTime; 0 means none yet.
        return (option.gpsEnabled()) && this.lastFixTime > 0 && (cur - this.lastFixTime < option.gpsValidTime());
    }

    /**
     * onceLocationMode must be set before this call, since it decides whether a GPS tracker is
     * made. The first run is then posted to the work handler, and later runs come from
     * scheduleNextRun.
     */
    public final void start() {
        if (!onceLocationMode) {
            if (option.gpsEnabled()) {
                gpsTracker = new GpsTracker(this, looper, locationManager);
            }
        }

        try {
            locationManager.getWorkHandler().post(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (Logger2.isDebug()) {
            Logger2.debug("LocationTask start, onceLocationMode=" + onceLocationMode);
        }
    }

    /**
     * Copies a GPS fix and tags it WGS84. If GCJ02 is requested, or no type is requested and the
     * device appears to be in China, the fix must pass LocationValidator or it is discarded.
     * Accepted fixes set lastFixTime, are marked type 1 and go through handleLocation.
     */
    final void onGpsLocation(Location loc, int satelliteNum) {
        QHLocation gpsLoc = new QHLocation(loc.getProvider());
        gpsLoc.set(loc);
        gpsLoc.setCoorType("WGS84");
        String coordType = option.resolveCoorType();
        if (("GCJ02".equals(coordType))
                || (coordType == null)) {
            if (coordType == null) {
                boolean inChina;
                int mcc = locationManager.scanController
                        .getMcc();
                // A zero MCC is treated as unknown, and a latitude/longitude box decides instead.
                // For example, lat 39.9 and lon 116.4 fall inside it.
                if (mcc != 0) {
                    inChina = mcc == 460;
                } else {
                    double lat = loc.getLatitude();
                    double lon = loc.getLongitude();
                    inChina = !(lon < 72.004D) && !(lon > 137.8347D)
                            && !(lat < 0.8293D) && !(lat > 55.8271D);
                }

                if (inChina) {
                    coordType = "GCJ02";
                }
            }

            if (coordType != null) {
                gpsLoc = !LocationValidator.validate(gpsLoc) ? null : gpsLoc;
            }
        }

        if (gpsLoc == null) {
            return;
        }
        lastFixTime = SystemClock.elapsedRealtime();
        gpsLoc.setSatellites(satelliteNum);
        gpsLoc.setType(1);
        handleLocation(gpsLoc);
    }

    /**
     * Copies the manager's current activity, user place and step count onto loc. Does nothing for
     * a null loc or manager.
     */
    final void attachSRInfo(QHLocation loc) {
        if (loc == null) {
            return;
        }
        if (locationManager == null) {
            return;
        }
        String locActivity = locationManager.currentSRActivity();
        String placeType = locationManager.currentSRUserPlace();
        long stepsnum = locationManager.currentSRStepsnum();
        locationManager.currentSRFloorInfo();
        QHSRClientOption cachedOption = locationManager.currentSROption();
        if (cachedOption != null) {
            cachedOption.coorType();
        }
        loc.setSRActivity(locActivity);
        loc.setSRUserPlace(placeType);
        loc.setSRStepsnum(stepsnum);
    }

    /**
     * 关闭任务，同时关闭任务相关的内部变量。
     */
    public final void close() {
        // Setting canceled first stops later runs, reschedules and notifications. The tracker is
        // closed and cleared, which also makes isRecentGpsFix false.
        canceled = true;
        if (gpsTracker != null) {
            gpsTracker.close();
            gpsTracker = null;
        }
        Logger2.debug("LocationTask close");
    }

    /**
     * Performs one cycle: prepare the manager, scan, choose a location, hand it to handleLocation
     * unless a GPS fix is recent, then close in once mode or reschedule. The inner finally makes
     * the cycle end with close or a reschedule even when locating throws. A Throwable escaping all
     * of that closes the task.
     */
    @Override
    public final void run() {
        QHLocation loc = null;

        try {
            Logger2.debug("########################");
            Logger2.debug("run locaiton task");

            if (canceled) {
                Logger2.debug("locaiton task canceled");
                return;
            }
            try {
                locationManager.prepare();
                if ((!onceLocationMode) && option.gpsEnabled()) {
                    // GPS is reset when the tracker has had no fix within gpsTimeout plus 60 s;
                    // gpsTimeout 30000 gives 90000 ms.
                    long noAvailableLocationTimeout = option
                            .gpsTimeout() + 60000;
                    if (gpsTracker != null
                            && !gpsTracker.hasFixWithin(noAvailableLocationTimeout)) {
                        Logger2.debug("gps reset");
                        gpsTracker.reset(true);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger2.debug("locaiton start fail, ***exception: " + e.getMessage());
            }

            try {
                if (Logger2.isDebug()) {
                    Logger2.debug("netlocation ---- sdk startTime_test ==== " + System.currentTimeMillis() + " (" + SystemClock.elapsedRealtime() + ")");
                }
                ScanData scanData = new ScanData();
                // The first scan of a task, while no scan is stored yet, is requested as a manual
                // refresh.
                boolean manualRefresh = null == lastScanData;
                locationManager.scanController.scan(scanData, manualRefresh, option.interval());
                // These checks run in order, so an empty scan's 30005 overrides a 30007 or 30006
                // set just above.
                if (scanData.isPermissionDenied()) {
                    this.errorCode = 30007;
                }
                if (scanData.isServiceDisabled()) {
                    this.errorCode = 30006;
                }
                if (scanData.isEmpty()) {
                     this.errorCode = 30005;
                }
                if (!scanData.isValid()) {
                    this.errorCode = 30005;
                } else if ((this.errorCode != 30008) || (this.lastScanData == null) || (!scanData.isSimilarTo(this.lastScanData, 0.99F, 0.99F))) {
                    this.lastScanData = scanData;

                    if ("WGS84".equals(option.resolveCoorType())) {
                        scanData.useWgs84 = true;
                    } else {
                        scanData.useWgs84 = false;
                    }
                    scanData.scanOption = option.scanOption();

                    if (!this.canceled) {
                        if (option.ibeaconEnabled()) {
                            if ((this.onceLocationMode) || (!option.fastScan())) {
                                stopScanDelay = 8000;
                            } else {
                                stopScanDelay = 5000;
                            }

                            if (Logger2.isDebug()) {
                                Logger2.debug("ibeacon ---- stop_scan_delay ===== " + stopScanDelay);
                            }
                        }

                        // These locals shadow the fields of the same names and hold the manager's
                        // cached scan and location, not this task's.
                        ScanData lastScanData = locationManager.getCachedScanData();
                        QHLocation lastLocation = locationManager.getCachedLocation();

                        boolean hasLastFix = (lastScanData != null) && (lastLocation != null);
                        if (hasLastFix) {
                            // 系统缓存，位置变化较小因子
                            float nochangedFactor = this.lastLocation != null && this.isLowAccuracyMode() ? option.lowPowerNoChangeFactor() : option.noChangeFactor();

                            if (scanData.isSimilarTo(lastScanData, nochangedFactor,
                                    nochangedFactor)) { // 检查wifi变化量是否较小
                                long locaCacheAge = ScanController.getLocationAge(lastLocation);
                                // Cached results are reused for up to 24 h, or only 60 s for type
                                // 6 or 7 results.
                                long cacheMaxAge = 86400000;
                                if (lastLocation.getType() == 6
                                        || lastLocation.getType() == 7) {
                                    cacheMaxAge = 60000;
                                }
                                if (locaCacheAge < cacheMaxAge) {
                                    if ((Logger2.isDebug())) {
                                        Logger2.debug("wifi no changed");
                                    }
                                    loc = lastLocation;
                                    loc.complete();
                                } else if (Logger2.isDebug()) {
                                    Logger2.debug("cache outdate:" + cacheMaxAge);
                                }
                            } else if (Logger2.isDebug()) {
                                Logger2.debug("nochangedFactor:" + nochangedFactor);
                            }
                        }
                        if (Logger2.isDebug()) {
                            if ((loc != null) && (loc.getIndoorLocInfo() != null)) {
                                Logger2.debug("ibeacon ----  beaconsLike is true  Cache Beacon Location ---- " + loc.getIndoorLocInfo().toString());
                            }
                        }
                        boolean isValidLocation = (loc != null) && (loc.getIndoorLocInfo() != null);
                        // 缓存结果只在带有室内定位信息时直接使用
                        if (!isValidLocation) {
                            loc = null;
                        }

                        if (isValidLocation) {
                            if (Logger2.isDebug()) {
                                Logger2.debug("netlocation ---- sdk endTime_test 1 ==== " + System.currentTimeMillis());
                            }
                        } else if (!this.canceled) {
                            // The scan is finished before any lookup. Cell-only scans try the
                            // offline store first and skip the network when it answers.
                            this.locationManager.scanController.finishScan(scanData, true);
                            if (option.offlineEnabled() && (scanData.isCellOnly()) && ((loc = getOfflineLocation(scanData)) != null)) {
                                Logger2.debug("offlineLocation cell");
                            } else {
                                if (this.locationManager.scanController
                                        .isNetworkAvailable()) {
                                    // On failure errorCode copies
                                    // NetworkLocationRequest.lastErrorCode, and on success it
                                    // becomes 0; 20001 marks an unavailable network.
                                    NetworkLocationRequest netLocRequest = new NetworkLocationRequest(option.requestTimeout());
                                    loc = netLocRequest.requestLocation(scanData, this.option.needAddress(),
                                            this.option.cdmaEnabled(), this.locationManager.scanController.isWifiEnabled(), this.option.ibeaconEnabled());
                                    if (Logger2.isDebug()) {
                                        Logger2.debug("netlocation ---- sdk endTime_test 2 ==== " + System.currentTimeMillis());
                                    }
                                    if (loc == null) {
                                        this.errorCode = NetworkLocationRequest.lastErrorCode;
                                    } else {
                                        this.errorCode = 0;
                                    }

                                } else {
                                    this.errorCode = 20001;
                                }
                                if (loc == null) {
                                    // These fallbacks follow a failed or skipped network lookup:
                                    // first the offline store for scans with WiFi (not after
                                    // 30008), then CDMA cell coordinates. Either success clears
                                    // errorCode.
                                    boolean needOfflineCache = (option
                                            .offlineEnabled()) && (!scanData.isCellOnly()) && (this.errorCode != 30008) && ((loc = getOfflineLocation(scanData)) != null);
                                    if (needOfflineCache) {
                                        Logger2.debug("offlineLocation wifi");
                                        this.errorCode = 0;
                                    } else if ((scanData.cdmaCell != null) && (scanData.cdmaCell.isCdma())) {
                                        loc = getCdmaLocation(scanData);
                                        if (loc != null) {
                                            Logger2.debug("cdma location");
                                            this.errorCode = 0;
                                        }

                                    }
                                }

                            }

                            if (loc != null) {
                                // Only fresh lookups are cached. Results with an address also
                                // become the source handleLocation borrows addresses from within
                                // 500 m.
                                locationManager.cacheLocation(loc, scanData);
                                if (loc.hasAddress()) {
                                    QHLocationManager.lastAddressLocation = loc;
                                }
                            }
                        } else {
                            Logger2.debug("locaiton task canceled");
                        }
                    } else {
                        Logger2.debug("locaiton task canceled");
                    }
                }
                // While a GPS fix is recent, network results are not handled, so GPS stays the
                // reported source.
                if (!isRecentGpsFix()) {
                    handleLocation(loc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleLocation(null);
            } finally {
                if (onceLocationMode) {
                    close();
                } else {
                    scheduleNextRun();
                }
            }

            if (Logger2.isDebug()) {
                try {
                    LocationManager mgr = locationManager.systemLocationManager;
                    Logger2.debug("LocationManager status gps=" +
                            mgr.isProviderEnabled("gps") + ",network=" + mgr.isProviderEnabled("network"));
                    Logger2.debug("LocationManager status isNetAvailable=" + locationManager.scanController.isNetworkAvailable()
                            + ",isWifiEnable=" + locationManager.scanController.isWifiEnabled());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable exp) {
            exp.printStackTrace();
            Logger2.debug("locaiton task will closed, ***exception: " + exp.getMessage());
            close();
        } finally{
            Logger2.debug("@@@@@@@@@@@@@@@@@@@@@@@@");
            Logger2.debug("");
        }
    }
}
