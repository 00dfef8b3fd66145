/*
 * Builds a bottom-anchored notice dialog in code from a ChatRoomBottomNoticeBean; create only
 * builds it, and the caller decides when to show it. Title and text are stacked in a padded
 * vertical layout, and a button is added only when the bean has both a label and a URL. The
 * callback lends the room's live id, user id and host activity to the web page that the button
 * opens.
 */
package com.bralefen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.bean.chat.ChatRoomBottomNoticeBean;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.JumpUtils;

/** A notice at the bottom of the live room (type 291): its title, text and a button that opens its page. */
public class RoomBottomNoticeDialog {

    /** The room the notice is shown in. */
    public interface BottomNoticeCallback {
        String getLiveId();

        String getUid();

        Activity getActivity();
    }

    /** The notice's dialog; null when it has nothing to show. */
    public static Dialog create(Activity activity, ChatRoomBottomNoticeBean bean, BottomNoticeCallback callback) {
        // Null when there is no activity or bean, or when title and text are both empty; either
        // one alone is enough to build the dialog.
        if (activity == null || bean == null || (TextUtils.isEmpty(bean.title) && TextUtils.isEmpty(bean.text))) {
            return null;
        }
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = DisplayUtils.dpToPx(16);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText(bean.title);
        root.addView(title);
        TextView text = new TextView(activity);
        text.setText(bean.text);
        root.addView(text);
        if (!TextUtils.isEmpty(bean.button) && !TextUtils.isEmpty(bean.url)) {
            Button button = new Button(activity);
            button.setText(bean.button);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                JumpUtils.H5Inner inner = JumpUtils.H5Inner.create(bean.url);
                if (callback != null) {
                    inner.setLiveId(callback.getLiveId());
                    inner.setUserId(callback.getUid());
                }
                // The page starts from the room's activity while that activity is alive; with no
                // callback, or a finishing activity, it falls back to start() with no host.
                Activity host = callback == null ? null : callback.getActivity();
                if (host != null && !host.isFinishing()) {
                    inner.startFrom(host);
                } else {
                    inner.start();
                }
            });
            root.addView(button);
        }
        dialog.setContentView(root);
        // getWindow can return null, so the bottom gravity is only set when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }
}
