/*
 * Builds gift chat lines and creates type-30 ChatGift messages. createGiftMessage and
 * createShareGift set the sender, the receiver and a new GiftBean. buildGiftSpannable fills
 * ChatSpannableHelper.giftColors, assembles the action text in a StringBuffer from relate id, PK
 * state and gift properties, and passes the text with the author's verified name to
 * ChatSpannableHelper.buildLine.
 */
package com.bralefen.push.chat.spannablehelper;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseApplication;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.NobleBean;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.chat.ChatJsonUtils;
import com.bralefen.bean.comment.GiftBean;
import com.bralefen.bean.comment.GiftPropertyAndroid;
import com.bralefen.bean.comment.GiftPropertyBean;
import com.bralefen.bean.comment.GiftRelativeInfo;
import com.bralefen.detail.gift.model.GiftCustomRepeatBean;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.StringUtilsLite;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;

public class TypeGiftHelper {

    /**
     * Sets subtype 2, a fixed id and icon, and a name from R.string.li. relativeInfo is built only
     * when the new GiftBean's property is non-null; otherwise it is set to null.
     */
    public static ChatGift createGiftMessage(AuchorBean sender, AuchorBean receiver) {
        ChatGift invadeMsg = new ChatGift();
        invadeMsg.type = 30;
        invadeMsg.mAuthorBean = sender;
        invadeMsg.mReceiver = receiver;
        invadeMsg.mGiftBean = new GiftBean();
        invadeMsg.mGiftBean.subtype = 2;
        invadeMsg.mGiftBean.giftname = StringUtilsLite.getString(R.string.li);
        invadeMsg.mGiftBean.giftid = "-10";
        invadeMsg.mGiftBean.icon = "http://images.example/0dc7cbfa595b6c865a4ea39398d21411.jpg";
        if (invadeMsg.mGiftBean.property != null) {
            GiftRelativeInfo relativeInfo = new GiftRelativeInfo();
            relativeInfo.property = new GiftPropertyBean();
            relativeInfo.property.repeatGift = 1;
            relativeInfo.property.effectGift = 0;
            relativeInfo.property.effectPngGift = 0;
            // repeatId, the current millisecond time as a string, and repeatNum 1 are set only for
            // gifts that support repeat sending. Otherwise both keep their defaults.
            if (invadeMsg.mGiftBean.isSupportRepeatSendGift()) {
                relativeInfo.repeatId = "" + System.currentTimeMillis();
                relativeInfo.repeatNum = 1;
            }
            // attached only after the repeat check above
            invadeMsg.mGiftBean.relativeInfo = relativeInfo;
        } else {
            invadeMsg.mGiftBean.relativeInfo = null;
        }
        return invadeMsg;
    }

    /**
     * 礼物Spannable
     */
    protected SpannableStringBuilder buildGiftSpannable(ChatGift msg) {
        // Slots 0 and 1 of the shared array ChatSpannableHelper.giftColors are reset on every call. Slot 0
        // may then be overridden by noble or mystery status.
        int mentionTextColor = BaseApplication.getContext().getResources().getColor(R.color.e3);
        ChatSpannableHelper.giftColors[0] = ChatSpannableHelper.giftColors[1] = mentionTextColor;
        int noble = BaseApplication.getContext().getResources().getColor(R.color.e1);
        int envoyColor = BaseApplication.getContext().getResources().getColor(R.color.dy);
        int invisibleNobleYellowColor = BaseApplication.getContext().getResources().getColor(R.color.dx);
        // Null author or noble skips parsing. Ids 2 and 3 give R.color.dx and id 6 gives
        // R.color.dy, then mystery-online replaces either with R.color.e1. Slot 1 stays
        // R.color.e3.
        if (msg.mAuthorBean != null && msg.mAuthorBean.noble != null && (Integer.parseInt(msg.mAuthorBean.noble.id) == 2
                || Integer.parseInt(msg.mAuthorBean.noble.id) == 3
                || Integer.parseInt(msg.mAuthorBean.noble.id) == 6)) {
            if (Integer.parseInt(msg.mAuthorBean.noble.id) == 6) {
                ChatSpannableHelper.giftColors[0] = envoyColor;
            } else {
                ChatSpannableHelper.giftColors[0] = invisibleNobleYellowColor;
            }
            if (msg.mAuthorBean.isMysteryOnline()) {
                ChatSpannableHelper.giftColors[0] = noble;
            }
        } else {
            ChatSpannableHelper.giftColors[0] = mentionTextColor;
        }
        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.delete(0, msgBuffer.length());
        // The leading space separates the action text from the sender's name in the built line.
        msgBuffer.append(" ");
        // Only type 30 produces a line; every other type returns null at the end.
        if (msg.type == 30) {
            // Invade messages return here with a fixed phrase around the receiver's name. The
            // giver, gift and PK checks below do not run for them.
            if (msg.isInvade) {
                StringBuffer msgInvadeBuffer = msgBuffer.append("对").append(msg.mReceiver.getVerifiedName()).append("发起了入侵战斗");
                return ChatSpannableHelper.buildLine(false, "", ChatSpannableHelper.giftColors, "" + msg.mAuthorBean.getVerifiedName(), msgInvadeBuffer.toString());
            }
            String giver = ChatJsonUtils.uidOf(msg.mRelateId);
            // Returns null when the value from ChatJsonUtils.uidOf(mRelateId) is empty or either party
            // is missing.
            if (TextUtils.isEmpty(giver) || msg.mAuthorBean == null || msg.mReceiver == null) {
                return null;
            }
            if (msg.mGiftBean == null) {
                return null;
            }
            // The KTV marker R.string.kj, when present, comes before the receiver part.
            if (msg.mGiftBean.relativeInfo != null && msg.mGiftBean.relativeInfo.isKTV()) {
                msgBuffer.append(BaseApplication.getInstance().getResources().getString(R.string.kj));
            }
            // Receiver part: multi-PK, or a PK with a supported player, gives R.string.lf plus the
            // receiver name and a space. Otherwise R.string.lg appears alone when the giver uid
            // equals the receiver's, or R.string.lf plus the name when they differ.
            if (msg.isMultiPk()) {
                msgBuffer.append(BaseApplication.getInstance().getResources().getString(R.string.lf));
                msgBuffer.append(msg.mReceiver.getVerifiedName()).append(" ");
            } else {
                if (msg.mPkInfo != null && msg.mPkInfo.hasSupportPlayer() && msg.mPkInfo.getSupportPkinfoBean() != null) {
                    msgBuffer.append(BaseApplication.getInstance().getResources().getString(R.string.lf));
                    msgBuffer.append(msg.mReceiver.getVerifiedName()).append(" ");
                } else {
                    if (TextUtils.equals(giver, msg.mReceiver.getUid())) {
                        msgBuffer.append(BaseApplication.getInstance().getResources().getString(R.string.lg));
                    } else {
                        msgBuffer.append(BaseApplication.getInstance().getResources().getString(R.string.lf));
                        msgBuffer.append(msg.mReceiver.getVerifiedName()).append(" ");
                    }
                }
            }

            // Without relativeInfo or its property, nothing more is appended, so the line ends
            // after the receiver part and carries no gift name.
            if (msg.mGiftBean.relativeInfo != null && msg.mGiftBean.relativeInfo.property != null) {
                boolean isPrivilegeGift = false;
                if (msg.mGiftBean.relativeInfo.property.property_android != null) {
                    isPrivilegeGift = msg.mGiftBean.relativeInfo.property.property_android.isPrivilegeGift();
                }
                // Privilege gifts get R.string.l3 plus the name and never take the sun suffix
                // below.
                if (isPrivilegeGift) {
                    msgBuffer.append(BaseApplication.getInstance().getResources().getString(R.string.l3));
                    msgBuffer.append(msg.mGiftBean.giftname);
                } else {
                    // Repeat gifts need a non-empty repeatId and a repeatNum above 0. With
                    // customRepeat, the text is the number, R.string.lt, then the name; without
                    // it, the name alone. Non-repeat gifts get R.string.l2 plus the name.
                    if (!TextUtils.isEmpty(msg.mGiftBean.relativeInfo.repeatId) && msg.mGiftBean.relativeInfo.repeatNum > 0) {
                        if (msg.mGiftBean.relativeInfo.customRepeat != null) {
                            msgBuffer.append(msg.mGiftBean.relativeInfo.customRepeat.number).append(StringUtils.getString(R.string.lt)).append(msg.mGiftBean.giftname);
                        } else {
                            msgBuffer.append(msg.mGiftBean.giftname);
                        }
                    } else {
                        msgBuffer.append(BaseApplication.getInstance().getResources().getString(R.string.l2));
                        msgBuffer.append(msg.mGiftBean.giftname);
                    }

                    // The sun suffix R.string.lq follows the gift name only on this non-privilege
                    // path.
                    if (msg.mGiftBean.isSunGift()) {
                        msgBuffer.append(BaseApplication.getInstance().getResources().getString(R.string.lq));
                    }
                }
            }
            return ChatSpannableHelper.buildLine(false, "", ChatSpannableHelper.giftColors, "" + msg.mAuthorBean.getVerifiedName(), msgBuffer.toString());
        }
        return null;
    }

    /** The gift line (type 30) a share earning shows: sharer sent a share to receiver. */
    public static ChatGift createShareGift(AuchorBean sharer, AuchorBean receiver) {
        ChatGift gift = new ChatGift();
        gift.type = 30;
        gift.mAuthorBean = sharer;
        gift.mReceiver = receiver;
        // Only giftname is assigned. Unlike createGiftMessage, no subtype, id, icon or
        // relativeInfo is set.
        gift.mGiftBean = new GiftBean();
        gift.mGiftBean.giftname = StringUtilsLite.getString(R.string.share_gift_name);
        return gift;
    }
}
