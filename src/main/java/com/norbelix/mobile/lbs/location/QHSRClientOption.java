package com.norbelix.mobile.lbs.location;

/** The options of a sensor recognition (activity, place, steps) run: its coordinate type. */
public final class QHSRClientOption {
    private String coorType;

    public String coorType() {
        return coorType;
    }
}
