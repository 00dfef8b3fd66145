package com.norbelix.mobile.lbs.location.internal;

/**
 * One radio a scan saw: a Wi-Fi access point (by its BSSID) or a cell (GSM, WCDMA, LTE or CDMA,
 * by its network and cell ids), with its signal. A CDMA cell also broadcasts its base station's
 * coordinates. The key names the radio in requests and in the offline store.
 */
public final class CdmaCellInfo {
    public static final int WIFI = 0;
    public static final int GSM = 1;
    public static final int WCDMA = 2;
    public static final int LTE = 3;
    public static final int CDMA = 4;

    public final int kind;
    private final String key;
    public final int signal;
    private final double[] coordinates;

    private CdmaCellInfo(int kind, String key, int signal, double[] coordinates) {
        this.kind = kind;
        this.key = key;
        this.signal = signal;
        this.coordinates = coordinates;
    }

    public static CdmaCellInfo wifi(String bssid, int level) {
        return new CdmaCellInfo(WIFI, bssid.toLowerCase(java.util.Locale.ROOT), level, null);
    }

    /** A GSM, WCDMA or LTE cell: mcc-mnc-lac (or tac)-cid. */
    public static CdmaCellInfo cell(int kind, int mcc, int mnc, int lac, long cid, int dbm) {
        return new CdmaCellInfo(kind, mcc + "-" + mnc + "-" + lac + "-" + cid, dbm, null);
    }

    /**
     * A CDMA cell: sid-nid-bid; the base station's latitude and longitude come in quarter
     * seconds, as CDMA broadcasts them.
     */
    public static CdmaCellInfo cdma(int sid, int nid, int bid, int latQuarterSeconds, int lonQuarterSeconds, int dbm) {
        return new CdmaCellInfo(CDMA, sid + "-" + nid + "-" + bid, dbm,
                new double[]{latQuarterSeconds / 14400.0, lonQuarterSeconds / 14400.0});
    }

    public String getKey() {
        return key;
    }

    public boolean isCdma() {
        return kind == CDMA;
    }

    /** Latitude and longitude of a CDMA base station, else null. */
    public double[] getCoordinates() {
        return coordinates;
    }

    @Override
    public String toString() {
        return key + "," + signal;
    }
}
