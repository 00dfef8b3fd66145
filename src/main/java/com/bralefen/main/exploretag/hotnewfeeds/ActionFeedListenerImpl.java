package com.bralefen.main.exploretag.hotnewfeeds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bralefen.bean.ActionFeed;
import com.bralefen.main.feed.stagged.grid.ActionFeedView;
import com.bralefen.utils.JumpUtils;

/** Opens an action entry's link: an app link through the dispatcher, a web address in the web page. */
public enum ActionFeedListenerImpl implements ActionFeedView.Listener {
    INSTANCE;

    @Override
    public void onActionClick(Context context, ActionFeed.Action action) {
        if (TextUtils.isEmpty(action.scheme)) {
            return;
        }
        if (action.scheme.startsWith("http")) {
            JumpUtils.H5Inner.create(action.scheme).start(context);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.scheme)));
        }
    }
}
