/*
 * Builds the party room's link-mic requests and queues them for sending. Each static method makes
 * a POST ModelRequest to its own endpoint under HttpConstant.PRoom, adds form parameters naming
 * the room and link, and hands it to HttpClient.addRequest, with the caller's listener passed
 * along to the request. The methods keep no state and need no order between calls.
 */
package com.bralefen.detail.refactor.livefeature.proom;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.lidroid.xutils.BaseBean;

/**
 * The party room's link-mic requests (all POST).
 */
public class ProomNetUtils {
    /** Switches a link's mode: "video", "audio" or "ar". */
    public static void linkChangeMode(String proomId, String liveId, String linkId, String uid, String mode, ModelRequestListener<BaseBean> listener) {
        // The room, live, link and user ids all go out, and mode is sent exactly as given, with no
        // check that it is one of the three values.
        ModelRequest<BaseBean> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.PRoom.LINK_CHANGE_MODE, listener);
        request.addPostParameter("prid", proomId);
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("linkid", linkId);
        request.addPostParameter("uid", uid);
        request.addPostParameter("mode", mode);
        HttpClient.addRequest(request);
    }

    /** Ends a link. */
    public static void linkEnd(String proomId, String linkId, ModelRequestListener<BaseBean> listener) {
        // Only the room and link ids name the link to end; no live or user id is sent.
        ModelRequest<BaseBean> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.PRoom.LINK_END, listener);
        request.addPostParameter("prid", proomId);
        request.addPostParameter("linkid", linkId);
        HttpClient.addRequest(request);
    }

    /** Shows a link bigger, or back to its size: the link's current state is sent, the server flips it. */
    public static void linkZoom(String proomId, String liveId, String linkId, String uid, boolean bigger, ModelRequestListener<BaseBean> listener) {
        ModelRequest<BaseBean> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.PRoom.LINK_ZOOM, listener);
        request.addPostParameter("prid", proomId);
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("linkid", linkId);
        request.addPostParameter("uid", uid);
        // Booleans are sent as "1" or "0", so a link shown bigger now (bigger true) sends "1".
        request.addPostParameter("bigger", bigger ? "1" : "0");
        HttpClient.addRequest(request);
    }

    /** Opens or closes a link's audio (audio true) or video. */
    public static void linkChangeMedia(String proomId, String liveId, String linkId, boolean audio, boolean open, ModelRequestListener<BaseBean> listener) {
        // No user id is sent here, unlike in linkChangeMode and linkZoom.
        ModelRequest<BaseBean> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.PRoom.LINK_CHANGE_MEDIA, listener);
        request.addPostParameter("prid", proomId);
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("linkid", linkId);
        // One call touches one track only: audio true sends "audio", false sends "video", and open
        // goes out as "1" or "0".
        request.addPostParameter("media", audio ? "audio" : "video");
        request.addPostParameter("open", open ? "1" : "0");
        HttpClient.addRequest(request);
    }
}
