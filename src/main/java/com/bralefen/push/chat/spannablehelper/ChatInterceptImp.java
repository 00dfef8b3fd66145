/*
 * Turns incoming chat objects into rich display text and stores the text on each chat. It switches
 * on the numeric type of each text chat and calls the builder for that kind of chat. A single
 * largeText mode decides whether the result goes into mLargeChatText or mChatText, so one call
 * fills only one of the two fields. setLargeText and setClickListener configure the instance, and
 * decorateChat reads their current values, so they should be called before the chats they affect
 * are decorated. Plain-text chats and join chats also get a follow-up pass (a hot word check or
 * label injection) after their text is built.
 */
package com.bralefen.push.chat.spannablehelper;

import android.view.View;

import cn.ruzuo.hj.R;

import com.bralefen.bean.chat.BaseChat;
import com.bralefen.bean.chat.BaseChatText;
import com.bralefen.bean.chat.ChatActiveNotice;
import com.bralefen.bean.chat.ChatEarnings;
import com.bralefen.bean.chat.ChatFansGroupMemberLevel;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.chat.ChatIntercept;
import com.bralefen.bean.chat.ChatJoinQuit;
import com.bralefen.bean.chat.ChatKickOut;
import com.bralefen.bean.chat.ChatLevel;
import com.bralefen.bean.chat.ChatLink;
import com.bralefen.bean.chat.ChatLiveAnnouncement;
import com.bralefen.bean.chat.ChatLocalTips;
import com.bralefen.bean.chat.ChatMsg;
import com.bralefen.bean.chat.ChatNewAnchorGuide;
import com.bralefen.bean.chat.ChatShareJoin;
import com.bralefen.bean.chat.ChatSilence;
import com.bralefen.bean.chat.ChatSystemForbid;
import com.bralefen.utils.StringUtilsLite;
import com.bralefen.views.emojiedit.hotword.HotWordGuessManager;

/**
 * 聊天文本前置装饰类
 */
public class ChatInterceptImp implements ChatIntercept {
    /**
     * Each builder belongs to this instance and is created when the instance is built, so every
     * decoration through one interceptor reuses the same helper objects; noticeHelper serves most
     * of the system-style notice types.
     */
    private TypeChatHelper chatHelper = new TypeChatHelper();
    private TypeMemberJoinHelper memberJoinHelper = new TypeMemberJoinHelper();
    private TypeShareNoticeHelper shareNoticeHelper = new TypeShareNoticeHelper();
    private TypeFocusHelper focusHelper = new TypeFocusHelper();
    private TypeNoticeHelper noticeHelper = new TypeNoticeHelper();
    private TypeLocalHelper localHelper = new TypeLocalHelper();
    private TypeGiftHelper giftHelper = new TypeGiftHelper();
    private TypeShareJoinHelper shareJoinHelper = new TypeShareJoinHelper();
    private TypeLinkHelper linkHelper = new TypeLinkHelper();
    /**
     * Read only by the normal-size join branch; it starts false and no method in this class
     * reassigns it.
     */
    private boolean memberJoinFlag = false;
    /**
     * Selects the output slot: true writes mLargeChatText and false writes mChatText; it defaults
     * to false until setLargeText runs.
     */
    private boolean largeText;
    /**
     * Stays null until setClickListener runs; chats decorated before that call are built with a
     * null listener.
     */
    private View.OnClickListener clickListener;

    /**
     * Also forwards the mode through ChatSpannableHelper's static setter, whose buildUserText is
     * called directly in the author-suffix branch below.
     */
    public void setLargeText(boolean largeText) {
        this.largeText = largeText;
        ChatSpannableHelper.setLargeText(largeText);
    }

    /**
     * Only stores the listener; it applies to chats decorated after this call, not to text already
     * built.
     */
    public void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void decorateChat(BaseChat chat) {
        if (chat instanceof BaseChatText) {
            BaseChatText baseText = (BaseChatText) chat;
            switch (baseText.type) {

                case 196:
                    // The guard tests chat rather than baseText, but both refer to the same
                    // object, so the check is the same.
                    if (chat instanceof ChatNewAnchorGuide) {
                        if (largeText) {
                            baseText.mLargeChatText = noticeHelper.getNewAnchorGuideText((ChatNewAnchorGuide) baseText);
                        } else {
                            baseText.mChatText = noticeHelper.getNewAnchorGuideText((ChatNewAnchorGuide) baseText);
                        }
                    }
                    break;

                case 9:
                    // 普通文本聊天
                    if (baseText instanceof ChatMsg) {

                        if (largeText) {
                            baseText.mLargeChatText = chatHelper.buildFullChatText((ChatMsg) baseText);
                        } else {
                            baseText.mChatText = chatHelper.buildFullChatText((ChatMsg) baseText);
                        }
                        // Runs after the text is assigned and receives the same mode flag, so the
                        // check sees the chat with its freshly built text.
                        HotWordGuessManager.checkHotWord(largeText, (ChatMsg) baseText);
                    }

                    break;

                // These three types share buildSpecialChatText instead of the full builder used
                // for type 9, and they still get the hot word check afterwards.
                case 311:
                case 312:
                case 315:
                    if (baseText instanceof ChatMsg) {

                        if (largeText) {
                            baseText.mLargeChatText = chatHelper.buildSpecialChatText((ChatMsg) baseText);
                        } else {
                            baseText.mChatText = chatHelper.buildSpecialChatText((ChatMsg) baseText);
                        }
                        HotWordGuessManager.checkHotWord(largeText, (ChatMsg) baseText);
                    }

                    break;

                // Uses the same member-join helper as type 10 but calls its tourist builder, which
                // takes no listener and no flag.
                case 193:
                    // 游客进入
                    if (baseText instanceof ChatJoinQuit) {
                        if (largeText) {
                            baseText.mLargeChatText = memberJoinHelper.getTouristJoinText((ChatJoinQuit) baseText);
                        } else {
                            baseText.mChatText = memberJoinHelper.getTouristJoinText((ChatJoinQuit) baseText);
                        }
                    }
                    break;

                case 199:
                    // 直播分享
                    if (largeText) {
                        baseText.mLargeChatText = shareNoticeHelper.buildShareNoticeText(baseText);
                    } else {
                        baseText.mChatText = shareNoticeHelper.buildShareNoticeText(baseText);
                    }
                    break;

                case 17:
                    // As in the share notice case, the focus builder takes the base text type
                    // without any subclass check.
                    if (largeText) {
                        baseText.mLargeChatText = focusHelper.buildFocusSpannable(baseText);
                    } else {
                        baseText.mChatText = focusHelper.buildFocusSpannable(baseText);
                    }
                    break;

                case 18:
                    // 作者名后接固定文案
                    if (largeText) {
                        // Built inline rather than through a helper, from the verified author name
                        // in nameColor with 0 as the first argument. The last argument puts a
                        // space before the localized suffix, so a suffix of "joined" becomes "
                        // joined". mAuthorBean must be set, or this line throws a
                        // NullPointerException.
                        baseText.mLargeChatText = ChatSpannableHelper.buildUserText(0, ChatSpannableHelper.nameColor,
                                baseText.mAuthorBean.getVerifiedName(),
                                " " + StringUtilsLite.getString(R.string.chat_author_suffix));
                    } else {
                        baseText.mChatText = ChatSpannableHelper.buildUserText(0, ChatSpannableHelper.nameColor,
                                baseText.mAuthorBean.getVerifiedName(),
                                " " + StringUtilsLite.getString(R.string.chat_author_suffix));
                    }
                    break;

                case 29:
                    // 收益
                    if (baseText instanceof ChatEarnings) {
                        // Earnings text comes from the shared notice helper, like the system,
                        // level, kick-out, silence, announcement and fans-group cases.
                        if (largeText) {
                            baseText.mLargeChatText = noticeHelper.getEarningsText((ChatEarnings) baseText);
                        } else {
                            baseText.mChatText = noticeHelper.getEarningsText((ChatEarnings) baseText);
                        }

                    }
                    break;

                case 41:
                    // 系统文案
                    if (baseText instanceof ChatSystemForbid) {
                        if (largeText) {
                            baseText.mLargeChatText = noticeHelper.getSystemForbidText((ChatSystemForbid) baseText);
                        } else {
                            baseText.mChatText = noticeHelper.getSystemForbidText((ChatSystemForbid) baseText);
                        }
                    }
                    break;

                case 36:
                    // 等级提升
                    if (baseText instanceof ChatLevel) {
                        if (largeText) {
                            baseText.mLargeChatText = noticeHelper.getLevelText((ChatLevel) baseText);
                        } else {
                            baseText.mChatText = noticeHelper.getLevelText((ChatLevel) baseText);
                        }
                    }
                    break;

                case 200:
                    if (baseText instanceof ChatShareJoin) {
                        if (largeText) {
                            // This branch and the type 10 branch are the only ones that hand
                            // clickListener to a builder.
                            baseText.mLargeChatText = shareJoinHelper.buildShareJoinText((ChatShareJoin) baseText, clickListener);
                        } else {
                            baseText.mChatText = shareJoinHelper.buildShareJoinText((ChatShareJoin) baseText, clickListener);
                        }
                    }
                    break;

                case 37:
                    if (baseText instanceof ChatKickOut) {
                        if (largeText) {
                            baseText.mLargeChatText = noticeHelper.getKickOutText((ChatKickOut) baseText);
                        } else {
                            baseText.mChatText = noticeHelper.getKickOutText((ChatKickOut) baseText);
                        }
                    }
                    break;

                case 10:
                    // Tests chat rather than baseText, like the other guards below; the cast
                    // result is the same object either way.
                    if (chat instanceof ChatJoinQuit) {
                        if (largeText) {
                            // The two modes call different builders: large text uses
                            // createJoinText without memberJoinFlag, while normal size uses
                            // createJoinTextWithFlag and passes the flag along with the listener.
                            baseText.mLargeChatText = memberJoinHelper.createJoinText((ChatJoinQuit) chat, clickListener);
                        } else {
                            baseText.mChatText = memberJoinHelper.createJoinTextWithFlag((ChatJoinQuit) chat, memberJoinFlag, clickListener);
                        }
                        // Label injection runs in both modes, after the text is assigned, and only
                        // for ChatJoinQuit instances.
                        UserLabelInjector.injectLabel(largeText, (ChatJoinQuit) chat);
                    }
                    break;

                case 131:
                    //活动通知
                    if (chat instanceof ChatActiveNotice) {
                        if (largeText) {
                            baseText.mLargeChatText = noticeHelper.getActiveNoticeText((ChatActiveNotice) baseText);
                        } else {
                            baseText.mChatText = noticeHelper.getActiveNoticeText((ChatActiveNotice) baseText);
                        }
                    }
                    break;

                case 43:
                    //禁言类型的支持
                    if (chat instanceof ChatSilence) {
                        if (largeText) {
                            baseText.mLargeChatText = noticeHelper.getSilenceText((ChatSilence) baseText);
                        } else {
                            baseText.mChatText = noticeHelper.getSilenceText((ChatSilence) baseText);
                        }
                    }
                    break;

                case 119:
                    //直播间的通知弹幕类型
                    if (chat instanceof ChatLiveAnnouncement) {
                        if (largeText) {
                            baseText.mLargeChatText = noticeHelper.getAnnouncementText((ChatLiveAnnouncement) baseText);
                        } else {
                            baseText.mChatText = noticeHelper.getAnnouncementText((ChatLiveAnnouncement) baseText);
                        }
                    }
                    break;

                // Five type codes, including three negative ones, fall through to the local tips
                // builder; only ChatLocalTips instances are decorated.
                case -105:
                case -102:
                case -101:
                case 11:
                case 102:
                    //本地发出来的提示语类型的支持
                    if (chat instanceof ChatLocalTips) {
                        if (largeText) {
                            baseText.mLargeChatText = localHelper.buildLocalTipsSpannable((ChatLocalTips) baseText);
                        } else {
                            baseText.mChatText = localHelper.buildLocalTipsSpannable((ChatLocalTips) baseText);
                        }
                    }
                    break;

                // Gift text is decorated only when the object is a ChatGift; a type-30 chat of any
                // other class keeps both text fields as they were.
                case 30:
                    if (chat instanceof ChatGift) {
                        if (largeText) {
                            baseText.mLargeChatText = giftHelper.buildGiftSpannable((ChatGift) baseText);
                        } else {
                            baseText.mChatText = giftHelper.buildGiftSpannable((ChatGift) baseText);
                        }
                    }
                    break;
                // Four type codes share the link builder, and the object must be a ChatLink to be
                // decorated.
                case 55:
                case 57:
                case 58:
                case 103:
                    if (chat instanceof ChatLink) {
                        if (largeText) {
                            baseText.mLargeChatText = linkHelper.buildLinkSpannable((ChatLink) baseText);
                        } else {
                            baseText.mChatText = linkHelper.buildLinkSpannable((ChatLink) baseText);
                        }
                    }
                    break;
                // This is the last handled type; any type value not matched above leaves the chat
                // unchanged.
                case 159:
                    //粉丝团等级提升文案
                    if (chat instanceof ChatFansGroupMemberLevel) {
                        if (largeText) {
                            baseText.mLargeChatText = noticeHelper.getFansGroupLevelText((ChatFansGroupMemberLevel) baseText);
                        } else {
                            baseText.mChatText = noticeHelper.getFansGroupLevelText((ChatFansGroupMemberLevel) baseText);
                        }
                    }
                    break;
            }
        }
    }
}
