package com.zego.zegoavkit2.callback;

import java.nio.ByteBuffer;

/**
 * Mirrors the sequential-data hooks of ZegoLiveCallback_jni, with the same parameter types and
 * order.
 */
public interface ZegoRealtimeSequentialDataCallback {

    /**
     * 发送实时序列化数据回调
     *
     * @param sendTotalSize 发送的字节数
     * @param channelIndex  渠道
     */
    void onSendRealtimeSequentialData(int sendTotalSize, int channelIndex);

    /**
     * 接收实时序列化数据回调
     *
     * @param byteBuffer 数据
     * @param streamID 流ID
     */
    void onRecvRealtimeSequentialData(ByteBuffer byteBuffer, String streamID);

}
