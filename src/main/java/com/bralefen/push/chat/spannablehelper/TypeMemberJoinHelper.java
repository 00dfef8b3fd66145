/*
 * Builds the colored text shown when a member joins a chat room. Join lines for users with an
 * author bean go to ChatSpannableHelper.ChatTextSpannableCompat, and tourist join lines are built
 * here from a label object. createJoinText and createJoinTextWithFlag both lead to buildJoinSpan,
 * which chooses between the plain join builder and the builder that takes a click listener. Each
 * path returns null instead of text when a required field is missing, so callers must handle null.
 */
package com.bralefen.push.chat.spannablehelper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bralefen.base.BaseApplication;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.ChatJoinQuit;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeMemberJoinHelper {

    /**
     * Returns the nickname, one space, then the label with every '#' turned into a space. Returns
     * null when the label, the nickname or the chosen label text is empty. For example, nick "Ann"
     * with label "#fan" gives "Ann  fan".
     */
    private SpannableStringBuilder buildTouristLabelSpan(ChatJoinQuit.TouristUserLabel label) {
        if (label == null) {
            return null;
        }

        String nick = label.nickname;
        if(TextUtils.isEmpty(nick)) {
            return null;
        }

        String userLabel;

        // The current user sees authorLabel on their own entry; every other entry shows userLabel.
        if(ChatJsonUtils.isSameUid(label.userid, UserUtilsLite.getUserId())) {
            userLabel = label.authorLabel;
        } else {
            userLabel = label.userLabel;
        }
        if(TextUtils.isEmpty(userLabel)) {
            return null;
        }

        SpannableStringBuilder ssb;
        String temp = userLabel.replace("#", " ");

        String showTourist = "%s%s%s";

        List<String> vsList = new ArrayList<>();
        String startString = "";
        vsList.add(StringUtils.format(showTourist, startString, nick, " "));
        vsList.add(temp);
        List<String> rsList = vsList;

        StringBuilder sb = new StringBuilder();
        int size = rsList.size();
        for(int i= 0; i < size; i++) {
            sb.append(rsList.get(i));
        }

        ssb = new SpannableStringBuilder(sb.toString());
        int nickStartIndex;

        int[] colors = ChatSpannableHelper.touristLabelColorRes;

        // whole text takes the first color, the nickname the second
        nickStartIndex = sb.indexOf(nick);
        // The prefix is empty, so indexOf finds the nickname at 0; in the example the second color
        // covers 0..3 on top of the first. EXCLUSIVE_INCLUSIVE gives text appended at a span's end
        // that span's color.
        ssb.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(colors[0])), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        int end = nickStartIndex + nick.length();
        ssb.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(colors[1])), nickStartIndex, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return ssb;
    }

    public TypeMemberJoinHelper() {}


    /**
     * Never adds the channel tag.
     */
    protected SpannableStringBuilder createJoinText(ChatJoinQuit chat, View.OnClickListener clickListener) {
        return createJoinTextWithFlag(chat, false, clickListener);
    }


    private SpannableStringBuilder buildJoinSpan(ChatJoinQuit chat, boolean addChannelTag, View.OnClickListener clickListener) {
        if (chat != null && chat.mAuthorBean != null) {

            AuchorBean authorBean = chat.mAuthorBean;
            // The channel tag is used only when the caller asks for it and the tag is non-null and
            // non-empty; otherwise an empty string is passed on.
            String channel = addChannelTag && chat.channelTag != null && !chat.channelTag.equals("") ? chat.channelTag : "";

            String name = authorBean.getVerifiedName();
            int level = authorBean.level;
            if (name == null) {
                return null;
            }

            // A "virtual_invade" value in either the old or the new join-from field routes to the
            // builder that receives the click listener; the other path does not use the listener.
            if ("virtual_invade".equals(chat.joinFrom) || "virtual_invade".equals(chat.NewJoinFrom)) {
                return ChatSpannableHelper.ChatTextSpannableCompat.buildVirtualInvadeJoinText(chat, authorBean, name, level, clickListener);
            }
            return ChatSpannableHelper.ChatTextSpannableCompat.buildJoinText(chat, authorBean, name, level, channel);
        } else {
            return null;
        }
    }

    protected SpannableStringBuilder createJoinTextWithFlag(ChatJoinQuit chat, boolean addChannelTag, View.OnClickListener clickListener) {
        return buildJoinSpan(chat, addChannelTag, clickListener);
    }


    public SpannableStringBuilder getTouristJoinText(ChatJoinQuit chat){
        // chat itself must be non-null; a missing tourist label yields null.
        return buildTouristLabelSpan(chat.mTouristUserLabel);
    }


}
