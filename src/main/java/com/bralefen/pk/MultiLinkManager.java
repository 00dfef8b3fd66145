package com.bralefen.pk;

import com.bralefen.pk.bean.MultiLinkBean;

/** Keeps the multi-link the room is in. */
public class MultiLinkManager {
    private MultiLinkBean multiLinkBean;

    public MultiLinkBean getMultiLinkBean() {
        return multiLinkBean;
    }

    public void setMultiLinkBean(MultiLinkBean multiLinkBean) {
        this.multiLinkBean = multiLinkBean;
        if (multiLinkBean == null && linkWidget != null) {
            com.bralefen.video_render.engine.VideoRenderEngine.INSTANCE.removeWidget(linkWidget, true);
            linkWidget = null;
        }
    }

    private com.bralefen.video_render.widget.LiveWidget linkWidget;

    /**
     * Watches the multi-link the room joined: its stream sn (of the anchor uid) plays over rect,
     * reporting to listener. The other arguments (seat, avatar, channel, signature, audio and mute
     * flags) belong to the link's engine, which this build does not have.
     */
    public void startWatching(int seat, String avatar, String channel, String sn, String usign, String uid,
                              android.graphics.Rect rect, boolean audio, boolean mute,
                              com.bralefen.video_render.widget.LiveWidgetListener listener) {
        com.bralefen.video_render.RenderItemInfo info = new com.bralefen.video_render.RenderItemInfo();
        info.renderType = com.bralefen.video_render.RenderItemInfo.RenderType.PlayerM3u8;
        info.sn = sn;
        info.uid = uid;
        if (linkWidget != null) {
            com.bralefen.video_render.engine.VideoRenderEngine.INSTANCE.removeWidget(linkWidget, true);
        }
        linkWidget = new com.bralefen.video_render.widget.LiveWidget(info);
        linkWidget.setLiveWidgetListener(listener);
        com.bralefen.video_render.engine.VideoRenderEngine.INSTANCE.addWidget(linkWidget, null, rect,
                com.bralefen.video_render.DisplayMode.FULL);
        linkWidget.start();
    }
}
