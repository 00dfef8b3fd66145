/*
 * Declares the older, deprecated set of live-streaming event callbacks for publishing, playback,
 * capture, snapshots, stream mixing and channel login. Unlike ZegoLiveCallback2, none of its
 * methods takes a channel argument, so publish and capture events do not say which channel they
 * came from.
 */
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.entities.ZegoPlayStreamQuality;
import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality;

import java.util.HashMap;

@Deprecated
public interface ZegoLiveCallback {

    void onPublishSucc(String streamID, HashMap<String, Object> streamInfo);

    void onPublishStop(int stateCode, String streamID);

    void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality);


    void onPlaySucc(String streamID, String playUrl);

    void onPlayStop(int stateCode, String streamID, String playUrl);

    void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality);

    void onVideoSizeChanged(final String streamId, final int width, final int height);


    /**
     * Counterpart of onCaptureVideoSizeChanged in ZegoLiveCallback2, which adds a leading channel
     * argument.
     */
    void onCaptureVideoSize(int width, int height);

    void onCaptureVideoFirstFrame();

    void onRenderRemoteVideoFirstFrame(final String streamId);

    void onRecvRemoteVideoFirstFrame(final String streamId);

    void onRecvRemoteAudioFirstFrame(final String streamId);

    void onRemoteCameraStatusUpdate(String streamId, int status, int reason);

    void onRemoteMicStatusUpdate(String streamId, int status, int reason);

    void onRemoteSpeakerStatusUpdate(String streamId, int status, int reason);

    /**
     * Receives only the Bitmap, while ZegoLiveCallback2 also passes the channel.
     */
    void onTakeLocalViewSnapshot(Bitmap bitmap);

    void onTakeRemoteViewSnapshot(Bitmap bitmap, int viewIndex);

    void onMixStreamConfigUpdate(int errorCode, String mixStream, HashMap<String, Object> streamInfo);

    void onLoginChannel(String roomId, int errorCode);

    void onLogWillOverwrite();
}
