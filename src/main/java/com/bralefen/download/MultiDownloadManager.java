package com.bralefen.download;

import com.bralefen.network.HttpError;

import java.io.File;

/** Downloads a file (several may run at once) through CommonDownloadManager and tells how it ended. */
public class MultiDownloadManager {
    private static final MultiDownloadManager INSTANCE = new MultiDownloadManager();

    public static MultiDownloadManager getInstance() {
        return INSTANCE;
    }

    /** Hears how a download ended: its url failed, or its file is in place. */
    public interface MultiDownloadListener {
        void onLoadFailed(String uri);

        void onAsyncLoadSuccess(String uri, File localFile);
    }

    public void download(CommonDownloadInfo info, MultiDownloadListener listener) {
        CommonDownloadManager.getInstance().download(info, new CommonDownloadManager.CommonDownloadListener(info) {
            @Override
            public void onComplete(CommonDownloadInfo downloadInfo, File file) {
                listener.onAsyncLoadSuccess(downloadInfo.url, file);
            }

            @Override
            public void onError(CommonDownloadInfo downloadInfo, HttpError e) {
                listener.onLoadFailed(downloadInfo.url);
            }
        });
    }
}
