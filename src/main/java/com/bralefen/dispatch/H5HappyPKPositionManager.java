package com.bralefen.dispatch;

/**
 * Where the room's PK area is (its layout mode or top, its height and width), kept for the
 * happy-PK web plugin that draws over it.
 */
public class H5HappyPKPositionManager {
    private static final H5HappyPKPositionManager INSTANCE = new H5HappyPKPositionManager();

    private volatile int top;
    private volatile int height;
    private volatile int width;

    public static H5HappyPKPositionManager getInstance() {
        return INSTANCE;
    }

    public void updatePosition(int top, int height, int width) {
        this.top = top;
        this.height = height;
        this.width = width;
    }
}
