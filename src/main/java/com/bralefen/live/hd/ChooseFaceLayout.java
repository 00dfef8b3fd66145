package com.bralefen.live.hd;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.bralefen.h5.PlayGameCallBack;
import com.bralefen.live.bean.ItemData;

/** The portrait faceu panel: the faceu chosen, and who hears a faceu game start or end. */
public class ChooseFaceLayout extends FrameLayout {
    private PlayGameCallBack playGameCallBack;
    private Handler handler;
    private ItemData selected;

    public ChooseFaceLayout(Context context) {
        super(context);
    }

    public void setPlayGameCallBack(PlayGameCallBack playGameCallBack) {
        this.playGameCallBack = playGameCallBack;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** No faceu is chosen any more. */
    public void reset() {
        selected = null;
    }

    public void release() {
        reset();
        playGameCallBack = null;
        handler = null;
    }
}
