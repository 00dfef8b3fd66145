package com.bralefen.location;

import com.norbelix.mobile.lbs.location.LocAddress;
import com.norbelix.mobile.lbs.location.QHLocation;
import com.norbelix.mobile.lbs.location.QHLocationManager;

/**
 * The parts of the device's last known address (from the location SDK's last fix), "" when there
 * is no fix or it carries no address.
 */
public class Location {
    private static LocAddress address() {
        QHLocation last = QHLocationManager.getLastKnownLocation();
        return last != null && last.hasAddress() ? last.getAddress() : null;
    }

    public static String getProvince() {
        LocAddress address = address();
        return address == null || address.province == null ? "" : address.province;
    }

    public static String getCity() {
        LocAddress address = address();
        return address == null || address.city == null ? "" : address.city;
    }

    public static String getDistrict() {
        LocAddress address = address();
        return address == null || address.district == null ? "" : address.district;
    }

    public static double getLongitude() {
        QHLocation last = QHLocationManager.getLastKnownLocation();
        return last == null ? 0 : last.getLongitude();
    }

    public static double getLatitude() {
        QHLocation last = QHLocationManager.getLastKnownLocation();
        return last == null ? 0 : last.getLatitude();
    }

    /** The place's name: province, city and district together ("" without an address). */
    public static String getLocation() {
        return getProvince() + getCity() + getDistrict();
    }

    /** The device's own IPv4 address, "" when it has none. */
    public static String getIp() {
        try {
            for (java.net.NetworkInterface nif : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress addr : java.util.Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof java.net.Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
