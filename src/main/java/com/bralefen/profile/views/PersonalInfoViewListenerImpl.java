package com.bralefen.profile.views;

import android.content.Context;
import android.content.Intent;

import com.bralefen.bean.AuchorBean;
import com.bralefen.profile.follow.FollowListActivity;

/**
 * What a profile header's counts open: the users someone follows, and their fans.
 */
public class PersonalInfoViewListenerImpl {
    /** The list of the users the bean's user follows. */
    public void onFocusClick(AuchorBean bean, Context context) {
        open(context, bean, FollowListActivity.TYPE_FOLLOWS);
    }

    /** The list of the bean's user's fans. */
    public void onFansClick(AuchorBean bean, Context context) {
        open(context, bean, FollowListActivity.TYPE_FANS);
    }

    private static void open(Context context, AuchorBean bean, String type) {
        if (bean == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra(FollowListActivity.EXTRA_UID, bean.uid);
        intent.putExtra(FollowListActivity.EXTRA_TYPE, type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
