/*
 * Builds the dialog in code as a white vertical column of three centred 48 dp text rows: title,
 * content and button. Clicking the button row opens bean.url as an in-app page that carries the
 * live id and uid, then dismisses the dialog. With no url, the click only dismisses.
 */
package com.bralefen.main.newuserhelper;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.JumpUtils;

/** Shows a new-user action (title, text, button); the button opens its page for this live and closes the dialog. */
public class NewLiveActionDialog extends Dialog {
    private final NewUserActionBean bean;
    /**
     * liveId and uid are read only when the button is clicked, so setLiveId and setUid must be
     * called before then. If they are unset, null is passed on.
     */
    private String liveId;
    private String uid;

    public NewLiveActionDialog(Context context, NewUserActionBean bean) {
        super(context);
        this.bean = bean;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        addRow(root, bean.title);
        addRow(root, bean.content);
        // An empty or null button text falls back to "OK", so the closing row is never blank.
        addRow(root, TextUtils.isEmpty(bean.button) ? "OK" : bean.button).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(bean.url)) {
                JumpUtils.H5Inner inner = JumpUtils.H5Inner.create(bean.url);
                inner.setLiveId(liveId);
                inner.setAuthorId(uid);
                inner.start(getContext());
            }
            dismiss();
        });
        setContentView(root);
    }

    private TextView addRow(LinearLayout root, String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(0xFF333333);
        // DisplayUtils converts the 48 dp row height to pixels for this screen.
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(48)));
        return row;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /** The anchor's uid, passed to the page with the live id. */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void showDialog() {
        show();
    }
}
