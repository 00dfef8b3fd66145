package com.engine.imageloader;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * The image pipeline's configuration for FrescoImageLoader.initialize.
 */
public class FrescoConfig {
    /** With downsampleEnabled, images are decoded at the size they are shown at. */
    public static ImagePipelineConfig createConfig(Context context, boolean downsampleEnabled) {
        return ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(downsampleEnabled).build();
    }
}
