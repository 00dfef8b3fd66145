// Stand-in for the LiveCloud host-in (link-mic) SDK's constants.
package com.qihoo.livecloudrefactor.hostin.main;

public class HostInConstant {
    /** Where the engine's video comes from. */
    public static class VideoCapture { public static final int RECORD_GPU = 1; }
}
