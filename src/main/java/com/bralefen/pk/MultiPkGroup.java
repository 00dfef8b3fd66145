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

    public static final String MULTI_LINK_MUTE = "https://" + com.bralefen.network.HttpConstant.HOST + "/multilink/mute";
    public static final String MULTI_LINK_PK = "https://" + com.bralefen.network.HttpConstant.HOST + "/multilink/pk";

    /** The anchor's part in the multi-PK: whether its stream runs in the link, and its mute states by type. */
    public static class PkSession {
        private boolean started;
        private final java.util.Map<Integer, Boolean> mutes = new java.util.HashMap<>();

        public boolean isStarted() {
            return started;
        }
    }

    /** The sync messages the anchor's web plugins pass on ({key, id, version, value}). */
    public class SyncHandler {
        public void onSyncPull(org.json.JSONObject json) {
            if (json == null || TextUtils.isEmpty(json.optString("key"))) {
                return;
            }
            com.prinono.zego.MultiSyncData record = new com.prinono.zego.MultiSyncData();
            record.put(new com.prinono.zego.SyncValue(json.optString("key"), json.optString("id", liveId),
                    json.optLong("version"), json.optString("value")));
            onMultiSync(record, host);
        }
    }

    private final PkSession pkSession = new PkSession();
    private final SyncHandler syncHandler = new SyncHandler();
    private final android.util.SparseBooleanArray layerVisible = new android.util.SparseBooleanArray();
    private String anchorUid;
    private String liveId;

    /** The anchor's live: its uid and live id, and the room (live) its link room starts from. */
    public void initLive(String uid, String liveId, String roomId) {
        this.anchorUid = uid;
        this.liveId = liveId;
    }

    /** The anchor's session in the multi-PK (null while the live is in no link room). */
    public PkSession getPkSession() {
        return isActive() ? pkSession : null;
    }

    public boolean isStarted() {
        return isActive() && pkSession.started;
    }

    /** The link room's layout is being prepared: the anchor's stream is not in it yet. */
    public boolean isPreparing() {
        return isActive() && !pkSession.started;
    }

    /** The anchor's stream (dis)connected: connected, its session in the link room runs. */
    public void setStreamConnected(boolean connected) {
        pkSession.started = connected && isActive();
    }

    /** The anchor's mute of type (1: its microphone) as it is now. */
    public void updateMute(int type, boolean muted) {
        pkSession.mutes.put(type, muted);
    }

    /** Tells the link room's members the anchor's mute of type. */
    public void sendMute(int type, boolean muted) {
        updateMute(type, muted);
        com.bralefen.network.Request.JsonRequest request = new com.bralefen.network.Request.JsonRequest(
                com.bralefen.network.HttpRequest.POST, MULTI_LINK_MUTE, logListener("mute"));
        request.addPostParameter("link_room_id", linkRoomId == null ? "" : linkRoomId);
        request.addPostParameter("uid", anchorUid == null ? "" : anchorUid);
        request.addPostParameter("type", String.valueOf(type));
        request.addPostParameter("mute", muted ? "1" : "0");
        com.bralefen.network.HttpClient.addRequest(request);
    }

    /** The anchor's multi-PK action from the overlay (its type, content, and whether a link runs). */
    public void onPkAction(int pkType, String content, boolean hasLianmai) {
        com.bralefen.network.Request.JsonRequest request = new com.bralefen.network.Request.JsonRequest(
                com.bralefen.network.HttpRequest.POST, MULTI_LINK_PK, logListener("pk"));
        request.addPostParameter("liveid", liveId == null ? "" : liveId);
        request.addPostParameter("link_room_id", linkRoomId == null ? "" : linkRoomId);
        request.addPostParameter("pk_type", String.valueOf(pkType));
        request.addPostParameter("content", content == null ? "" : content);
        request.addPostParameter("has_lianmai", hasLianmai ? "1" : "0");
        com.bralefen.network.HttpClient.addRequest(request);
    }

    private static com.bralefen.network.Request.JsonRequestListener logListener(final String what) {
        return new com.bralefen.network.Request.JsonRequestListener() {
            @Override
            public void onResponse(org.json.JSONObject response) {
                com.bralefen.utils.LivingLog.debug("MultiPkGroup", what + " done");
            }

            @Override
            public void onFailure(com.bralefen.network.HttpError error, int errorNo, String errString, org.json.JSONObject response) {
                com.bralefen.utils.LivingLog.error("MultiPkGroup", what + " failed: " + errorNo + " " + errString);
            }
        };
    }

    /** uid's video is drawn (channelId, type): the link area is laid out again. */
    public void onRenderItemReady(String uid, String channelId, com.bralefen.video_render.RenderItemInfo.RenderType type) {
        if (linkUpdateFrameListener != null && isActive()) {
            linkUpdateFrameListener.onFrameUpdated();
        }
    }

    /** The multi-PK's view goes into the link area. */
    public void attachView(android.view.View view, Activity activity) {
        this.host = activity;
        if (view != null && parent != null && view.getParent() == null) {
            parent.addView(view);
        }
    }

    /** The render surface's size changed: the link area is laid out again. */
    public void onSurfaceSizeChanged() {
        if (linkUpdateFrameListener != null) {
            linkUpdateFrameListener.onFrameUpdated();
        }
    }

    /**
     * Where uid's video lies in the link area: the area (below linkAreaTop, parent's width) split
     * into equal columns by the members' order; null when uid is not a member.
     */
    public android.graphics.Rect getVideoRect(String uid) {
        MultiLinkBean bean = multiPkViewGroup.getPkView().getLinkManager().getMultiLinkBean();
        if (bean == null || bean.members == null || parent == null || uid == null) {
            return null;
        }
        int count = bean.members.size();
        for (int i = 0; i < count; i++) {
            com.bralefen.pk.bean.MemberBean member = bean.members.get(i);
            if (member != null && uid.equals(member.uid)) {
                int width = parent.getWidth() / count;
                return new android.graphics.Rect(i * width, linkAreaTop, (i + 1) * width, linkAreaTop + width * 4 / 3);
            }
        }
        return null;
    }

    public SyncHandler getSyncHandler() {
        return syncHandler;
    }

    /** A web plugin's message: its "multi_link" (as a sync value would give it) becomes the link shown. */
    public void onH5Message(org.json.JSONObject config) {
        if (config != null && config.has("multi_link")) {
            try {
                syncHandler.onSyncPull(new org.json.JSONObject().put("key", "multi_link")
                        .put("value", config.optString("multi_link")));
            } catch (org.json.JSONException e) {
                com.bralefen.utils.LivingLog.error("MultiPkGroup", "bad H5 message: " + e);
            }
        }
    }

    /** Whether the multi-PK's layer (1: the camera's preview) shows. */
    public void setLayerVisible(int layer, boolean visible) {
        layerVisible.put(layer, visible);
    }

    /** The broadcast came back to activity: the session runs again once the stream reconnects. */
    public void restart(Activity activity) {
        onActivityStart(activity);
        pkSession.started = false;
    }
}
