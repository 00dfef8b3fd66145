/*
 * Returns a pipeline config builder whose network fetcher is an OkHttpNetworkFetcherMine around
 * the given client, so callers can configure it further.
 */
package com.engine.manager;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

/**
 * 使用自定义网络请求器的图片管线配置
 */
public class OkHttpImagePipelineConfigFactoryMine {
    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient client) {
        return ImagePipelineConfig.newBuilder(context).setNetworkFetcher(new OkHttpNetworkFetcherMine(client));
    }
}
