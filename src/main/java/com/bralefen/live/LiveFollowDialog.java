package com.bralefen.live;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorBean;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.net.UserNetHelper;
import com.bralefen.views.GoldBorderRoundedView;

/**
 * The bottom sheet that reminds a viewer to follow the anchor: avatar, name and a follow button
 * that sends the follow and closes the sheet.
 */
public class LiveFollowDialog extends Dialog implements View.OnClickListener {
    private final AuchorBean author;
    private final String liveId;

    public LiveFollowDialog(Context context, AuchorBean author, String liveId) {
        super(context);
        this.author = author;
        this.liveId = liveId;
        setContentView(R.layout.h7_live_follow_dialog);
        GoldBorderRoundedView avatar = (GoldBorderRoundedView) findViewById(R.id.h7_follow_avatar);
        TextView name = (TextView) findViewById(R.id.h7_follow_name);
        if (author != null) {
            avatar.setAuthor(author, null, 0, 0);
            name.setText(author.getVerifiedName());
        }
        findViewById(R.id.h7_follow_button).setOnClickListener(this);
    }

    /** Shows the sheet at the bottom of the window. */
    public void showAtBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        if (author != null && !TextUtils.isEmpty(author.uid) && UserUtilsLite.isLogin()) {
            UserNetHelper.follow(author.uid, liveId);
        }
        dismiss();
    }
}
