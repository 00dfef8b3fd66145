package com.bralefen.optimizelogin;

/**
 * Posted on the app's bus when a guest's sign-in ended; isSuccess tells whether the guest is now
 * signed in.
 */
public class TouristEventBusBean {
    public boolean isSuccess;

    public TouristEventBusBean setValue(boolean isSuccess) {
        this.isSuccess = isSuccess;
        return this;
    }
}
