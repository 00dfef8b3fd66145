/*
 * Builds the share-join line from the chat's two users and puts a tap target over each non-empty
 * name. buildShareJoinText colours the four parts through ChatSpannableHelper.build, then finds
 * each name's span from string lengths. The tap writes into the shared chat object before the
 * listener runs, so the listener learns which user was tapped from ShareComeClick and the view
 * tag.
 */
package com.bralefen.push.chat.spannablehelper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ruzuo.hj.R;

import com.bralefen.bean.chat.ChatShareJoin;
import com.bralefen.utils.StringUtils;

/**
 * Type 200: "viewer came in through sharer's share". Each name is tappable: the tap marks which
 * name it was (ShareComeClick 2 the viewer, 1 the sharer), tags the view with the chat and hands
 * it to the click listener.
 */
public class TypeShareJoinHelper {

    public SpannableStringBuilder buildShareJoinText(final ChatShareJoin chat, final View.OnClickListener listener) {
        String viewer = chat.mClickUser == null ? "" : chat.mClickUser.getVerifiedName();
        String sharer = chat.mAuthorBean == null ? "" : chat.mAuthorBean.getVerifiedName();
        // Null or empty names become "", so the length sums below agree with build, which skips
        // empty parts.
        viewer = TextUtils.isEmpty(viewer) ? "" : viewer;
        sharer = TextUtils.isEmpty(sharer) ? "" : sharer;
        SpannableStringBuilder ssb = ChatSpannableHelper.build(0, ChatSpannableHelper.shareColors, viewer,
                " " + StringUtils.getString(R.string.chat_share_join_via) + " ", sharer,
                StringUtils.getString(R.string.chat_share_join_share));
        if (listener != null) {
            clickable(ssb, chat, listener, 0, viewer.length(), 2);
            // The sharer starts after the viewer and " via " with its two spaces: for viewer "Amy"
            // and "via", 3 + 3 + 2 = 8. If build drops an empty viewer, the offset is still right.
            int at = viewer.length() + StringUtils.getString(R.string.chat_share_join_via).length() + 2;
            clickable(ssb, chat, listener, at, at + sharer.length(), 1);
        }
        return ssb;
    }

    private static void clickable(SpannableStringBuilder ssb, final ChatShareJoin chat, final View.OnClickListener listener,
                                  int start, int end, final int which) {
        // An empty name gets no span.
        if (end <= start) {
            return;
        }
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                chat.ShareComeClick = which;
                widget.setTag(chat);
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ChatSpannableHelper.shareColors[0]);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
