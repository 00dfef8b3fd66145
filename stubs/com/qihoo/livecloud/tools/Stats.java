// Stand-in for the LiveCloud SDK's statistics: nothing is reported from this host.
package com.qihoo.livecloud.tools;

public class Stats {
    /** Tells the statistics that the session's user went to the background. */
    public static void userBackground(String sid) { }
}
