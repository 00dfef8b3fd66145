/*
 * Fluent settings holder: every setter changes one flag and returns this same object so calls
 * chain, and the getters report the values. Defaults are safe mode off; file lock, MSA SDK,
 * Android ID and OAID flags on.
 */
package com.qihoo360.ld.sdk;

import com.qihoo360.ld.sdk.util.LogSwitch;

public class LDConfig {

    /**
     * Stays null until setAppkey is called, so getAppkey returns null on an unset config.
     */
    String appkey;

    boolean safeMode = false;

    boolean fileLock = true;

    boolean msaSdk = true;

    boolean androidIdInSafeMode = true;

    boolean oaidInSafeMode = true;

    public LDConfig setAppkey(String appkey) {
        this.appkey = appkey;
        return this;
    }

    public LDConfig enableSafeMode() {
        this.safeMode = true;
        return this;
    }

    public LDConfig disableSafeMode() {
        this.safeMode = false;
        return this;
    }

    /**
     * The only setter for fileLock, which isEnableFileLock reports.
     */
    public LDConfig disableProcessLock() {
        this.fileLock = false;
        return this;
    }

    public LDConfig disableMsaSdk() {
        this.msaSdk = false;
        return this;
    }

    public LDConfig disableAndroidIdInSafeMode() {
        this.androidIdInSafeMode = false;
        return this;
    }

    public LDConfig disableOaidInSafeMode() {
        this.oaidInSafeMode = false;
        return this;
    }

    /**
     * Sets a static switch rather than a field, so it changes logging for every config, and no
     * method here turns it back off.
     */
    public LDConfig enableLog() {
        LogSwitch.enabled = true;
        return this;
    }

    public String getAppkey() {
        return appkey;
    }

    public boolean isEnableSafeMode() {
        return safeMode;
    }

    public boolean isEnableFileLock() {
        return this.fileLock;
    }

    public boolean isEnableMsaSdk() {
        return this.msaSdk;
    }

    public boolean isEnableAndroidIdInSafeMode() {
        return androidIdInSafeMode;
    }

    public boolean isEnableOaidInSafeMode() {
        return oaidInSafeMode;
    }
}
