package com.bralefen.detail;

import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapper;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.views.live.LiveLoadingView;

/**
 * The watch screen's parts that follow the room shown: its link-mic wrapper, the watch helper that
 * keeps the viewer's play state, and the loading view of the page in front.
 */
public class SimpleWatchWrapper {
    private final LinkWatchWrapper linkWatchWrapper;
    private final WatchHelper watchHelper = new WatchHelper();
    private LiveLoadingView loadingView;

    /**
     * The viewer's play state: who watches, in portrait or not, whether the room is leaving a
     * switched stream (exiting), and the room's link and PK state (from the link wrapper).
     */
    public class WatchHelper {
        private String uid;
        private boolean portraitMode = true;
        private boolean exiting;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setPortraitMode(boolean portraitMode) {
            this.portraitMode = portraitMode;
        }

        public boolean isPortraitMode() {
            return portraitMode;
        }

        public void setExiting(boolean exiting) {
            this.exiting = exiting;
        }

        public boolean isExiting() {
            return exiting;
        }

        /** Whether a link is on in the room watched. */
        public boolean isLinking() {
            return linkWatchWrapper.getLinkWatchManager().isLinking();
        }

        /** The room's PK ended. */
        public void onPkStop() {
            linkWatchWrapper.getLinkWatchManager().stopPkLink();
        }

        /** A new room: the play state starts over. */
        public void reset() {
            exiting = false;
            linkWatchWrapper.clearLinkState();
        }
    }

    public SimpleWatchWrapper(LinkWatchWrapperListener listener) {
        this.linkWatchWrapper = new LinkWatchWrapper(listener);
    }

    public WatchHelper getWatchHelper() {
        return watchHelper;
    }

    public LinkWatchWrapper getLinkWatchWrapper() {
        return linkWatchWrapper;
    }

    /** The loading view of the page in front. */
    public void setLoadingView(LiveLoadingView view) {
        this.loadingView = view;
    }

    public LiveLoadingView getLoadingView() {
        return loadingView;
    }

    /** Loads what the room shows of the live watched (null once the room is closed). */
    public com.bralefen.detail.refactor.DataSupport dataSupport = new com.bralefen.detail.refactor.DataSupport();
}
