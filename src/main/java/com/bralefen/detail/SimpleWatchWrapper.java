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

        public void setPortraitMode(boolean portraitMode) {
            this.portraitMode = portraitMode;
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
    /** The room's chat, joined over the chat channel (null once the room is closed). */
    public com.bralefen.push.chat.ChatPushSupport chatPushSupport = new com.bralefen.push.chat.ChatPushSupport();

    /** The room's play view (a com.prinono.zego.PlayView) once the page has one. */
    public android.view.View playView;
    private android.view.View renderView;
    private com.bralefen.live.sei.SeiManager seiManager;
    private com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper floatWindowHelper;

    /** The wrapper of a watch screen that can shrink the room into the float window of floatWindowHelper. */
    public SimpleWatchWrapper(LinkWatchWrapperListener listener, com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper floatWindowHelper) {
        this(listener);
        this.floatWindowHelper = floatWindowHelper;
    }

    /** The view the stream is drawn in. */
    public void setRenderView(android.view.View renderView) {
        this.renderView = renderView;
    }

    /** Reads the stream's SEI (the anchor's layout and data inside the video). */
    public void setSeiManager(com.bralefen.live.sei.SeiManager seiManager) {
        this.seiManager = seiManager;
    }

    /** The screen starts: a loader for the room's data when the last one was released. */
    public void init() {
        if (dataSupport == null) {
            dataSupport = new com.bralefen.detail.refactor.DataSupport();
        }
    }

    private final com.bralefen.pk.LiveBackgroundManager backgroundManager = new com.bralefen.pk.LiveBackgroundManager();

    /** The room's backgrounds drawn behind the stream (pictures, frame animations). */
    public com.bralefen.pk.LiveBackgroundManager getBackgroundManager() {
        return backgroundManager;
    }

    private final com.bralefen.live.layout.LiveLayoutManager layoutManager = new com.bralefen.live.layout.LiveLayoutManager();

    /** The layouts the room's video is laid out by. */
    public com.bralefen.live.layout.LiveLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** The surface the stream and the widgets are drawn on: the render view's (null before it is set). */
    public com.bralefen.video_render.engine.TargetScreenSurface getTargetSurface() {
        return renderView instanceof com.bralefen.video_render.views.RenderSurfaceView
                ? ((com.bralefen.video_render.views.RenderSurfaceView) renderView).getSurface() : null;
    }
}
