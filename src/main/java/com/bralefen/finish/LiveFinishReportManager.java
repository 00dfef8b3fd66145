package com.bralefen.finish;

/**
 * Gathers, for the live that runs, what the finish report tells of it: the packet loss of the
 * push (the last and the highest) and the brightness of the host's face.
 */
public class LiveFinishReportManager {
    private static final LiveFinishReportManager INSTANCE = new LiveFinishReportManager();
    private String liveId;
    private long startTime;
    private int packetLossRate;
    private int maxPacketLossRate;
    private int faceBrightness;

    public static LiveFinishReportManager getInstance() {
        return INSTANCE;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /** The live starts: the values gathered for an earlier live are dropped. */
    public void startReport() {
        startTime = System.currentTimeMillis();
        packetLossRate = 0;
        maxPacketLossRate = 0;
        faceBrightness = 0;
    }

    /** The push's lost packets (percent). */
    public void setPacketLossRate(int rate) {
        packetLossRate = rate;
        maxPacketLossRate = Math.max(maxPacketLossRate, rate);
    }

    public void setFaceBrightness(int brightness) {
        faceBrightness = brightness;
    }

    public void release() {
        liveId = null;
        startTime = 0;
    }
}
