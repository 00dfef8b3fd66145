package com.bralefen.byteeffect;

import com.bralefen.video_render.RenderItemInfo;

/** Tells the camera's render item where the beauty SDK's licence and resources lie, and whether it is used. */
public class RenderItemInfoInit {
    public static void init(RenderItemInfo info) {
        if (info == null) {
            return;
        }
        info.byteEffectEnable = ByteEffectConfig.getEffectEnable();
        info.licensePath = ByteEffectConfig.getByteEffectLicensePathAndName();
        info.modelPath = ByteEffectConfig.getByteEffectModelPath();
        info.composerPath = ByteEffectConfig.getByteEffectComposerPath();
        info.filterPath = ByteEffectConfig.getByteEffectFilterPath();
        info.makeupPath = ByteEffectConfig.getByteEffectMakeupPath();
    }
}
