package com.bralefen.ppio;

import com.bralefen.download.CommonDownloadInfo;
import com.bralefen.download.CommonDownloadManager;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.FileRequestListener;

import java.io.File;

/** Downloads a file ahead of its use (a page's resources) to the path set, then tells its listener. */
public class PreDownloadFileRequest {
    private String url;
    private String filePath;
    private FileRequestListener<File> listener;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setListener(FileRequestListener<File> listener) {
        this.listener = listener;
    }

    public void start() {
        CommonDownloadManager.getInstance().download(new CommonDownloadInfo(url, filePath),
                new CommonDownloadManager.CommonDownloadListener(null) {
                    @Override
                    public void onComplete(CommonDownloadInfo info, File file) {
                        listener.onAsyncResponse(file);
                        listener.onResponse(file);
                    }

                    @Override
                    public void onError(CommonDownloadInfo info, HttpError e) {
                        listener.onFailure(e);
                    }
                });
    }
}
