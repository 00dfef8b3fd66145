package com.engine.imageloader;

import android.content.Context;

import com.bralefen.network.HttpClientNative;
import com.engine.manager.OkHttpImagePipelineConfigFactoryMine;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The image pipeline's configuration for FrescoImageLoader.initialize: images are fetched over the
 * app's one OkHttpClient (so they go where the app's requests go), on the app's executors, held
 * in Java buffers and transcoded in Java (Fresco's native chunks and transcoder need its .so files).
 */
public class FrescoConfig {
    /** With downsampleEnabled, images are decoded at the size they are shown at. */
    public static ImagePipelineConfig createConfig(Context context, boolean downsampleEnabled) {
        return OkHttpImagePipelineConfigFactoryMine.newBuilder(context, HttpClientNative.getInstance().getClient())
                .setExecutorSupplier(new FrescoExecutorSupplier(Runtime.getRuntime().availableProcessors()))
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .setDownsampleEnabled(downsampleEnabled).build();
    }
}
