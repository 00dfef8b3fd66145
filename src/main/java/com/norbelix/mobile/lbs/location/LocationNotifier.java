package com.norbelix.mobile.lbs.location;

/**
 * Hands one cycle's result to the task's listener on the task's looper: the fix with its sensor
 * information, or the task's error code when there is no fix.
 */
final class LocationNotifier implements Runnable {
    private final LocationTask task;
    private final QHLocation location;

    LocationNotifier(LocationTask task, QHLocation location) {
        this.task = task;
        this.location = location;
    }

    @Override
    public void run() {
        if (location == null) {
            task.listener.onLocationFailed(task.errorCode);
        } else {
            task.attachSRInfo(location);
            task.listener.onLocationReceived(location);
        }
    }
}
