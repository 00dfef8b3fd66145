package com.bralefen.live.pannel;

import android.text.TextUtils;

import com.bralefen.download.CommonDownloadInfo;
import com.bralefen.download.CommonDownloadManager;
import com.bralefen.live.bean.StickerItem;
import com.bralefen.network.HttpError;
import com.bralefen.utils.FileUtilsLite;

import java.io.File;

/** Fetches a sticker's picture into the app's sticker folder before the sticker is put on the live. */
public class StickerDownloadManager {
    private static final StickerDownloadManager INSTANCE = new StickerDownloadManager();

    public static StickerDownloadManager getInstance() {
        return INSTANCE;
    }

    /** Hears a sticker's download: its picture is in place, or it failed (the error number). */
    public interface StickerDownloadListener {
        void onDownloaded(StickerItem item);

        void onFailed(int what);
    }

    /** The sticker's picture file (by its id). */
    public static String getStickerPath(StickerItem item) {
        return FileUtilsLite.getAppRootDir() + "sticker" + File.separator + item.texiao_id;
    }

    /** A text sticker, or one whose picture is already here, is ready at once. */
    public void download(StickerItem item, StickerDownloadListener listener) {
        String path = getStickerPath(item);
        if (item.isText() || TextUtils.isEmpty(item.icon) || FileUtilsLite.isFileExists(path)) {
            listener.onDownloaded(item);
            return;
        }
        CommonDownloadInfo info = new CommonDownloadInfo(item.icon, path);
        CommonDownloadManager.getInstance().download(info, new CommonDownloadManager.CommonDownloadListener(info) {
            @Override
            public void onComplete(CommonDownloadInfo downloadInfo, File file) {
                listener.onDownloaded(item);
            }

            @Override
            public void onError(CommonDownloadInfo downloadInfo, HttpError e) {
                listener.onFailed(e.getErrorCode());
            }
        });
    }
}
