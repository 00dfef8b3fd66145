package com.norbelix.mobile.lbs.location;

import android.location.Location;
import android.os.SystemClock;

import com.norbelix.mobile.lbs.location.indoor.IndoorLocInfo;
import com.norbelix.mobile.lbs.location.indoor.IndoorPoiInfo;
import com.norbelix.mobile.lbs.location.indoor.IndoorScene;

import java.util.List;

/**
 * A fix as the location SDK reports it: a Location with its source type (1 GPS, 2-5 and 8 the
 * network's kinds, 6 and 7 cell-only), coordinate type, address, satellites, indoor details and
 * what sensor recognition said of the user's activity.
 */
public class QHLocation extends Location {
    /** Why the last reply carried no indoor fix (1000 + the server's code; 1001: none sent). */
    public static int errorIndoor;

    private int type;
    private String coorType;
    private LocAddress address;
    private int satellites;
    private IndoorLocInfo indoorLocInfo;
    private List<IndoorPoiInfo> indoorPoiInfoList;
    private IndoorScene indoorScene;
    private String srActivity;
    private String srUserPlace;
    private long srStepsnum;

    public QHLocation(String provider) {
        super(provider);
    }

    /** Stamps a fix that has no time yet with now, so it counts as complete. */
    public void complete() {
        if (getTime() == 0) {
            setTime(System.currentTimeMillis());
        }
        if (getElapsedRealtimeNanos() == 0) {
            setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        }
    }

    public boolean isGps() {
        return android.location.LocationManager.GPS_PROVIDER.equals(getProvider());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public boolean hasAddress() {
        return address != null;
    }

    public LocAddress getAddress() {
        return address;
    }

    public void setAddress(LocAddress address) {
        this.address = address;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public IndoorLocInfo getIndoorLocInfo() {
        return indoorLocInfo;
    }

    public void setIndoorLocInfo(IndoorLocInfo indoorLocInfo) {
        this.indoorLocInfo = indoorLocInfo;
    }

    public void setIndoorPoiInfoList(List<IndoorPoiInfo> indoorPoiInfoList) {
        this.indoorPoiInfoList = indoorPoiInfoList;
    }

    public void setIndoorScene(IndoorScene indoorScene) {
        this.indoorScene = indoorScene;
    }

    public void setSRActivity(String srActivity) {
        this.srActivity = srActivity;
    }

    public void setSRUserPlace(String srUserPlace) {
        this.srUserPlace = srUserPlace;
    }

    public void setSRStepsnum(long srStepsnum) {
        this.srStepsnum = srStepsnum;
    }

    @Override
    public String toString() {
        return "QHLocation[" + getProvider() + " " + getLatitude() + "," + getLongitude() + " acc=" + getAccuracy()
                + " type=" + type + " coor=" + coorType + (address != null ? " " + address : "") + "]";
    }
}
