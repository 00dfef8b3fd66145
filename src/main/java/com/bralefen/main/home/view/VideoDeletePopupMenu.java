/*
 * show opens a dialog whose positive button calls delete. delete posts the user id and relate id
 * to the delete endpoint. On a reply whose errno is 0, the bus post comes first and the listener
 * call after. Any other errno shows the reply's errmsg as a toast. A transport failure shows a
 * fixed string resource instead.
 */
package com.bralefen.main.home.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.bralefen.manager.EventBusManager;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.StringRequest;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ToastUtils;

import org.json.JSONObject;

import cn.ruzuo.hj.R;

/**
 * Asks to confirm the delete of one's own post, then deletes it on the server (/dynamic/delete);
 * once deleted the post goes on the bus as a {@link FeedDeletedEvent} and the listener hears it.
 */
public class VideoDeletePopupMenu {
    /** Hears that a post was deleted. */
    public interface DeleteVideoListener {
        void onVideoDeleted(String relateId);
    }

    /** A post was deleted: lists drop it. */
    public static class FeedDeletedEvent {
        public final String relateId;

        public FeedDeletedEvent(String relateId) {
            this.relateId = relateId;
        }
    }

    private final DeleteVideoListener listener;

    public VideoDeletePopupMenu(DeleteVideoListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String relateId) {
        // The cancel button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(activity).setMessage(R.string.hot_feed_delete_confirm)
                .setPositiveButton(R.string.hot_feed_delete, (d, w) -> delete(activity, relateId))
                .setNegativeButton(R.string.hot_feed_cancel, null).show();
    }

    private void delete(Activity activity, String relateId) {
        StringRequest request = new StringRequest(HttpRequest.POST, HttpConstant.Feeds.DELETE, new HttpListener<String>() {
            @Override
            public void onResponse(String response) {
                int errno;
                String errmsg;
                try {
                    JSONObject json = new JSONObject(response);
                    errno = json.optInt("errno");
                    errmsg = json.optString("errmsg");
                } catch (Exception e) {
                    // A reply that is not JSON counts as an error with no message, so it never
                    // reaches the event post.
                    errno = -1;
                    errmsg = null;
                }
                // errno comes from optInt, so a reply without the field reads as 0 and counts as
                // success.
                if (errno != 0) {
                    ToastUtils.showToast(activity, errmsg);
                    return;
                }
                EventBusManager.getInstance().getEventBus().post(new FeedDeletedEvent(relateId));
                // The listener is optional; the bus event is posted whether or not one was given.
                if (listener != null) {
                    listener.onVideoDeleted(relateId);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ToastUtils.showToastRes(activity, R.string.ca9);
            }
        });
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("relateid", relateId);
        HttpClient.addRequest(request);
    }
}
