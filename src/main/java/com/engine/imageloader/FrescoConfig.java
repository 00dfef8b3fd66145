package com.engine.imageloader;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * The app's Fresco pipeline configuration.
 */
class FrescoConfig {
    /** downsample: decode large images at the size they are shown. */
    static ImagePipelineConfig createConfig(Context context, boolean downsample) {
        return ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(downsample).build();
    }
}
