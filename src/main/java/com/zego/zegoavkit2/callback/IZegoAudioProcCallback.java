package com.zego.zegoavkit2.callback;

import com.zego.zegoavkit2.entity.ZegoAudioFrame;

/**
 * Receives one audio frame per call and returns the processed frame.
 */
public interface IZegoAudioProcCallback {
    /**
     * 音频数据处理回调
     *
     * @param audioFrame 音频帧
     * @return 处理后的音频帧
     */
    ZegoAudioFrame onAudioProc(ZegoAudioFrame audioFrame);
}
