package com.bralefen.views.live;

/** The end-of-watch screen's parts that load more once its grid is filled. */
public class LiveFinishViewWatchError {
    /** Hears that the finish screen's grid was filled, so the highlights can load. */
    public interface FinishWonderfulViewListener {
        void load();
    }
}
