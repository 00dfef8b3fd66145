package com.bralefen.bean.chat;

import android.text.TextUtils;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.bralefen.bean.comment.GiftBean;
import com.bralefen.bean.QuanmaiReceiver;
import com.bralefen.bean.AuchorBean;
import com.engine.utils.JSONUtils;
import org.json.JSONObject;

/**
 * Helpers for the ids that chat messages carry.
 */
public class ChatJsonUtils {

    /**
     * True when both uids are given and equal.
     */
    public static boolean isSameUid(String uid, String otherUid) {
        return !TextUtils.isEmpty(uid) && TextUtils.equals(uid.trim(), otherUid == null ? null : otherUid.trim());
    }

    /**
     * The uid a message's relate id names ("" for none).
     */
    public static String uidOf(String relateId) {
        return relateId == null ? "" : relateId.trim();
    }

    /** A message's user (sender, receiver) as the chat JSON gives it; null when absent. */
    public static AuchorBean parseAuthor(JSONObject json) {
        return json == null ? null : JSONUtils.parseObject(AuchorBean.class, json.toString());
    }

    /** A comment of a live's chat ({commentid, liveid, type, content, time, author}); isSender when the user wrote it. */
    public static ChatMsg parseComment(JSONObject json) {
        ChatMsg msg = new ChatMsg();
        msg._id = json.optString("commentid");
        msg.mRelateId = msg.roomId = json.optString("liveid");
        msg.type = json.optInt("type", 9);
        msg.text = json.optString("content");
        msg.time = json.optLong("time");
        msg.mAuthorBean = parseAuthor(json.optJSONObject("author"));
        msg.isSender = msg.mAuthorBean != null && isSameUid(msg.mAuthorBean.getUid(), com.bralefen.user.UserUtilsLite.getUserId());
        return msg;
    }

    /** One receiver of a party-room gift: the user (its own fields) and what the gift brought them. */
    public static QuanmaiReceiver parseQuanmaiReceiver(JSONObject json) {
        if (json == null) {
            return null;
        }
        QuanmaiReceiver receiver = JSONUtils.parseObject(QuanmaiReceiver.class, json.toString());
        if (receiver != null && receiver.auchorBean == null) {
            receiver.auchorBean = parseAuthor(json.optJSONObject("receiver") != null ? json.optJSONObject("receiver") : json);
        }
        return receiver;
    }

    /** A gift message's gift (giftinfo). */
    public static GiftBean parseGiftBean(JSONObject json) {
        return json == null ? null : JSONUtils.parseObject(GiftBean.class, json.toString());
    }

    /** A gift message's PK state (pkinfo). */
    public static LinkPkGetPkInfoBean parsePkInfo(JSONObject json) {
        return json == null ? null : JSONUtils.parseObject(LinkPkGetPkInfoBean.class, json.toString());
    }

    private static final java.util.Map<String, AuchorBean> savedAuthors = new java.util.HashMap<>();

    /** Keeps the anchor of a live (by its feed id) once the room has loaded it; null forgets it. */
    public static synchronized void saveAuthor(String feedId, AuchorBean author) {
        if (author == null) {
            savedAuthors.remove(feedId);
        } else {
            savedAuthors.put(feedId, author);
        }
    }

    /** A gift message of a live's chat, its time (seconds) read first: a guard's deadlines count from it. */
    public static ChatGift parseGift(JSONObject json) {
        ChatGift gift = new ChatGift();
        gift.time = json.optLong("time");
        gift.parse(json);
        return gift;
    }
}
