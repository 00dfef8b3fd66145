/*
 * Declares the live-streaming event callbacks in a channel-aware form: publish, capture, preview,
 * local-send, local-snapshot and encoder events carry an int channel, while play events are keyed
 * by stream ID and play URL. It covers the events of the deprecated ZegoLiveCallback with channel
 * arguments added, plus extra first-frame, play-stats and codec events.
 */
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.entities.ZegoPlayStats;
import com.zego.zegoavkit2.entities.ZegoPlayStreamQuality;
import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality;

import java.util.HashMap;

public interface ZegoLiveCallback2 {

    void onPublishSucc(String streamID, HashMap<String, Object> streamInfo, int channel);

    void onPublishStop(int stateCode, String streamID, int channel);

    void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality, int channel);


    void onPlaySucc(String streamID, String playUrl);

    void onPlayStop(int stateCode, String streamID, String playUrl);

    void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality);

    /**
     * Receives a ZegoPlayStats object even though the parameter is named quality; it is separate
     * from onPlayQualityUpdate, which takes a ZegoPlayStreamQuality together with a stream ID.
     */
    void onPlayStatsUpdate(ZegoPlayStats quality);

    void onVideoSizeChanged(final String streamId, final int width, final int height);


    void onCaptureVideoSizeChanged(int channel, int width, int height);

    void onCaptureVideoFirstFrame(int channel);

    void onRenderRemoteVideoFirstFrame(final String streamId);

    void onRecvRemoteVideoFirstFrame(final String streamId);

    void onRecvRemoteAudioFirstFrame(final String streamId);

    void onRemoteCameraStatusUpdate(String streamId, int status, int reason);

    void onRemoteMicStatusUpdate(String streamId, int status, int reason);

    void onRemoteSpeakerStatusUpdate(String streamId, int status, int reason);

    void onTakeLocalViewSnapshot(Bitmap bitmap, int channel);

    void onTakeRemoteViewSnapshot(Bitmap bitmap, int viewIndex);

    void onMixStreamConfigUpdate(int errorCode, String mixStream, HashMap<String, Object> streamInfo);

    void onLoginChannel(String roomId, int errorCode);

    void onLogWillOverwrite();

    void onPreviewVideoFirstFrame(int channel);

    void onSendLocalAudioFirstFrame(int channel);

    void onSendLocalVideoFirstFrame(int channel);

    /**
     * Encoder errors identify the channel and the codec, while onVideoDecoderError identifies the
     * channel and the stream ID.
     */
    void onVideoEncoderError(int errorCode, int channel, int codecId);

    void onVideoDecoderError(int errorCode, int channel, String streamId);

    void onVideoEncoderChanged(int previousCodecId, int currentCodecId, int channel);
}
