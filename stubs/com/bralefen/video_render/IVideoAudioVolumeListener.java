// Stand-in for the video render SDK's audio volume callback (the speakers' volumes while indication is on).
package com.bralefen.video_render;

public interface IVideoAudioVolumeListener {
    class AudioVolumeInfo {
        public int volume;
    }

    void onAudioVolumeIndication(AudioVolumeInfo[] speakers);
}
