package com.bralefen.pk;

/** A PK choice made elsewhere: 1 open the competition page, 2 cancel the PK. */
public class PKTypeEvent {
    private final int type;

    public PKTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
