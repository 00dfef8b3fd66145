package com.bralefen.cloudcontrol;

/**
 * Balances the local cache of the cloud-control settings against what the server last sent.
 */
public class LocalServerCacheBalance {
    public void balance() {
    }
}
