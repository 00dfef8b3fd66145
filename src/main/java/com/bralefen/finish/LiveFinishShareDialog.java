/*
 * Builds a dialog in code: a vertical stack of a title, a fixed-height picture, tips and a share
 * button. setData stores the picture address and the tips and shows them. The share button
 * dismisses the dialog and sends the stored text through the system share chooser. setShareVisible
 * and setTitleText adjust the dialog before showDialog shows it.
 */
package com.bralefen.finish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.ruzuo.hj.R;

/** Shown when the host's live ends: a title, the live's finish picture and tips, and a share button that shares them. */
public class LiveFinishShareDialog extends Dialog {
    private final TextView title;
    private final SimpleDraweeView picture;
    private final TextView tips;
    private final TextView share;
    private String finishPic;
    private String finishTips;

    public LiveFinishShareDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setId(R.id.h6_finish_title);
        content.addView(title);
        picture = new SimpleDraweeView(context);
        // 200dp in pixels, so at density 3 the picture is 600 px high.
        int size = (int) (200 * context.getResources().getDisplayMetrics().density);
        content.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        tips = new TextView(context);
        tips.setId(R.id.h6_finish_tips);
        content.addView(tips);
        share = new TextView(context);
        share.setId(R.id.h6_finish_share);
        share.setText(R.string.h6_finish_share);
        share.setOnClickListener(v -> share());
        content.addView(share);
        setContentView(content);
    }

    public void setData(String finishPic, String finishTips) {
        this.finishPic = finishPic;
        this.finishTips = finishTips;
        // An empty picture leaves the previous image in place, but the tips are always replaced.
        if (!TextUtils.isEmpty(finishPic)) {
            picture.setImageURI(finishPic);
        }
        tips.setText(finishTips);
    }

    public void showDialog() {
        // Calling it again while the dialog is showing does nothing.
        if (!isShowing()) {
            show();
        }
    }

    public void setShareVisible(boolean visible) {
        share.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    private void share() {
        dismiss();
        // Joins the tips and the picture address with one space and drops either one when it is
        // missing. For example, tips "Good" and picture "p" give "Good p", and trim removes the
        // leading space when only the picture is present.
        String text = (finishTips == null ? "" : finishTips) + (TextUtils.isEmpty(finishPic) ? "" : " " + finishPic);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.trim());
        Intent chooser = Intent.createChooser(send, getContext().getString(R.string.h6_finish_share));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(chooser);
    }
}
