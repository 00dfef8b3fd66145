package com.norbelix.mobile.lbs.location;

/** Told of each location cycle's result: a fix, or the error code of why there is none. */
public interface IQHLocationListener {
    void onLocationReceived(QHLocation location);

    void onLocationFailed(int errorCode);
}
