package com.bralefen.profile.views;

import android.view.View;

import com.bralefen.bean.AuchorBean;

/**
 * The header of a user's profile and what its buttons ask for.
 */
public interface PersonalHeaderView {
    interface Listener {
        /** Follows, or unfollows a followed user; false when nothing was sent (not signed in). */
        boolean onFollowClick(AuchorBean aucherBean, View v);

        /** Opens the chat with the user. */
        void onMessageClick(AuchorBean aucherBean, View v);
    }
}
