// Stand-in for the LiveCloud host-in (link-mic) SDK's event listener.
package com.qihoo.livecloudrefactor.hostin.main;

import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudEngineEventHandler;

public interface HostInCallBackEvent {
    void onConnectionLost(int errCode);
    void onError(int err, int code);
    void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed);
    void onJoinChannelSuccess(String channel, String uid, int elapsed);
    void onLeaveChannel(QHLiveCloudEngineEventHandler.RtcStats stats);
    void onAudioVolumeIndication(QHLiveCloudEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);
    void onLocalVideoStats(QHLiveCloudEngineEventHandler.LocalVideoStats stats);
    void onNetworkQuality(String uid, int txQuality, int rxQuality);
    void onRemoteVideoStats(QHLiveCloudEngineEventHandler.RemoteVideoStats stats);
    void onRtcStats(QHLiveCloudEngineEventHandler.RtcStats stats);
    void onUserOffline(String uid, int reason);
}
