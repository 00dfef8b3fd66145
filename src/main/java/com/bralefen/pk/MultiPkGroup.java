package com.bralefen.pk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bralefen.ogre.Ogre3DController;
import com.bralefen.pk.bean.MultiLinkBean;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;

/**
 * The watch screen's multi-link / multi-PK: the link room the live is in and its state as the
 * room's pushes give it ("link" while linked, "pk" while a PK runs, anything else ends it), the
 * viewer's own link into it, and the views that show it. The screen hosting it hears from it
 * through its PkGroupListener.
 */
public class MultiPkGroup {
    public static final String STATE_LINK = "link";
    public static final String STATE_PK = "pk";

    private final MultiPkViewGroup multiPkViewGroup = new MultiPkViewGroup();
    private PkGroupListener listener;
    private Ogre3DController ogreController;
    private TargetScreenSurface targetSurface;
    private ViewGroup parent;
    private Activity host;
    private int linkAreaTop;
    private boolean anchor;
    private String state;
    private String linkId;
    private String linkRoomId;
    /** The viewer's own link into the link room (the link engine, while linked). */
    private QHLiveCloudHostInEngine videoEngine;
    private boolean inBackground;

    /** Whether this side is the anchor's (false on the watch screen). */
    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void setOgreController(Ogre3DController ogreController) {
        this.ogreController = ogreController;
    }

    /** The screen and the top of the link area on it. */
    public void init(Activity host, int linkAreaTop) {
        this.host = host;
        this.linkAreaTop = linkAreaTop;
    }

    /** The view the link area goes into, and the screen. */
    public void attach(ViewGroup parent, Activity host) {
        this.parent = parent;
        this.host = host;
    }

    public void setPkGroupListener(PkGroupListener listener) {
        this.listener = listener;
    }

    public void setTargetSurface(TargetScreenSurface surface) {
        this.targetSurface = surface;
    }

    /** The link room's state as a push gives it. */
    public void updateMultiPk(String state, String linkId, String linkRoomId) {
        if (!STATE_LINK.equals(state) && !STATE_PK.equals(state)) {
            reset();
            return;
        }
        this.state = state;
        this.linkId = linkId;
        this.linkRoomId = linkRoomId;
    }

    /** The member of the current multi-link whose uid it is, or null. */
    public com.bralefen.pk.bean.MemberBean getMember(String uid) {
        MultiLinkBean bean = multiPkViewGroup.getPkView().getLinkManager().getMultiLinkBean();
        if (bean == null || bean.members == null || uid == null) {
            return null;
        }
        for (com.bralefen.pk.bean.MemberBean member : bean.members) {
            if (member != null && uid.equals(member.uid)) {
                return member;
            }
        }
        return null;
    }

    public String getLinkRoomId() {
        return linkRoomId;
    }

    /** Whether the live is in a link room. */
    public boolean isActive() {
        return !TextUtils.isEmpty(linkRoomId);
    }

    public boolean isPkRunning() {
        return isActive() && STATE_PK.equals(state);
    }

    public boolean isInPk() {
        return isPkRunning();
    }

    /** Whether the viewer is linked into the link room. */
    public boolean isMultiLinking() {
        return videoEngine != null;
    }

    public QHLiveCloudHostInEngine getVideoEngine() {
        return videoEngine;
    }

    /** The viewer leaves the link room; notify tells the host that publishing stopped. */
    public void leaveMultiLink(boolean notify) {
        boolean wasLinking = isMultiLinking();
        videoEngine = null;
        if (notify && wasLinking && listener != null) {
            listener.onStopNormalPublish();
        }
    }

    /** The viewer's link is cancelled on activity. */
    public void cancelLink(Activity activity, boolean notify) {
        leaveMultiLink(notify);
    }

    public MultiPkViewGroup getMultiPkViewGroup() {
        return multiPkViewGroup;
    }

    public void onActivityStart(Activity activity) {
        this.host = activity;
        inBackground = false;
    }

    public void onEnterBackground() {
        inBackground = true;
    }

    public void onHostStop() {
        inBackground = true;
    }

    /** The room went into its small window: the own link stops. */
    public void onMinimize() {
        leaveMultiLink(true);
    }

    /** The live left the link room. */
    public void reset() {
        leaveMultiLink(false);
        state = null;
        linkId = null;
        linkRoomId = null;
        multiPkViewGroup.getPkView().getLinkManager().setMultiLinkBean(null);
    }

    /** The room closes. */
    public void release() {
        reset();
        listener = null;
        ogreController = null;
        targetSurface = null;
        parent = null;
        host = null;
    }

    private com.bralefen.detail.refactor.OnLinkUpdateFrameListener linkUpdateFrameListener;

    /** Told when the link area's frame changes (the play view lays the room out again). */
    public void setOnLinkUpdateFrameListener(com.bralefen.detail.refactor.OnLinkUpdateFrameListener listener) {
        this.linkUpdateFrameListener = listener;
    }

    /**
     * The room's sync pull: its "multi_link" value (a multi-link and its members) becomes the link
     * shown; a record without it leaves the group as it is.
     */
    public void onMultiSync(com.prinono.zego.MultiSyncData record, Activity activity) {
        com.prinono.zego.SyncValue value = record == null ? null : record.getValue("multi_link");
        if (value == null) {
            return;
        }
        MultiLinkBean bean = value.parse(MultiLinkBean.class);
        if (host == null) {
            host = activity;
        }
        multiPkViewGroup.getPkView().getLinkManager().setMultiLinkBean(bean);
        if (bean != null && !TextUtils.isEmpty(bean.link_id)) {
            updateMultiPk(STATE_LINK, bean.link_id, linkRoomId);
        }
        if (linkUpdateFrameListener != null) {
            linkUpdateFrameListener.onFrameUpdated();
        }
    }
}
