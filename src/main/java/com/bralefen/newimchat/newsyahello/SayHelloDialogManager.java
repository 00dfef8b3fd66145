package com.bralefen.newimchat.newsyahello;

import android.app.Activity;
import android.content.Intent;

import cn.ruzuo.hj.R;

import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.newimchat.main.ImChatActivity;

/**
 * Saying hello to a user: a dialog offers the greeting; "OK" opens the chat with them. Where voice
 * is not allowed (in a live room) the dialog says so.
 */
public class SayHelloDialogManager {
    private final Activity activity;
    private final String uid;
    private final boolean voiceAllowed;
    private final String voiceBlockedHint;

    public SayHelloDialogManager(Activity activity, String uid, boolean voiceAllowed, String voiceBlockedHint) {
        this.activity = activity;
        this.uid = uid;
        this.voiceAllowed = voiceAllowed;
        this.voiceBlockedHint = voiceBlockedHint;
    }

    /** Outside a live room, where voice is allowed. */
    public SayHelloDialogManager(Activity activity, String uid) {
        this(activity, uid, true, "");
    }

    public void show() {
        CustomDialogNew dialog = new CustomDialogNew(activity);
        String greeting = activity.getString(R.string.say_hello_text);
        dialog.setContent(voiceAllowed ? greeting : greeting + "\n" + voiceBlockedHint);
        dialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void Trigger(Object object) {
            }

            @Override
            public void onCLickOk() {
                activity.startActivity(new Intent(activity, ImChatActivity.class).putExtra("receiverUid", uid));
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.show();
    }
}
