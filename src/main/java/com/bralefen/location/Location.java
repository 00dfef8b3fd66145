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
}
