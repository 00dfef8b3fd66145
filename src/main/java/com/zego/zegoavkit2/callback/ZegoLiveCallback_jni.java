/*
 * Declares the full callback surface, grouped into publisher, player and common events. Every
 * method of ZegoLiveCallback2 appears here with the same signature, plus device, engine, network,
 * audio-route, audio-processing, input-buffer and sequential-data hooks. Most methods are void
 * notifications, but the audio-frame hooks return a ZegoAudioFrame and the input-buffer hooks
 * return a buffer or an int, so an implementer's return value flows back to the caller.
 */
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.entities.ZegoPlayStats;
import com.zego.zegoavkit2.entities.ZegoPlayStreamQuality;
import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality;
import com.zego.zegoavkit2.entity.ZegoAudioFrame;

import java.nio.ByteBuffer;
import java.util.HashMap;

public interface ZegoLiveCallback_jni {
    //Publisher Callback
    void onPublishSucc(String streamID, HashMap<String, Object> streamInfo, int channel);

    void onPublishStop(int stateCode, String streamID, int channel);

    void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality, int channel);

    void onCaptureVideoFirstFrame(int channel);

    void onCaptureVideoSizeChanged(int channel, int width, int height);

    void onPreviewVideoFirstFrame(int channel);

    void onSendLocalAudioFirstFrame(int channel);

    void onSendLocalVideoFirstFrame(int channel);

    void onTakeLocalViewSnapshot(Bitmap bitmap, int channel);

    void onVideoEncoderError(int errorCode, int channel, int codecId);

    void onVideoEncoderChanged(int previousCodecId, int currentCodecId, int channel);

    //Player Callback
    void onPlaySucc(String streamID, String playUrl);

    void onPlayStop(int stateCode, String streamID, String playUrl);

    void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality);

    void onPlayStatsUpdate(ZegoPlayStats quality);

    void onVideoDecoderError(int errorCode, int channel, String streamId);

    void onVideoSizeChanged(final String streamId, final int width, final int height);

    void onRecvRemoteAudioFirstFrame(final String streamId);

    void onRecvRemoteVideoFirstFrame(final String streamId);

    void onRenderRemoteVideoFirstFrame(final String streamId);

    void onTakeRemoteViewSnapshot(Bitmap bitmap, int viewIndex);

    void onLogWillOverwrite();

    //Common Callback
    void onDeviceError(String deviceName, int errorCode);

    void onLoginChannel(String roomId, int errorCode);

    void onMixStreamConfigUpdate(int errorCode, String mixStream, HashMap<String, Object> streamInfo);

    void onRemoteCameraStatusUpdate(String streamId, int status, int reason);

    void onRemoteMicStatusUpdate(String streamId, int status, int reason);

    void onRemoteSpeakerStatusUpdate(String streamId, int status, int reason);

    /**
     * Passes raw audio as a byte array together with its sample rate, channel count, coding and
     * length in frames.
     */
    void onAudioRecordCallback(byte[] param, int sampleRate, int channelCount, int coding, int sizeInFrames);

    ZegoAudioFrame onAudioPostp(ZegoAudioFrame param, String extraPrarms);

    ZegoAudioFrame onAudioPrepNew(ZegoAudioFrame frame);

    void onAVEngineStart();

    void onAVEngineStop();

    void onNetTypeChange(int tNetType);

    void onAudioRouteChange(int tAudioRouteType);

    /**
     * getInputBuffer returns a ByteBuffer, dequeueInputBuffer returns an int, and queueInputBuffer
     * takes an int index with timing, speed and encoder ID; all three are scoped by channel.
     */
    ByteBuffer getInputBuffer(int channel);

    int dequeueInputBuffer(int presentationTimeUs, int speedTimes, int channel);

    void queueInputBuffer(int index, int presentationTimeUs, int speedTimes, int encodeId, int channel);

    /**
     * Same signature as IZegoAudioProcCallback.onAudioProc, whose comment says it returns the
     * processed audio frame.
     */
    ZegoAudioFrame onAudioProc(ZegoAudioFrame audioFrame);

    void onLiveEvent(int eventId, HashMap<String, String> param);

    /**
     * These two match the pair in ZegoRealtimeSequentialDataCallback, here with the send-side
     * parameter named channel instead of channelIndex.
     */
    void onRecvRealtimeSequentialData(ByteBuffer bytebuffer, String stream);

    void onSendRealtimeSequentialData(int sendTotalSize, int channel);

    /**
     * Unlike the other stream callbacks, the stream ID here is an int rather than a String.
     */
    void onUpdatePublishTargetState(int streamId, String target, int state);

}
