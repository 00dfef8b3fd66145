// Stand-in for the 360 video cloud SDK's network module, which no registry serves: it would fetch
// the start of a video ahead of play. There is no video cloud here; a precache does nothing.
package com.qihoo.videocloud.api;

public class QHVCNet {
    public static void doPrecache(String id, String url, long size) {
    }
}
