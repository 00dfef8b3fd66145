package com.bralefen.mytaskredpoint;

/** Posted on the app's bus when the task red point changes; type says why (200100: a reward claimed). */
public class RedPointEventBus {
    public int type;

    /** Where the change came from, passed on to MyTaskRedPointManager.requestAll. */
    public int source;
}
