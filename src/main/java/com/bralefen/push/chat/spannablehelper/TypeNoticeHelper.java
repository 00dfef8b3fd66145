/*
 * Turns several kinds of chat notice beans into styled text, mostly through
 * ChatSpannableHelper.buildText with the shared notice colors. Several methods first rewrite the
 * bean's text field from other bean fields, so the bean is changed as a side effect. The kick-out
 * and silence paths pick a name color from the author's noble id and write it into slot 0 of
 * ChatSpannableHelper.nobleUserColors in place. That array therefore keeps the last chosen color
 * between calls.
 */
package com.bralefen.push.chat.spannablehelper;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseApplication;
import com.bralefen.bean.ClubBean;
import com.bralefen.bean.chat.ChatActiveNotice;
import com.bralefen.bean.chat.ChatEarnings;
import com.bralefen.bean.chat.ChatFansGroupMemberLevel;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.bean.chat.ChatKickOut;
import com.bralefen.bean.chat.ChatLevel;
import com.bralefen.bean.chat.ChatLiveAnnouncement;
import com.bralefen.bean.chat.ChatNewAnchorGuide;
import com.bralefen.bean.chat.ChatSilence;
import com.bralefen.bean.chat.ChatSystemForbid;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.StringUtils;

public class TypeNoticeHelper {

    protected SpannableStringBuilder getActiveNoticeText(ChatActiveNotice chat) {
        // Only position 2 gets the notice colors; any other position returns the raw text without
        // styling.
        if (chat.pos == 2) {
            return ChatSpannableHelper.buildText(0, ChatSpannableHelper.noticeColors, chat.text);
        }
        return new SpannableStringBuilder(chat.text);
    }

    protected SpannableStringBuilder getEarningsText(ChatEarnings chat) {
        // chat.text is overwritten, so the bean keeps the role-specific description after this
        // call.
        if (ChatJsonUtils.isSameUid(chat.mRelateId, UserUtilsLite.getUserId())) {// 主播
            chat.text = chat.anchorDescribe;
        } else {// 观众
            chat.text = chat.audienceDescribe;
        }
        return ChatSpannableHelper.buildText(0, ChatSpannableHelper.noticeColors, chat.text);
    }

    protected SpannableStringBuilder getFansGroupLevelText(ChatFansGroupMemberLevel chat) {
        if (chat.mAuthorBean != null && TextUtils.equals(chat.mAuthorBean.uid, UserUtilsLite.getUserId())) {
            ClubBean clubBean = chat.mClubBean;
            if (clubBean != null) {
                String anchorUid = clubBean.anchor_uid;
            }
        }
        // When show_notice is 1, the notice text replaces chat.text; any other value keeps the
        // existing text.
        if (chat.show_notice == 1) {
            chat.text = chat.notice_text;
        }
        return ChatSpannableHelper.buildText(0, ChatSpannableHelper.noticeColors, chat.text);
    }

    protected SpannableStringBuilder getKickOutText(ChatKickOut chat) {
        String text = chat.text;

        int nobleTuhaoColor = BaseApplication.getContext().getResources().getColor(R.color.e1);
        int nobleKnightColor = BaseApplication.getContext().getResources().getColor(R.color.dy);
        int nobleMarquisColor = BaseApplication.getContext().getResources().getColor(R.color.dx);

        // This is the array held by ChatSpannableHelper, not a copy, so the writes below stay
        // there after this method returns.
        int[] nobleUserColors = ChatSpannableHelper.nobleUserColors;
        // Noble ids 2, 3 and 6 get a special name color: 6 uses color dy, 2 and 3 use dx, and a
        // mystery-online author then overrides either with e1. For example, id "3" without mystery
        // gives dx. All other authors copy slot 1 into slot 0. A non-numeric id makes parseInt
        // throw NumberFormatException, which is not caught here.
        if (chat.mAuthorBean != null && chat.mAuthorBean.noble != null && (Integer.parseInt(chat.mAuthorBean.noble.id) == 2 || Integer.parseInt(chat.mAuthorBean.noble.id) == 3 || Integer.parseInt(chat.mAuthorBean.noble.id) == 6)) {
            if (Integer.parseInt(chat.mAuthorBean.noble.id) == 6) {
                nobleUserColors[0] = nobleKnightColor;
            } else {
                nobleUserColors[0] = nobleMarquisColor;
            }
            if (chat.mAuthorBean.isMysteryOnline()) {
                nobleUserColors[0] = nobleTuhaoColor;
            }
        } else {
            nobleUserColors[0] = nobleUserColors[1];
        }

        return ChatSpannableHelper.ChatTextSpannableCompat.buildUserNoticeText(chat.mAuthorBean, nobleUserColors, text);

    }

    protected SpannableStringBuilder getLevelText(ChatLevel chat) {
        // Type 36 rebuilds the text from string resource lu with a space, the verified name and
        // the level. When the author is the current user, it first stores the author's tuhao medal
        // through UserUtils.
        if (chat.type == 36) {
            if (chat.mAuthorBean != null && TextUtils.equals(chat.mAuthorBean.uid, UserUtilsLite.getUserId())) {
                UserUtils.setTuhaoMedal(chat.mAuthorBean.getTuHaoMedal());
            }
            chat.text = StringUtils.getString(R.string.lu, " ",
                    chat.mAuthorBean.getVerifiedName(), chat.mAuthorBean.level);
        }
        return ChatSpannableHelper.buildText(0, ChatSpannableHelper.noticeColors, chat.text);
    }



    protected SpannableStringBuilder getAnnouncementText(ChatLiveAnnouncement chat) {
        // The announcement notice is formatted into string resource km before styling.
        String headerMsg = StringUtils.getString(R.string.km, chat.liveAnnouncement.notice);
        return ChatSpannableHelper.buildText(0, ChatSpannableHelper.noticeColors, headerMsg);
    }

    protected SpannableStringBuilder getNewAnchorGuideText(ChatNewAnchorGuide chat) {
        SpannableStringBuilder ssb;

        // This notice passes 71.5dp converted to pixels as the first buildText argument, where the
        // other notices pass 0.
        ssb = ChatSpannableHelper.buildText(DisplayUtils.dpToPx(71.5f), ChatSpannableHelper.noticeColors, chat.text);

        return ssb;
    }

    protected SpannableStringBuilder getSilenceText(ChatSilence chat) {
        String text = chat.text;

        int nobleTuhaoColor = BaseApplication.getContext().getResources().getColor(R.color.e1);
        int nobleKnightColor = BaseApplication.getContext().getResources().getColor(R.color.dy);
        int nobleMarquisColor = BaseApplication.getContext().getResources().getColor(R.color.dx);

        int[] nobleUserColors = ChatSpannableHelper.nobleUserColors;
        // Uses the same noble color rule as getKickOutText: 6 gives dy, 2 or 3 give dx, mystery
        // online gives e1, and anyone else copies slot 1 into slot 0.
        if (chat.mAuthorBean != null && chat.mAuthorBean.noble != null && (Integer.parseInt(chat.mAuthorBean.noble.id) == 2 || Integer.parseInt(chat.mAuthorBean.noble.id) == 3 || Integer.parseInt(chat.mAuthorBean.noble.id) == 6)) {
            if (Integer.parseInt(chat.mAuthorBean.noble.id) == 6) {
                nobleUserColors[0] = nobleKnightColor;
            } else {
                nobleUserColors[0] = nobleMarquisColor;
            }
            if (chat.mAuthorBean.isMysteryOnline()) {
                nobleUserColors[0] = nobleTuhaoColor;
            }
        } else {
            nobleUserColors[0] = nobleUserColors[1];
        }


        return ChatSpannableHelper.ChatTextSpannableCompat.buildUserNoticeText(chat.mAuthorBean, nobleUserColors, text);

    }

    protected SpannableStringBuilder getSystemForbidText(ChatSystemForbid chat) {
        // The system name and the text are passed to buildNamedText separately with the system
        // colors; the text gets a leading space to separate it from the name.
        SpannableStringBuilder ssb = ChatSpannableHelper.buildNamedText(0, ChatSpannableHelper.systemColors, chat.sysname, " " + chat.text);
        return ssb;
    }
}
