package com.bralefen.detail.refactor.livefeature.gift;

import com.bralefen.bean.chat.ChatGift;
import com.bralefen.user.UserUtilsLite;

import androidx.fragment.app.Fragment;

import java.util.function.BiPredicate;

/** Helpers for the room's gifts: the gift group's default filter, and which sends earn their sender a notice. */
public final class GiftUtil {
    private GiftUtil() {
    }

    /** The default filter: a gift is dropped when it is sent to someone other than the room's uid (a PK or link partner). */
    public static BiPredicate<ChatGift, String> getDefaultFilter() {
        return (gift, uid) -> gift == null || gift.mReceiver != null && gift.mReceiver.getUid() != null && !gift.mReceiver.getUid().equals(uid);
    }

    /** A paid gift (one with a price) earns its sender a notice. */
    public static boolean isNoticeGift(ChatGift gift) {
        return gift != null && gift.mGiftBean != null && gift.mGiftBean.amount > 0;
    }

    /** The host's room, while shown, sends the notice to a sender other than the host. */
    public static boolean canSendNotice(ChatGift gift, Fragment room) {
        return room.isAdded() && gift.mAuthorBean != null && gift.mAuthorBean.getUid() != null
                && !gift.mAuthorBean.getUid().equals(UserUtilsLite.getUserId());
    }

    /** What a comment shows on the vote surface: its text without surrounding blanks, or null when blank. */
    public static String commentText(String text) {
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }
}
