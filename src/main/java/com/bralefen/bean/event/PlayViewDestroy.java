package com.bralefen.bean.event;

/** Posted on the app's bus when the live room's play view is torn down. */
public class PlayViewDestroy {
}
