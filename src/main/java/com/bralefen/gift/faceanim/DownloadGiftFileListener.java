package com.bralefen.gift.faceanim;

import com.bralefen.network.HttpError;

import java.io.File;

/** Hears how the download of an effect pack (version ver) to savePath ends. */
public abstract class DownloadGiftFileListener implements com.bralefen.network.Request.FileRequestListener<File> {
    private final String savePath;
    private final String ver;

    public DownloadGiftFileListener(String savePath, String ver) {
        this.savePath = savePath;
        this.ver = ver;
    }

    public String getSavePath() {
        return savePath;
    }

    /** The downloaded file. */
    public abstract void onResponse(File file);

    /** The file on the download's own thread, before onResponse. */
    public void onAsyncResponse(File file) {
    }

    public abstract void onFailure(HttpError error);
}
