// Stand-in for the LiveCloud live kit SDK's media settings (input and output audio and video formats).
package com.qihoo.livecloud.livekit.api;

public class QHVCMediaSettings {
    public int inputAudioFormat, outputAudioFormat, inputVideoFormat, outputVideoFormat;

    /** Builds the settings. */
    public static class Builder {
        private final QHVCMediaSettings s = new QHVCMediaSettings();
        public Builder setInputAudioFormat(int f) { s.inputAudioFormat = f; return this; }
        public Builder setOutputAudioFormat(int f) { s.outputAudioFormat = f; return this; }
        public Builder setInputVideoFormat(int f) { s.inputVideoFormat = f; return this; }
        public Builder setOutputVideoFormat(int f) { s.outputVideoFormat = f; return this; }
        public QHVCMediaSettings build() { return s; }
    }
}
