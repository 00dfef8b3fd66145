package com.bralefen.detail.emperor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Shows the emperor's worship banner (the view over the room's chat) for its showTime seconds,
 * and takes it away when the emperor leaves or the room closes.
 */
public class EmperorWorshipManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EmperorWorshipView worshipView;
    private final Runnable hideRunnable = this::hide;

    public EmperorWorshipManager(EmperorWorshipView worshipView) {
        this.worshipView = worshipView;
    }

    /** Shows this banner in place of any other, for its showTime seconds (0: until taken away); the chat may call from any thread, the view work runs on the main thread. */
    public void showWorship(EmperorWorshipData data) {
        if (data == null || worshipView == null) {
            return;
        }
        handler.post(() -> {
            handler.removeCallbacks(hideRunnable);
            worshipView.setWorshipData(data);
            worshipView.showView();
            if (data.showTime > 0) {
                handler.postDelayed(hideRunnable, data.showTime * 1000L);
            }
        });
    }

    /** The emperor with this uid left: his banner goes away. */
    public void removeEmperor(String uid) {
        handler.post(() -> {
            EmperorWorshipData data = worshipView == null ? null : worshipView.getWorshipData();
            if (data != null && data.author != null && !TextUtils.isEmpty(uid) && TextUtils.equals(uid, data.author.getUid())) {
                hide();
            }
        });
    }

    /** The emperor's avatar changed: the banner shows the new one. */
    public void updateEmperorImage(String userImage) {
        EmperorWorshipData data = worshipView == null ? null : worshipView.getWorshipData();
        if (data != null && data.author != null && !TextUtils.isEmpty(userImage)) {
            data.author.avatar = userImage;
            worshipView.setWorshipData(data);
        }
    }

    /** The live ended or the room closed: the banner and its dialogs go away. */
    public void release() {
        hide();
    }

    private void hide() {
        handler.removeCallbacks(hideRunnable);
        if (worshipView != null) {
            worshipView.dismissDialogs();
            worshipView.hide();
        }
    }
}
