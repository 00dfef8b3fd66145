package com.bralefen.lashou;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.lashou.bean.LashouSubscriptDefaultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity subscripts of the live being watched, and the timer that counts their time down.
 */
public class LashouSubscriptManager {
    private static final LashouSubscriptManager INSTANCE = new LashouSubscriptManager();
    private final List<LashouSubscriptDefaultBean> subscripts = new ArrayList<>();
    private final Handler countdown = new Handler(Looper.getMainLooper());

    public static LashouSubscriptManager getInstance() {
        return INSTANCE;
    }

    /** Another live is shown: its subscripts come anew. */
    public synchronized void clear() {
        subscripts.clear();
    }

    /** The room closed: the subscripts and their countdown stop. */
    public synchronized void release() {
        clear();
        countdown.removeCallbacksAndMessages(null);
    }
}
