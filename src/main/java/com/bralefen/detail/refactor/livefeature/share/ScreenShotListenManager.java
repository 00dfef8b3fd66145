/*
 * Between startListen and stopListen, one shared instance observes the external images table. Each
 * change arrives on the main looper and makes checkLatest read the newest image. That image's path
 * goes to the listener if it passes the screenshot, time and repeat checks. A change that comes
 * while no listener is set is dropped, not queued. release both stops observing and drops the
 * listener.
 */
package com.bralefen.detail.refactor.livefeature.share;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.bralefen.env.AppEnvLite;

/**
 * Watches the media store while a room is on screen and tells the listener when a new image whose
 * path names a screenshot appears.
 */
public class ScreenShotListenManager {
    public interface OnScreenShotListener {
        /** A screenshot was taken (path): the live is shared with it. */
        void shareLiveWithContent(String path);
    }

    private static final ScreenShotListenManager INSTANCE = new ScreenShotListenManager();
    private OnScreenShotListener listener;
    private boolean listening;
    private long startTime;
    private String lastPath;
    /**
     * Notified for any change under the images table and its descendants, so unrelated images also
     * cause a query; the filtering is all done in checkLatest.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            checkLatest();
        }
    };

    public static ScreenShotListenManager getInstance() {
        return INSTANCE;
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // A second start would register the observer twice and move startTime forward; stopListen
        // has the matching guard, so unregistering happens once.
        if (listening) {
            return;
        }
        listening = true;
        startTime = System.currentTimeMillis();
        AppEnvLite.getContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (!listening) {
            return;
        }
        listening = false;
        AppEnvLite.getContext().getContentResolver().unregisterContentObserver(observer);
    }

    public void release() {
        stopListen();
        listener = null;
    }

    private void checkLatest() {
        String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        try (Cursor cursor = AppEnvLite.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // DATE_ADDED is in seconds while startTime is in milliseconds, so it is scaled to
            // match: 5 s becomes 5000 ms.
            long added = cursor.getLong(1) * 1000L;
            // lastPath suppresses repeat notifications for the same newest file, and it is kept
            // across stop and start, so restarting does not report that file again.
            if (path != null && path.toLowerCase().contains("screenshot") && added >= startTime && listener != null
                    && !path.equals(lastPath)) {
                lastPath = path;
                listener.shareLiveWithContent(path);
            }
        } catch (RuntimeException e) {
            // the media store may refuse a query without the storage permission
        }
    }
}
