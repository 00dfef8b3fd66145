package com.qihoo.qchatkit.bean;

/** Posted on the app's system bus when the live room turns between portrait and landscape. */
public class WatchesListOrientationChanged {
}
