package com.bralefen.main;

import java.util.ArrayList;
import java.util.List;

/** Keeps the screens that must close when the account is banned. */
public class BanFinish {
    private static final List<BanFinishCallBack> callbacks = new ArrayList<>();

    /** A screen that stops its camera preview when the account is banned. */
    public interface BanFinishCallBack {
        void stopCameraPreview();
    }

    public static void register(BanFinishCallBack callBack) {
        if (!callbacks.contains(callBack)) {
            callbacks.add(callBack);
        }
    }

    public static void unregister(BanFinishCallBack callBack) {
        callbacks.remove(callBack);
    }
}
