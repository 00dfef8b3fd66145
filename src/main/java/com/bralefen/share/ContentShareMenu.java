/*
 * Shows a share dialog for one post and acts on its two buttons. setShareData stores the post and
 * author name that show() reads later, so it must run before show(). Whether the save button
 * appears depends on the post being a video and on a download listener having been set. The share
 * button sends plain text through the platform chooser and records a statistics event tagged with
 * the caller's origin.
 */
package com.bralefen.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.VideoFeed;
import com.bralefen.network.HttpConstant;
import com.bralefen.statistics.EventAgentWrapper;

import cn.ruzuo.hj.R;

/**
 * Shares a post: "Share to…" hands its text and link to the system's share sheet; a video post
 * also offers "Save video" (the download listener).
 */
public class ContentShareMenu {
    /** Saves the shared video. */
    public interface DownloadVideoListener {
        void download();
    }

    public final Context context;
    public BaseFocusFeed feed;
    private final String from;
    private String authorName;
    private DownloadVideoListener downloadVideoListener;

    public ContentShareMenu(Context context, String from) {
        this.context = context;
        this.from = from;
    }

    /**
     * Only the post and the author's name are kept; the other arguments have no effect here.
     */
    public void setShareData(int type, BaseFocusFeed feed, String authorUid, String authorName, AuchorBean author, boolean multiImage) {
        this.feed = feed;
        this.authorName = authorName;
    }

    public void setDownloadVideoListener(DownloadVideoListener listener) {
        downloadVideoListener = listener;
    }

    public void show() {
        AppCompatDialog dialog = new AppCompatDialog(context);
        dialog.setContentView(R.layout.content_share_menu);
        dialog.findViewById(R.id.content_share_system).setOnClickListener(v -> {
            dialog.dismiss();
            EventAgentWrapper.onEvent(context, "share_feed", "from", from);
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, authorName + ": " + feed.content + " https://" + HttpConstant.HOST + "/feed/" + feed.relateid);
            context.startActivity(Intent.createChooser(send, authorName));
        });
        View save = dialog.findViewById(R.id.content_share_save);
        // The button is hidden for non-video posts and whenever no listener is set, so its click
        // handler only runs when a listener is present.
        save.setVisibility(feed instanceof VideoFeed && downloadVideoListener != null ? View.VISIBLE : View.GONE);
        save.setOnClickListener(v -> {
            dialog.dismiss();
            downloadVideoListener.download();
        });
        dialog.show();
    }
}
