/*
 * Puts the current user's id and the share's relate id, channel name, sharer, scene and type into
 * one request for the report-share address, then queues it on HttpClient; the listener passed in
 * gets whatever that request reports back.
 */
package com.bralefen.share;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpListener;
import com.bralefen.network.Request.StringRequest;
import com.bralefen.user.UserUtilsLite;

/** Reports a finished share to the server, which counts it toward the treasure box; the listener hears its answer. */
public class ShareStatisticHelper {
    public static void report(ShareInfo shareInfo, HttpListener<String> listener) {
        StringRequest request = new StringRequest(1, HttpConstant.SHARE.REPORT_SHARE, listener);
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("relateid", shareInfo.releateId);
        // A share with no channel sends null here instead of calling name() on it, so a share that
        // never picked a channel can still be reported.
        request.addPostParameter("channel", shareInfo.channel == null ? null : shareInfo.channel.name());
        request.addPostParameter("share_uid", shareInfo.shareUid);
        request.addPostParameter("scene", shareInfo.shareScene);
        request.addPostParameter("type", shareInfo.shareType);
        HttpClient.addRequest(request);
    }
}
