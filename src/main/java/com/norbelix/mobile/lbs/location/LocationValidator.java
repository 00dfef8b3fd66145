package com.norbelix.mobile.lbs.location;

/**
 * Checks a raw GPS fix before it is reported: finite coordinates within the earth's ranges, not
 * the (0, 0) a receiver gives without a position, and an accuracy, when it has one, under 2 km.
 */
final class LocationValidator {
    private LocationValidator() {
    }

    static boolean validate(QHLocation location) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        if (Double.isNaN(lat) || Double.isNaN(lon) || Double.isInfinite(lat) || Double.isInfinite(lon)) {
            return false;
        }
        if (lat < -90 || lat > 90 || lon < -180 || lon > 180 || (lat == 0 && lon == 0)) {
            return false;
        }
        return !location.hasAccuracy() || location.getAccuracy() < 2000f;
    }
}
