// Stand-in for the LiveCloud host-in (link-mic) SDK's engine thread: a join is reported successful (or, while the
// link server is set unreachable, lost, later, on the main thread), then, a second later on the main thread as a
// stream connects, the first remote video frame of each other member of the channel (the backend's stand-in, through
// the setting hj.server, names them: /anchorlink/members); a leave is reported with empty statistics, through
// HostInCallback. Frames go nowhere.
package com.qihoo.livecloudrefactor.hostin.main;

import android.graphics.SurfaceTexture;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudEngineEventHandler;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;

public class WorkerThread extends Thread {
    /** Whether the link server answers joins (a test turns it off to see the app's retries). */
    public static volatile boolean reachable = true;
    private final int videoCapture;
    private volatile boolean ready, exited;
    private QHLiveCloudHostInEngine engine;
    private SurfaceTexture surfaceTexture;
    private String channel;
    private int profile, width, height, bitrate, frameRate;

    public WorkerThread(int videoCapture, boolean useCamera) { this.videoCapture = videoCapture; }

    @Override
    public void run() {
        synchronized (this) { engine = new QHLiveCloudHostInEngine(); ready = true; notifyAll(); }
    }

    public boolean isReady() { return ready; }

    /** Blocks until run() has made the engine. */
    public synchronized void waitForReady() {
        while (!ready && !exited) { try { wait(100); } catch (InterruptedException e) { return; } }
    }

    public QHLiveCloudHostInEngine getHostInEngine() { return engine; }

    public void configEngineEx(int profile, int width, int height, int bitrate, int frameRate, boolean mix) {
        this.profile = profile; this.width = width; this.height = height; this.bitrate = bitrate; this.frameRate = frameRate;
    }

    /** The texture the engine takes its video from (made once). */
    public SurfaceTexture getSurfaceTexture(int width, int height) {
        if (surfaceTexture == null) { surfaceTexture = new SurfaceTexture(0); surfaceTexture.setDefaultBufferSize(width, height); }
        return surfaceTexture;
    }

    public void onFrameAvailable(byte[] data, int width, int height, int rotation, long pts, int format) { }

    /** Joins the channel and reports it joined. */
    public void joinChannel(String channel, String uid, int role) {
        this.channel = channel;
        if (!reachable) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                for (HostInCallBackEvent cb : HostInCallback.getInstance().getCallBacks()) cb.onConnectionLost(110);
            });
            return;
        }
        for (HostInCallBackEvent cb : HostInCallback.getInstance().getCallBacks()) cb.onJoinChannelSuccess(channel, uid, 0);
        new Thread(() -> {
            java.util.List<String> others = members(channel);
            others.remove(uid);
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                if (!channel.equals(this.channel)) return;
                for (String other : others) {
                    for (HostInCallBackEvent cb : HostInCallback.getInstance().getCallBacks()) cb.onFirstRemoteVideoFrame(other, width, height, 1000);
                }
            }, 1000);
        }).start();
    }

    /** The members of a channel, as the backend's stand-in names them (none without it). */
    private static java.util.List<String> members(String channel) {
        java.util.List<String> uids = new java.util.ArrayList<>();
        String server = System.getProperty("hj.server");
        if (server == null || server.isEmpty()) return uids;
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server + "/anchorlink/members?sn="
                    + java.net.URLEncoder.encode(channel, "UTF-8")).openConnection();
            try (java.io.InputStream in = connection.getInputStream()) {
                org.json.JSONArray all = new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getJSONArray("uids");
                for (int i = 0; i < all.length(); i++) uids.add(all.getString(i));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return uids;
        }
        return uids;
    }

    /** Leaves the channel and reports it left. */
    public void leaveChannel(String channel) {
        this.channel = null;
        for (HostInCallBackEvent cb : HostInCallback.getInstance().getCallBacks()) cb.onLeaveChannel(new QHLiveCloudEngineEventHandler.RtcStats());
    }

    /** Ends the thread (releasing the engine unless told to keep it for a rejoin). */
    public void exit(boolean release) {
        exited = true; ready = false;
        if (surfaceTexture != null) { surfaceTexture.release(); surfaceTexture = null; }
        if (release) engine = null;
    }
}
