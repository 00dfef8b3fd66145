package com.norbelix.mobile.lbs.location;

/**
 * What a location request asks for: how often (interval, ms), how far a fix must move to be
 * reported again (minDistance, m), the coordinate type (null: chosen by where the device is),
 * whether GPS, the offline store, addresses, CDMA cells and iBeacons are used, and the limits the
 * location cycle applies.
 */
public final class QHLocationClientOption {
    /** Hight_Accuracy uses GPS and the network; the others spare the battery. */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private long interval = 60000;
    private float minDistance = 0;
    private String coorType;
    private boolean gpsEnabled = true;
    private boolean needAddress;
    private boolean offlineEnabled = true;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public QHLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public QHLocationClientOption setMinDistance(float minDistance) {
        this.minDistance = minDistance;
        return this;
    }

    public long interval() {
        return interval;
    }

    public float minDistance() {
        return minDistance;
    }

    /** "GCJ02" or "WGS84" when chosen, else null. */
    public String resolveCoorType() {
        return coorType;
    }

    public boolean gpsEnabled() {
        return gpsEnabled;
    }

    public boolean needAddress() {
        return needAddress;
    }

    public boolean offlineEnabled() {
        return offlineEnabled;
    }

    public LocationMode locationMode() {
        return locationMode;
    }

    /** An offline fix less accurate than this (m) is not used; 0 takes any. */
    public float accuracyLimit() {
        return 2000f;
    }

    /** How long a GPS fix stays current, ms. */
    public long gpsValidTime() {
        return 30000;
    }

    /** How long GPS may go without a fix before it is reset (with 60 s more), ms. */
    public long gpsTimeout() {
        return 60000;
    }

    /** The network request's timeout, ms. */
    public int requestTimeout() {
        return 10000;
    }

    /** How alike two scans must be for a cached fix to stand. */
    public float noChangeFactor() {
        return 0.8f;
    }

    public float lowPowerNoChangeFactor() {
        return 0.6f;
    }

    /** The scan's kinds: 1 Wi-Fi, 2 cells, 3 both. */
    public int scanOption() {
        return 3;
    }

    public boolean ibeaconEnabled() {
        return false;
    }

    public boolean fastScan() {
        return false;
    }

    public boolean cdmaEnabled() {
        return true;
    }

    @Override
    public String toString() {
        return "QHLocationClientOption{interval=" + interval + ", minDistance=" + minDistance + ", coorType=" + coorType
                + ", gps=" + gpsEnabled + ", address=" + needAddress + ", offline=" + offlineEnabled + ", mode=" + locationMode + "}";
    }
}
