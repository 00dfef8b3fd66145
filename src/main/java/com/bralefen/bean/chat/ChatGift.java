/*
 * Holds one gift chat message. parse fills it from a server JSON object, and writeToParcel with
 * the Parcel constructor moves it through a Parcel; copy reuses that same pair to clone it. A
 * public-room gift can go to several receivers at once: parse collects them into receiver_ids, and
 * parseListChatGift turns the single message into one copy per receiver, each with its own
 * receiver, income and balance fields. parse also builds the author and gift-icon spans, and it
 * turns server times in the gift's virtual fight data into local elapsedRealtime deadlines. The
 * accessors below read the parsed fields and return null, 0 or empty text where a guarded part is
 * absent.
 */
package com.bralefen.bean.chat;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.QuanmaiReceiver;
import com.bralefen.bean.chat.i.IJoinQuit;
import com.bralefen.bean.comment.GiftBean;
import com.bralefen.bean.comment.GiftPropertyBean;
import com.bralefen.bean.comment.GiftRelativeInfo;
import com.bralefen.bean.comment.VirtualPKInfo;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.livespan.lib.base.SpanBean;
import com.bralefen.livespan.spankind.capsulation.SpanArrayWrapperBuilder;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ParcelCreator"})
public class ChatGift extends BaseChatText implements IJoinQuit {
    // Not final, so it can be reassigned at runtime; isPublic_room_type and parse both compare
    // against its current value.
    public static String PUBLIC_ROOM = "public_room";
    public static final int FULL_SCREEN_ANIM = 0;
    public static final int FULL_SCREEN_REDPACKAGE = 1;
    // copy reaches this through Parcel.readParcelable; it builds through the Parcel constructor,
    // whose read order must match writeToParcel.
    public static final Parcelable.Creator<ChatGift> CREATOR = new Parcelable.Creator<ChatGift>() {
        @Override
        public ChatGift createFromParcel(Parcel in) {
            return new ChatGift(in);
        }

        @Override
        public ChatGift[] newArray(int size) {
            return new ChatGift[size];
        }
    };
    public String title;
    public String scheme;
    public GiftBean mGiftBean;
    public LinkPkGetPkInfoBean mPkInfo;
    // parse never sets this, so it keeps FULL_SCREEN_ANIM unless assigned; it is parceled and
    // survives copy.
    public int fullScreenType = FULL_SCREEN_ANIM;
    public String fullScreenAnimUrl = null;
    // Set by parse only when the JSON has a type key: empty unless that type is the public room,
    // and null when there is no type key. parseListChatGift sets it to null on every per-receiver
    // copy.
    public ArrayList<QuanmaiReceiver> receiver_ids;
    public String public_room_type;
    // Counts every entry of the JSON receiver_ids array, including entries skipped as non-objects
    // or unparsable, so it can exceed receiver_ids.size().
    public int mReceiverSize = 0;
    public String creatime;
    public long receiverBalance;
    public long receiver_income_p;
    public long buff_total_endtime;
    // -1 when the JSON lacks limit_amount, matching the default parse passes to optLong.
    public long limit_amount = -1L;
    public AuchorBean mReceiver;
    public long receiver_income_p_seven_days;
    // A non-empty value makes isMultiPk true.
    public String link_room_id;
    public String senderid;
    public String receiverid;
    // Neither flag is parceled; the Parcel constructor resets both to false.
    public boolean isInvade = false;
    public boolean isLocalInvade = false;
    // True only on the first copy made by parseListChatGift.
    public boolean isFirstProomQuanmaiQiftMessage;
    public int largev;

    public ChatGift() {
    }

    public boolean isPKRoomInfo(String roomId) {
        // False when no PK info was parsed; otherwise the PK info's own isRoomInfo decides.
        return this.mPkInfo != null && this.mPkInfo.isRoomInfo(roomId);
    }

    public boolean isToMe() {
        // A missing receiver gives false before the uid comparison runs.
        return this.mReceiver != null && TextUtils.equals(this.mReceiver.getUid(), UserUtilsLite.getUserId());
    }

    public static String getGiftUUID() {
        // A fresh random UUID on each call; nothing here stores it.
        return UUID.randomUUID().toString();
    }

    public static ChatGift createChatGift(JSONObject json) {
        ChatGift giftinfo = new ChatGift();
        // The boolean from parse is dropped, so the caller gets the object even when sender,
        // receiver or gift info was missing.
        giftinfo.parse(json);
        return giftinfo;
    }

    // Splits a public-room gift into one copy per receiver.
    public static ArrayList<ChatGift> parseListChatGift(ChatGift chatGift) {
        if (chatGift == null) {
            return null;
        }
        // Only public-room messages are split. Any other type returns null, while a public room
        // without receivers returns an empty list.
        if (isPublic_room_type(chatGift.public_room_type)) {
            ArrayList<ChatGift> list = new ArrayList<>();
            if (chatGift.receiver_ids != null) {
                for (int i = 0; i < chatGift.receiver_ids.size(); i++) {
                    // Each receiver gets its own parcel-made copy, so the per-receiver fields set
                    // below do not overwrite one another.
                    ChatGift copy = copy(chatGift);
                    QuanmaiReceiver mQuanmaiReceiver = chatGift.receiver_ids.get(i);
                    // Each QuanmaiReceiver must carry a non-null auchorBean, because its uid is
                    // read a few lines down.
                    copy.mReceiver = mQuanmaiReceiver.auchorBean;
                    copy.receiver_income_p_seven_days = mQuanmaiReceiver.receiver_income_p_seven_days;
                    copy.receiver_income_p = mQuanmaiReceiver.receiver_income_p;
                    copy.receiverBalance = mQuanmaiReceiver.receiver_balance;
                    // Requires mGiftBean and its relativeInfo to be non-null. The receiver's uid
                    // goes at the end of repeatId, so copies for different receivers carry
                    // different ids.
                    GiftRelativeInfo giftRelativeInfo = copy.mGiftBean.relativeInfo;
                    giftRelativeInfo.repeatId += copy.mGiftBean.relativeInfo.repeatId + copy.mReceiver.uid;
                    // Example: three receivers give the flags true, false, false.
                    if (i == 0) {
                        copy.isFirstProomQuanmaiQiftMessage = true;
                    } else {
                        copy.isFirstProomQuanmaiQiftMessage = false;
                    }
                    // Reassigned from the original, so every copy holds the same author span
                    // wrapper object.
                    copy.mBaseSpannableImp = chatGift.mBaseSpannableImp;
                    // Cleared so that a copy passed back into this method yields an empty list
                    // instead of being split again.
                    copy.receiver_ids = null;
                    // writeToParcel does not carry link_room_id, so it is restored from the
                    // original here.
                    copy.link_room_id = chatGift.link_room_id;
                    list.add(copy);
                }
            }
            return list;
        }
        return null;
    }

    // Deep copy through a parcel round trip.
    public static ChatGift copy(ChatGift chatGift) {
        Parcel p = null;
        try {
            p = Parcel.obtain();
            // writeParcelable records the class name before the fields, and readParcelable uses it
            // to find CREATOR. A null chatGift fails at getClass below.
            p.writeParcelable(chatGift, 0);
            // Rewinds to the start; without this the read would begin after the written data.
            p.setDataPosition(0);
            ClassLoader cl = chatGift.getClass().getClassLoader();
            ChatGift ret = (ChatGift) p.readParcelable(cl);
            return ret;
        } finally {
            if (p != null) {
                // Returns the parcel to the pool after the read, even when reading throws.
                p.recycle();
            }
        }
    }

    public static boolean isPublic_room_type(String type) {
        // Example: "public_room" gives true; null, an empty string or any other value gives false.
        return !TextUtils.isEmpty(type) && PUBLIC_ROOM.equals(type);
    }

    protected boolean parse(JSONObject json) {
        try {
            // opt getters give empty text or zero for missing keys, so absent fields are not null.
            this.title = json.optString("title");
            this.scheme = json.optString("scheme");
            this.creatime = json.optString("creatime");
            this.receiverBalance = json.optLong("receiver_balance");
            this.receiver_income_p = json.optLong("receiver_income_p");
            this.receiver_income_p_seven_days = json.optLong("receiver_income_p_seven_days");
            this.limit_amount = json.optLong("limit_amount", -1);
            this.largev = json.optInt("largev", 0);
            this.buff_total_endtime = json.optLong("buff_total_endtime", 0);
            // The sender object becomes mAuthorBean; the same local is reused below for the
            // receiver and giftinfo.
            JSONObject nested = json.optJSONObject("sender");
            if (nested != null) {
                this.mAuthorBean = ChatJsonUtils.parseAuthor(nested);
            }
            nested = json.optJSONObject("receiver");
            if (nested != null) {
                this.mReceiver = ChatJsonUtils.parseAuthor(nested);
            }
            // Written only when the key exists, so a missing key keeps any earlier value.
            if (json.has("link_room_id")) {
                this.link_room_id = json.optString("link_room_id");
            }
            // Any type key creates a fresh receiver_ids list, but only the public-room type fills
            // it.
            if (json.has("type")) {
                this.receiver_ids = new ArrayList<>();
                this.public_room_type = json.optString("type");
                // The negated test means: type is non-empty and equals PUBLIC_ROOM.
                if (!(TextUtils.isEmpty(this.public_room_type) || !this.public_room_type.equals(PUBLIC_ROOM))) {
                    JSONArray array = json.optJSONArray("receiver_ids");
                    if (array != null) {
                        // Example: the array [obj, 5, obj] gives mReceiverSize 3 but at most 2
                        // receivers.
                        this.mReceiverSize = array.length();
                        for (int i = 0; i < array.length(); i++) {
                            // Non-object entries are skipped. array.get declares JSONException,
                            // which the outer catch handles.
                            JSONObject item = array.get(i) instanceof JSONObject ? (JSONObject) array.get(i) : null;
                            if (item != null) {
                                QuanmaiReceiver receiver = ChatJsonUtils.parseQuanmaiReceiver(item);
                                if (receiver != null) {
                                    this.receiver_ids.add(receiver);
                                }
                            }
                        }
                    }
                }
            }
            nested = json.optJSONObject("giftinfo");
            if (nested != null) {
                this.mGiftBean = ChatJsonUtils.parseGiftBean(nested);
                if (this.mGiftBean != null) {
                    // Created lazily and then reused, so calling parse twice appends a second icon
                    // span.
                    if (this.mBaseSpannableImpGift == null) {
                        this.mBaseSpannableImpGift = SpanArrayWrapperBuilder.createGiftWrapper();
                    }
                    SpanBean gift_nameSpan = new SpanBean();
                    // Stores the gift icon under span key 69.
                    gift_nameSpan.setData(69, this.mGiftBean.icon);
                    this.mBaseSpannableImpGift.add(gift_nameSpan);
                    if (this.mGiftBean.relativeInfo != null) {
                        if (!(this.mGiftBean.relativeInfo.virtualFight == null || this.mGiftBean.relativeInfo.virtualFight.plugin == null)) {
                            // time must be set first, because guardEndTime and the expedition
                            // times below subtract it. It takes this.time as it stands when parse
                            // runs.
                            this.mGiftBean.relativeInfo.virtualFight.plugin.time = this.time;
                            // Turns the server end time into a local elapsedRealtime deadline,
                            // treating the difference as seconds. Example: endTime 1000 and time
                            // 940 give now + 60000 ms. elapsedRealtime does not move when the wall
                            // clock changes.
                            this.mGiftBean.relativeInfo.virtualFight.plugin.guardEndTime = SystemClock.elapsedRealtime() + (this.mGiftBean.relativeInfo.virtualFight.plugin.endTime - this.mGiftBean.relativeInfo.virtualFight.plugin.time) * 1000;
                            if (this.mAuthorBean != null) {
                                this.mGiftBean.relativeInfo.virtualFight.plugin.senderUid = this.mAuthorBean.getUid();
                            }
                            if (!(this.mGiftBean.relativeInfo.virtualFight.plugin.expedition == null || this.mGiftBean.relativeInfo.virtualFight.plugin.expedition.numList == null)) {
                                for (VirtualPKInfo.ExpeditionTime item2 : this.mGiftBean.relativeInfo.virtualFight.plugin.expedition.numList) {
                                    // Each expedition entry gets the same conversion. Example:
                                    // entry time 970 with plugin time 940 gives now + 30000 ms.
                                    item2.localInvadeTime = SystemClock.elapsedRealtime() + (item2.time - this.mGiftBean.relativeInfo.virtualFight.plugin.time) * 1000;
                                }
                            }
                        }
                        // prePlugin repeats the plugin steps with its own endTime and expedition
                        // list; both can be set on one gift.
                        if (!(this.mGiftBean.relativeInfo.virtualFight == null || this.mGiftBean.relativeInfo.virtualFight.prePlugin == null)) {
                            this.mGiftBean.relativeInfo.virtualFight.prePlugin.time = this.time;
                            this.mGiftBean.relativeInfo.virtualFight.prePlugin.guardEndTime = SystemClock.elapsedRealtime() + (this.mGiftBean.relativeInfo.virtualFight.prePlugin.endTime - this.mGiftBean.relativeInfo.virtualFight.prePlugin.time) * 1000;
                            if (this.mAuthorBean != null) {
                                this.mGiftBean.relativeInfo.virtualFight.prePlugin.senderUid = this.mAuthorBean.getUid();
                            }
                            if (!(this.mGiftBean.relativeInfo.virtualFight.prePlugin.expedition == null || this.mGiftBean.relativeInfo.virtualFight.prePlugin.expedition.numList == null)) {
                                for (VirtualPKInfo.ExpeditionTime time : this.mGiftBean.relativeInfo.virtualFight.prePlugin.expedition.numList) {
                                    time.localInvadeTime = SystemClock.elapsedRealtime() + (time.time - this.mGiftBean.relativeInfo.virtualFight.prePlugin.time) * 1000;
                                }
                            }
                        }
                    }
                }
            }
            // Read before pkinfo so it can be attached to the parsed PK info. It is set only when
            // the PK info and its context exist and the value is non-empty.
            String support_player = json.optString("support_player");
            JSONObject pkObj = json.optJSONObject("pkinfo");
            if (pkObj != null) {
                this.mPkInfo = ChatJsonUtils.parsePkInfo(pkObj);
                if (!(this.mPkInfo == null || this.mPkInfo.getContext() == null || TextUtils.isEmpty(support_player))) {
                    this.mPkInfo.setSupport_player(support_player);
                }
            }
            if (this.mAuthorBean != null) {
                if (this.mBaseSpannableImp == null) {
                    this.mBaseSpannableImp = SpanArrayWrapperBuilder.createAuthorWrapper();
                }
                SpanBean authorSpan = new SpanBean();
                // The author goes under key 66 and its spanKnight under key 67. The wrapper is
                // reused, so repeated parses add more spans.
                authorSpan.setData(66, this.mAuthorBean);
                authorSpan.setData(67, this.mAuthorBean.spanKnight);
                this.mBaseSpannableImp.add(authorSpan);
            }
            // Returns true only when sender, receiver and gift all parsed, though the object is
            // filled in either way.
            if (this.mAuthorBean == null || this.mReceiver == null || this.mGiftBean == null) {
                return false;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int describeContents() {
        return 0;
    }

    public int getWatches() {
        return 0;
    }

    public int getMemberCount() {
        return this.memberCount;
    }

    public void writeToParcel(Parcel p, int f) {
        // Parent fields go first. The Parcel constructor reads these fields in this exact order,
        // so a new field must be added at the same position on both sides.
        super.writeToParcel(p, f);
        p.writeInt(this.fullScreenType);
        p.writeString(this.fullScreenAnimUrl);
        p.writeString(this.title);
        p.writeString(this.scheme);
        p.writeString(this.public_room_type);
        p.writeInt(this.mReceiverSize);
        p.writeString(this.creatime);
        p.writeLong(this.limit_amount);
        p.writeLong(this.receiverBalance);
        p.writeLong(this.receiver_income_p);
        p.writeLong(this.receiver_income_p_seven_days);
        p.writeLong(this.buff_total_endtime);
        // The receiver travels as Serializable, while receiver_ids, the gift and the PK info use
        // their Parcelable forms; the read side mirrors each call.
        p.writeSerializable(this.mReceiver);
        p.writeTypedList(this.receiver_ids);
        p.writeParcelable(this.mGiftBean, f);
        p.writeParcelable(this.mPkInfo, f);
        p.writeString(this.receiverid);
        p.writeString(this.senderid);
        // The boolean is written as one byte, 1 or 0.
        p.writeByte(this.isFirstProomQuanmaiQiftMessage ? (byte) 1 : (byte) 0);
        p.writeInt(this.largev);
    }

    protected ChatGift(Parcel in) {
        super(in);
        boolean isFirstQuanmaiMessage;
        // These defaults are overwritten by the reads below. isInvade and isLocalInvade are not
        // parceled and stay false.
        this.fullScreenType = FULL_SCREEN_ANIM;
        this.fullScreenAnimUrl = null;
        this.mReceiverSize = 0;
        this.limit_amount = -1;
        this.isInvade = false;
        this.isLocalInvade = false;
        this.fullScreenType = in.readInt();
        this.fullScreenAnimUrl = in.readString();
        this.title = in.readString();
        this.scheme = in.readString();
        this.public_room_type = in.readString();
        this.mReceiverSize = in.readInt();
        this.creatime = in.readString();
        this.limit_amount = in.readLong();
        this.receiverBalance = in.readLong();
        this.receiver_income_p = in.readLong();
        this.receiver_income_p_seven_days = in.readLong();
        this.buff_total_endtime = in.readLong();
        this.mReceiver = (AuchorBean) in.readSerializable();
        // Pairs with writeTypedList; a list written as null reads back as null.
        this.receiver_ids = in.createTypedArrayList(QuanmaiReceiver.CREATOR);
        this.mGiftBean = (GiftBean) in.readParcelable(GiftBean.class.getClassLoader());
        this.mPkInfo = (LinkPkGetPkInfoBean) in.readParcelable(LinkPkGetPkInfoBean.class.getClassLoader());
        this.receiverid = in.readString();
        this.senderid = in.readString();
        // Any nonzero byte counts as true.
        if (in.readByte() != 0) {
            isFirstQuanmaiMessage = true;
        } else {
            isFirstQuanmaiMessage = false;
        }
        this.isFirstProomQuanmaiQiftMessage = isFirstQuanmaiMessage;
        this.largev = in.readInt();
    }

    public boolean isMultiPk() {
        // True for any non-empty link_room_id, which is set only from JSON or by
        // parseListChatGift.
        return !TextUtils.isEmpty(this.link_room_id);
    }

    public int getType() {
        return this.type;
    }

    public AuchorBean getAuchorBean() {
        return this.mAuthorBean;
    }

    public GiftEffectModel getBuffEffect() {
        // Walks gift, relativeInfo and property, and returns null at the first missing link.
        if (!(this.mGiftBean == null || this.mGiftBean.relativeInfo == null || this.mGiftBean.relativeInfo.property == null || this.mGiftBean.relativeInfo.property.buff_effect == null)) {
            return this.mGiftBean.relativeInfo.property.buff_effect;
        }
        return null;
    }

    public LinkPkGetPkInfoBean getPKScoreInfo() {
        // Needs both the gift and the PK info; PK info alone still gives null.
        if (this.mGiftBean == null || this.mPkInfo == null) {
            return null;
        }
        return this.mPkInfo;
    }

    public long getIncome() {
        // Returns the seven-day income, not receiver_income_p.
        return this.receiver_income_p_seven_days;
    }

    public String getRelateid() {
        return this.mRelateId;
    }

    public boolean isOnlyEffect() {
        // mGiftBean must be non-null here, unlike in getSkinIndex. Only is_only_effect equal to 1
        // counts, and each call writes a debug log.
        if (this.mGiftBean.relativeInfo != null && this.mGiftBean.relativeInfo.property != null && this.mGiftBean.relativeInfo.property.is_only_effect == 1) {
            LivingLog.debug("is_only_effect", "mGiftBean.property.is_only_effect == 1");
            return true;
        } else {
            LivingLog.debug("is_only_effect", "mGiftBean.property.is_only_effect == 0");
            return false;
        }
    }

    public String getChatGiftMessageLog() {
        boolean isGiftEffectSuport = false;
        if (!(this.mGiftBean == null || this.mGiftBean.relativeInfo == null)) {
            isGiftEffectSuport = this.mGiftBean.relativeInfo.isSupportEffectGift();
        }
        String giftId = "";
        String giftName = "";
        if (this.mGiftBean != null) {
            giftId = this.mGiftBean.giftid;
            giftName = this.mGiftBean.giftname;
        }
        String senderId = "";
        if (this.mAuthorBean != null) {
            senderId = this.mAuthorBean.getUid();
        }
        String receiverId = "";
        if (this.mReceiver != null) {
            receiverId = this.mReceiver.getUid();
        }
        // Returns an empty string unless relativeInfo supports effect gifts; missing ids or names
        // appear as empty text in the line.
        if (isGiftEffectSuport) {
            return "type:" + this.type + "   roomId:" + this.roomId + "   giftId:" + giftId + "   giftName:" + giftName + "   senderUid:" + senderId + "   receiverUid:" + receiverId;
        }
        return "";
    }

    public int getSkinIndex() {
        // 0 when no gift was parsed.
        if (this.mGiftBean == null) {
            return 0;
        }
        return this.mGiftBean.getSkinIndex();
    }
}
