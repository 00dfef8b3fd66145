package com.bralefen.proom.link;

import android.text.TextUtils;

import com.bralefen.detail.refactor.OnLinkUpdateFrameListener;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.utils.LivingLog;

import org.json.JSONObject;

/**
 * The viewer's own link-mic in a party room: whether they applied for a seat, whether they are on
 * one (the party room and link ids), and ending that link on the server.
 */
public class ProomLinkGroup {
    private static final String TAG = "ProomLinkGroup";

    /** What the party room's link needs from the watch screen. */
    public interface ProomLinkRoomInfoListener {
        /** The stream name of the room watched. */
        String getSn();

        /** The signature its relay plays with. */
        String getUsign();

        String getChannel();

        /** Moves the screen to the room of stream sn and live liveId. */
        void switchRoom(String sn, String liveId);

        /** Shows bitmap, blurred, behind the room. */
        void setBlurBackground(android.graphics.Bitmap bitmap);

        /** Draws the room's background again. */
        void refreshBackground();

        /** Lets the screen page to other rooms (or not). */
        void setScrollEnabled(boolean scrollEnabled);

        /** Whether the room is a group's party room. */
        boolean isGroupPartyRoom();

        void onSeiMeta(String uuid, int pts, long len, byte[] data);

        /** Shows a linked guest's widget on the room's surface. */
        void d(com.bralefen.video_render.widget.H264Widget widget);
    }

    private ProomLinkRoomInfoListener roomInfoListener;
    private OnLinkUpdateFrameListener frameListener;
    private LinkWatchWrapperListener watchListener;
    private boolean applying;
    private String prid;
    private String linkId;

    public void setRoomInfoListener(ProomLinkRoomInfoListener listener) {
        this.roomInfoListener = listener;
    }

    /** Hears the link windows laid out again when the viewer's seat changes. */
    public void setOnLinkUpdateFrameListener(OnLinkUpdateFrameListener listener) {
        this.frameListener = listener;
    }

    /** The watch screen, told when the viewer's link starts and stops. */
    public void setWatchListener(LinkWatchWrapperListener listener) {
        this.watchListener = listener;
    }

    private void onLinkChanged(boolean linked) {
        if (watchListener != null) {
            if (linked) {
                watchListener.onLinkStarted();
            } else {
                watchListener.onLinkStopped();
            }
        }
        if (frameListener != null) {
            frameListener.onFrameUpdated();
        }
    }

    public boolean isApplying() {
        return applying;
    }

    public boolean isLinking() {
        return !TextUtils.isEmpty(linkId);
    }

    /** The viewer's link on his seat (none while not on one). */
    public String getLinkId() {
        return linkId;
    }

    /** Busy while the viewer applies for a seat or is on one. */
    public boolean isBusy() {
        return applying || isLinking();
    }

    /** Ends the viewer's link on the server and leaves the seat. */
    public void closeLink() {
        if (!isLinking()) {
            applying = false;
            return;
        }
        HttpRequest request = new JsonRequest(HttpRequest.POST, HttpConstant.PRoom.LINK_END, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                LivingLog.debug(TAG, "link ended");
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                LivingLog.error(TAG, "link end failed: " + errorNo + " " + errString);
            }
        });
        request.addPostParameter("prid", prid == null ? "" : prid);
        request.addPostParameter("linkid", linkId);
        HttpClient.addRequest(request);
        release();
    }

    /** Leaves the seat here (the play view ends). */
    public void release() {
        boolean wasLinking = isLinking();
        prid = null;
        linkId = null;
        applying = false;
        if (wasLinking) {
            onLinkChanged(false);
        }
    }

    private com.bralefen.video_render.engine.TargetScreenSurface targetSurface;
    private com.bralefen.h5.PlayGameCallBack playGameCallBack;
    private boolean panelsShown = true;

    /** The surface the linked seats' video is drawn on. */
    public void setTargetSurface(com.bralefen.video_render.engine.TargetScreenSurface surface) {
        this.targetSurface = surface;
    }

    /** The input opens over the room: the seat panels hide. */
    public void hidePanels() {
        panelsShown = false;
    }

    /** Told when a game the room plays starts or ends. */
    public void setPlayGameCallBack(com.bralefen.h5.PlayGameCallBack back) {
        this.playGameCallBack = back;
    }
}
