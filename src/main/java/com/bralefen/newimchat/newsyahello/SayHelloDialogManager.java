package com.bralefen.newimchat.newsyahello;

import android.app.Activity;

import com.bralefen.newimchat.main.ImChatActivity;
import com.bralefen.bean.AuchorBean;

/** Says hello to a user: opens the chat with them. */
public class SayHelloDialogManager {
    private final Activity activity;
    private final String uid;

    public SayHelloDialogManager(Activity activity, String uid) {
        this.activity = activity;
        this.uid = uid;
    }

    public void show() {
        AuchorBean user = new AuchorBean();
        user.uid = uid;
        activity.startActivity(new android.content.Intent(activity, ImChatActivity.class)
                .putExtra("mAuchorBean", user).putExtra("showType", 0));
    }
}
