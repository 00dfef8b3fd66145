/*
 * Turns chat messages into coloured comment lines. Each build method first checks whether the text
 * opens with an @mention of the logged-in user and strips that prefix, then takes the author's
 * verified name. It then fills ChatSpannableHelper.commentColors from official, noble and mystery
 * status and passes that same array to
 * ChatSpannableHelper.ChatTextSpannableCompat.buildCommentText. buildFullChatText also handles
 * type 9 song messages, which can add a tip and change slots 1 to 3. buildSimpleChatText keeps
 * slots 1 to 3 white for non-official authors and passes no tip, and buildSpecialChatText
 * delegates to it.
 */
package com.bralefen.push.chat.spannablehelper;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseApplication;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.NobleBean;
import com.bralefen.bean.VerifiedBean;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.bean.chat.ChatMsg;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.StringUtils;

/**
 * Builds chat-line spans by writing colours into the shared static array ChatSpannableHelper.commentColors
 * before each build call. Every call rewrites all four slots first, so colours from an earlier
 * message never carry over.
 */
public class TypeChatHelper {
    private String stripMentionPrefix(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String mentionKey = "@" + UserUtilsLite.getNickname();
        int index = text.indexOf(mentionKey);
        if (index == 0) {
            if (text.length() == mentionKey.length()) {
                return null;
            }
            return text.substring(mentionKey.length(), text.length());
        }
        return text;
    }

    /**
     * False for empty text, for the sender's own messages, and when UserUtilsLite.isLogin() is false.
     * Otherwise true only if the text starts with "@" + UserUtilsLite.getNickname().
     */
    private boolean startsWithSelfMention(String text, boolean isSender) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (isSender) {
            return false;
        }
        if (!UserUtilsLite.isLogin()) {
            return false;
        }
        String mentionKey = "@" + UserUtilsLite.getNickname();
        int index = text.indexOf(mentionKey);
        return index == 0;
    }

    /**
     * Returns null only for a null msg. Otherwise the line comes from buildCommentText, using the
     * overload with the extra R.string.ku label when the text opened with a self-mention.
     */
    public SpannableStringBuilder buildFullChatText(ChatMsg msg) {
        if (msg == null) {
            return null;
        }
        // Decided on the raw text before any stripping. The same flag later picks which
        // buildCommentText overload runs.
        boolean selfMention = startsWithSelfMention(msg.text, msg.isSender);
        String text = selfMention ? stripMentionPrefix(msg.text) : msg.text;
        // Stripping can yield null when the text was only the mention, and msg.text itself may be
        // empty, so both become "".
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // A missing author or an empty verified name leaves "", so the name argument built later
        // is just " ".
        String name = "";
        if (msg.mAuthorBean != null) {
            String tempName = msg.mAuthorBean.getVerifiedName();
            if (!TextUtils.isEmpty(tempName)) {
                name = tempName;
            }
        }
        // Colours are read from the application context's resources on every call. Nothing is
        // cached between messages.
        int mentionTextColor = BaseApplication.getContext().getResources().getColor(R.color.e3);
        int invisibleNobleColor = BaseApplication.getContext().getResources().getColor(R.color.dx);
        int invisibleNobleYellowColor = BaseApplication.getContext().getResources().getColor(R.color.e1);
        int envoyColor = BaseApplication.getContext().getResources().getColor(R.color.dy);
        int knighthoodColor = BaseApplication.getContext().getResources().getColor(R.color.e0);
        int song_unverified_color = BaseApplication.getContext().getResources().getColor(R.color.e6);
        int officialColor = BaseApplication.getContext().getResources().getColor(R.color.e2);
        // Stays 0 except in the song branch, and tips is set only when it is non-zero.
        int daTiankTV = 0;
        boolean isOfficial = false;
        // Both mAuthorBean and verifiedinfo must be non-null for the official flag to be read.
        if (msg.mAuthorBean != null && msg.mAuthorBean.verifiedinfo != null && msg.mAuthorBean.verifiedinfo.official) {
            isOfficial = true;
        }
        String tips = null;
        if (isOfficial) {
            // Official status wins outright: all four slots get R.color.e2, and the noble, song
            // and mystery rules below are skipped.
            ChatSpannableHelper.commentColors[0] = ChatSpannableHelper.commentColors[1] = ChatSpannableHelper.commentColors[2] = ChatSpannableHelper.commentColors[3] = officialColor;
        } else {
            ChatSpannableHelper.commentColors[0] = mentionTextColor;
            ChatSpannableHelper.commentColors[1] = ChatSpannableHelper.commentColors[2] = ChatSpannableHelper.commentColors[3] = Color.WHITE;
            // Null author or noble short-circuits before parsing. A non-numeric noble.id makes
            // Integer.parseInt throw NumberFormatException out of this method.
            if (msg.mAuthorBean != null && msg.mAuthorBean.noble != null && (
                    Integer.parseInt(msg.mAuthorBean.noble.id) == 2
                            || Integer.parseInt(msg.mAuthorBean.noble.id) == 3
                            || Integer.parseInt(msg.mAuthorBean.noble.id) == 6)) {
                // Slot 0 by noble id: 6 gives R.color.dy, 3 gives R.color.e0, 2 gives R.color.dz.
                // Mystery-online then replaces any of these with R.color.e1.
                if (Integer.parseInt(msg.mAuthorBean.noble.id) == 6) {
                    ChatSpannableHelper.commentColors[0] = envoyColor;
                } else if (Integer.parseInt(msg.mAuthorBean.noble.id) == 3) {
                    ChatSpannableHelper.commentColors[0] = knighthoodColor;
                } else {
                    ChatSpannableHelper.commentColors[0] = BaseApplication.getContext().getResources().getColor(R.color.dz);
                }
                if (msg.mAuthorBean.isMysteryOnline()) {
                    ChatSpannableHelper.commentColors[0] = invisibleNobleYellowColor;
                }
            } else {
                // Any other noble id, for example 1 or 5, keeps slot 0 at R.color.e3.
                ChatSpannableHelper.commentColors[0] = mentionTextColor;
            }
            // Song message: slot 3 stays white unless the mystery rule below applies. Slot 2
            // changes, and tips is set, only when ChatJsonUtils.isSameUid(...) is true.
            if (msg.type == 9 && msg.songid > 0) {
                // In a song message, only noble id 3 recolours slot 1, to R.color.dx. Envoy and
                // knighthood spreads do not apply here.
                if (msg.mAuthorBean != null && msg.mAuthorBean.noble != null
                        && Integer.parseInt(msg.mAuthorBean.noble.id) == 3) {
                    ChatSpannableHelper.commentColors[1] = invisibleNobleColor;
                } else {
                    ChatSpannableHelper.commentColors[1] = Color.WHITE;
                }
                if (ChatJsonUtils.isSameUid(msg.mRelateId,
                        UserUtilsLite.getUserId())) {
                    daTiankTV = 1;
                }
                if (daTiankTV != 0) {
                    tips = StringUtils.getString(R.string.kv);
                    ChatSpannableHelper.commentColors[2] = song_unverified_color;
                }
            } else if (msg.mAuthorBean != null && msg.mAuthorBean.noble != null
                    && Integer.parseInt(msg.mAuthorBean.noble.id) == 6) {
                // For non-song messages, noble 6 paints slots 1 to 3 with R.color.dy and noble 3
                // with R.color.e0. Id 2 leaves them white. Example: noble 3, not mystery gives
                // [e0, e0, e0, e0].
                ChatSpannableHelper.commentColors[3] = ChatSpannableHelper.commentColors[2] = ChatSpannableHelper.commentColors[1] = envoyColor;
            } else if (msg.mAuthorBean != null
                    && msg.mAuthorBean.noble != null
                    && Integer.parseInt(msg.mAuthorBean.noble.id) == 3) {
                ChatSpannableHelper.commentColors[3] = ChatSpannableHelper.commentColors[2] = ChatSpannableHelper.commentColors[1] = knighthoodColor;
            }
            // Runs after the song and noble branches, so it overrides them, including a song tip
            // colour in slot 2. It also applies with no noble at all. Example: noble null and
            // mystery online gives [e3, e1, e1, e1].
            if (msg.mAuthorBean != null && msg.mAuthorBean.isMysteryOnline()) {
                ChatSpannableHelper.commentColors[3] = ChatSpannableHelper.commentColors[2] = ChatSpannableHelper.commentColors[1] = invisibleNobleYellowColor;
            }
        }
        if (selfMention) {
            // Six-argument overload: name plus space, the R.string.ku label, the stripped text,
            // then tips.
            return ChatSpannableHelper.ChatTextSpannableCompat.buildCommentText(msg.mAuthorBean, ChatSpannableHelper.commentColors, name + " ", StringUtils.getString(R.string.ku), text, tips);
        }
        return ChatSpannableHelper.ChatTextSpannableCompat.buildCommentText(msg.mAuthorBean, ChatSpannableHelper.commentColors, name + " ", text, tips);
    }

    /**
     * Uses the same text, name, official and slot-0 rules as buildFullChatText. For non-official
     * authors, slots 1 to 3 stay white whatever the noble, song or mystery status, and the tip
     * argument is always null.
     */
    public SpannableStringBuilder buildSimpleChatText(ChatMsg msg) {
        if (msg == null) {
            return null;
        }
        boolean selfMention = startsWithSelfMention(msg.text, msg.isSender);
        String text = selfMention ? stripMentionPrefix(msg.text) : msg.text;
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        String name = "";
        if (msg.mAuthorBean != null) {
            String tempName = msg.mAuthorBean.getVerifiedName();
            if (!TextUtils.isEmpty(tempName)) {
                name = tempName;
            }
        }
        int mentionTextColor = BaseApplication.getContext().getResources().getColor(R.color.e3);
        int invisibleNobleColor = BaseApplication.getContext().getResources().getColor(R.color.dx);
        int invisibleNobleYellowColor = BaseApplication.getContext().getResources().getColor(R.color.e1);
        int envoyColor = BaseApplication.getContext().getResources().getColor(R.color.dy);
        int knighthoodColor = BaseApplication.getContext().getResources().getColor(R.color.e0);
        BaseApplication.getContext().getResources().getColor(R.color.e6);
        int officialColor = BaseApplication.getContext().getResources().getColor(R.color.e2);
        boolean isOfficial = false;
        if (msg.mAuthorBean != null && msg.mAuthorBean.verifiedinfo != null && msg.mAuthorBean.verifiedinfo.official) {
            isOfficial = true;
        }

        if (isOfficial) {
            ChatSpannableHelper.commentColors[0] = ChatSpannableHelper.commentColors[1] = ChatSpannableHelper.commentColors[2] = ChatSpannableHelper.commentColors[3] = officialColor;
        } else {
            ChatSpannableHelper.commentColors[0] = mentionTextColor;
            ChatSpannableHelper.commentColors[1] = ChatSpannableHelper.commentColors[2] = ChatSpannableHelper.commentColors[3] = Color.WHITE;

            // Same parse rule as the full build: a non-numeric noble.id throws
            // NumberFormatException here.
            if (msg.mAuthorBean != null && msg.mAuthorBean.noble != null && (Integer.parseInt(msg.mAuthorBean.noble.id) == 2
                    || Integer.parseInt(msg.mAuthorBean.noble.id) == 3
                    || Integer.parseInt(msg.mAuthorBean.noble.id) == 6)) {
                if (Integer.parseInt(msg.mAuthorBean.noble.id) == 6) {
                    ChatSpannableHelper.commentColors[0] = envoyColor;
                } else if (Integer.parseInt(msg.mAuthorBean.noble.id) == 3) {
                    ChatSpannableHelper.commentColors[0] = knighthoodColor;
                } else {
                    ChatSpannableHelper.commentColors[0] = BaseApplication.getContext().getResources().getColor(R.color.dz);
                }
                if (msg.mAuthorBean.isMysteryOnline()) {
                    ChatSpannableHelper.commentColors[0] = invisibleNobleYellowColor;
                }
            } else {
                ChatSpannableHelper.commentColors[0] = mentionTextColor;
            }
        }
        // Tip is null in both overloads, so no song tip ever appears on this line.
        if (selfMention) {
            return ChatSpannableHelper.ChatTextSpannableCompat.buildCommentText(msg.mAuthorBean, ChatSpannableHelper.commentColors, name + " ", StringUtils.getString(R.string.ku), text, null);
        }
        return ChatSpannableHelper.ChatTextSpannableCompat.buildCommentText(msg.mAuthorBean, ChatSpannableHelper.commentColors, name + " ", text, null);
    }

    /**
     * Types 311, 312 and 315 (comments the room sends for a user: hot words, riddle answers): the
     * plain comment line, with no song tip.
     */
    public SpannableStringBuilder buildSpecialChatText(ChatMsg msg) {
        return buildSimpleChatText(msg);
    }
}
