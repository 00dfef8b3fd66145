// Stand-in for the video cloud SDK's pre-scheduling (it asks the cloud for a stream's edge node ahead of the play):
// this host has no cloud, it only keeps the streams asked for.
package com.qihoo.videocloud;

import java.util.ArrayList;
import java.util.List;

public class QHVCPreSchedule {
    /** The stream names asked for, in order. */
    public static final List<String> scheduled = new ArrayList<>();

    public static void schedulePreDoscheduling(int type, String sn, String channel, String uid, String usign) {
        synchronized (scheduled) {
            scheduled.add(sn);
        }
    }
}
