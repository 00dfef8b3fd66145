package com.bralefen.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.ruzuo.hj.R;

import com.bralefen.statistics.EventAgentWrapper;

/** Shares one image (its link and a line of text) through the system's share sheet, and counts the share. */
public class ImageShareManager {
    private final Activity activity;
    private String imageUrl;
    private String text;
    private int type;
    private String relateId;
    private String from;
    private String contentType;

    public ImageShareManager(Activity activity) {
        this.activity = activity;
    }

    public void setImage(String imageUrl, String text, int type) {
        this.imageUrl = imageUrl;
        this.text = text;
        this.type = type;
    }

    /** What the statistics record: the related id, where the share started, the content's kind. */
    public void setStatistics(String relateId, String from, String contentType) {
        this.relateId = relateId;
        this.from = from;
        this.contentType = contentType;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        EventAgentWrapper.onEvent(activity, "share_image", "from", from == null ? "" : from);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(text) ? imageUrl : text + " " + imageUrl);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.h7_share_to)));
    }
}
