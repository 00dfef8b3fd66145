package com.bralefen.virtuallive.info;

/** One choice of the virtual live picker: a live mode (type 0 video, 1 audio, 2 ar) or, with roleId set, a role. */
public class VirtualLiveSelectInfo {
    public int type;
    public String name;
    public long roleId;

    public VirtualLiveSelectInfo(int type, String name, long roleId) {
        this.type = type;
        this.name = name;
        this.roleId = roleId;
    }
}
