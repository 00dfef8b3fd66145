package com.bralefen.virtuallive.manager;

/** The virtual live's chosen role (avatar); 0 while none is chosen. */
public class VirtualLiveRoleManager {
    private static volatile long roleId;

    public static long getRoleId() {
        return roleId;
    }

    public static void setRoleId(long id) {
        roleId = id;
    }
}
