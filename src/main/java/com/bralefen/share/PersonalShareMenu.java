package com.bralefen.share;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.bean.AuchorBean;
import com.bralefen.statistics.EventAgentWrapper;

/**
 * Shares a user's profile page: its title, text and link go to the system's share sheet.
 */
public class PersonalShareMenu {
    public static final String DEFAULT_TITLE = "Come and see my page";
    public static final String DEFAULT_DESC = "Lives, videos and posts";

    private final Activity activity;
    private final String uid;
    private String title = DEFAULT_TITLE;
    private String desc = DEFAULT_DESC;
    private String url = "";
    private String from = "";

    public PersonalShareMenu(Activity activity, String uid) {
        this.activity = activity;
        this.uid = uid;
    }

    /** Whether the sheet offers the friends' channels, and how many columns it has. */
    public void setShareConfig(boolean withFriends, int columns) {
    }

    public void setShareInfo(String id, String url, String title, String desc, String image, boolean isLive,
                             String authorUid, String authorName, String extra, AuchorBean author) {
        this.url = url;
        this.title = authorName == null || authorName.isEmpty() ? title : authorName + ": " + title;
        this.desc = desc;
    }

    /** Where the share starts from, for the statistics. */
    public void setStatistics(String id, String from, String type) {
        this.from = from;
    }

    public void show() {
        EventAgentWrapper.onEvent(activity, "share_personal", "uid", uid, "from", from);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, desc + " " + url);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
