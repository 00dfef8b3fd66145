package com.norbelix.mobile.lbs.location;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fixes the device had where it saw each radio (keys "radio@coorType"), the latest 500, so
 * that a later scan can be located without the network: by the mean of the fixes of its access
 * points, or of its cells when no access point is known. Such a fix is of type 6.
 */
final class OfflineLocationStore {
    private static final int MAX = 500;

    private final Map<String, QHLocation> fixes = new LinkedHashMap<String, QHLocation>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, QHLocation> eldest) {
            return size() > MAX;
        }
    };

    synchronized boolean locate(List cellKeys, List wifiKeys, QHLocation out, boolean needAddress) {
        List<QHLocation> known = known(wifiKeys);
        if (known.isEmpty()) {
            known = known(cellKeys);
        }
        if (known.isEmpty()) {
            return false;
        }
        double lat = 0;
        double lon = 0;
        float accuracy = 0;
        for (QHLocation fix : known) {
            lat += fix.getLatitude();
            lon += fix.getLongitude();
            accuracy = Math.max(accuracy, fix.getAccuracy());
        }
        QHLocation first = known.get(0);
        out.setLatitude(lat / known.size());
        out.setLongitude(lon / known.size());
        out.setAccuracy(accuracy);
        out.setCoorType(first.getCoorType());
        out.setType(6);
        if (needAddress && first.hasAddress()) {
            out.setAddress(first.getAddress());
        }
        return true;
    }

    synchronized void update(List cellKeys, List wifiKeys, QHLocation fix) {
        for (Object key : cellKeys) {
            fixes.put((String) key, fix);
        }
        for (Object key : wifiKeys) {
            fixes.put((String) key, fix);
        }
    }

    private List<QHLocation> known(List keys) {
        List<QHLocation> known = new ArrayList<>();
        for (Object key : keys) {
            QHLocation fix = fixes.get(key);
            if (fix != null) {
                known.add(fix);
            }
        }
        return known;
    }
}
