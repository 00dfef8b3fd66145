package com.bralefen.link;

/** Asked before a link or PK invite is accepted (checkPermission), told when it is (onGranted). */
public interface LivePkPermissionListener {
    boolean checkPermission();

    void onGranted();
}
