/*
 * Abstract base for feed entries. It builds the matching subclass from a JSON object by its "type"
 * value, and rebuilds one from a Parcel by a leading type int. writeToParcel emits type, relateid
 * and tjdot in that order. getConcreteClass consumes the type, then hands the rest of the parcel
 * to the chosen subclass constructor. The JSON and Parcel switches do not cover the same set of
 * types.
 */
package com.bralefen.bean.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralefen.bean.ActionFeed;
import com.bralefen.bean.ActionFeedHot;
import com.bralefen.bean.ActivityBannerFeed;
import com.bralefen.bean.DividerFeed;
import com.bralefen.bean.IDVideoFeed;
import com.bralefen.bean.RecommendFollowFeed;
import com.bralefen.bean.TagsBannerFeed;

import org.json.JSONObject;

/**
 *
 * @描述: feed基类
 */
public abstract class BaseFeed implements Parcelable {

    /**
     * The negative types have no case in either switch, so both factories send them to their
     * default branch.
     */
    public static final int TYPE_EMPTY = -5;
    public static final int TYPE_TITLE = -3;
    public static final int TYPE_PUBLISH = -2;
    public static final int TYPE_UNKNWON = -1;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_REPLAY = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_FORWARD = 5;
    public static final int TYPE_ACTIVITY = 6;
    public static final int TYPE_HOT_ACTIVITY = 7;
    public static final int TYPE_REPLAY_COLLECTION = 8;
    public static final int TYPE_ID_VIDEO = 11;
    public static final int TYPE_ACTION_ICONS = 12;
    public static final int TYPE_ACTION_ICONS_HOT = 22;
    public static final int TYPE_ACTION_ICONS_NEW = 27;
    public static final int TYPE_ACTIVITY_BANNER = 13;
    public static final int TYPE_DIVIDER = 14;
    public static final int TYPE_RECOMMEND_FOLLOW = 15;
    public static final int TYPE_VOTE = 16;
    public static final int TYPE_TEXT = 17;
    public static final int TYPE_HEADLINE = 18;
    public static final int TYPE_TAGS_BANNER = 19;
    public static final int TYPE_WEB_DYNAMIC = 20;
    public static final int TYPE_TAGS_HOT = 21;
    public static final int TYPE_DISPATCH_CHANNEL = 24;
    public static final int TYPE_VOICE = 25;
    /**
     * Kept private but exposed under the public name TYPE_VOICE_QCHAT, which has the same value,
     * 26.
     */
    private static final int TYPE_VOICE_ANCHOR = 26;
    public static final int TYPE_VOICE_QCHAT = TYPE_VOICE_ANCHOR;
    /**
     * fromJSON reads these from the JSON "class" key.
     */
    public static final int STYLE_CLASS_NORMAL = 0;
    public static final int STYLE_CLASS_BIG = 1;
    public static final int STYLE_CLASS_SMALL = 2;
    public int styleClass;                 //0:普通列表样式 1：大样式  2、小样式
    public String fromWhere;
    public boolean local;
    /**
     * Written first by writeToParcel and read back by getConcreteClass to pick the subclass.
     * fromJSON in this class does not assign it.
     */
    public int type;
    /**
     * Filled from the nested "feed" object in fromJSON, and returned by getListId.
     */
    public String relateid;
    public String tjdot;
    public boolean prohibit_play_in_list;//在推荐视频列表中，自动播放视频时，是否禁止播放。true：禁止。false：不禁止
    /**
     * 数据筛选相关逻辑:
     * 在给feed赋予属性allow_relateid_duplicate的同时，支持list存储时使用数据筛选策略
     * 目前筛选针对的是relateid字段
     */
    public boolean allow_relateid_duplicate;

    /**
     * 使用过后从界面的list中删除，避免再次刷新feed时重复显示
     * true：用过后清除
     * false:不使用后清除
     */
    public boolean clearFromAfterUse = false;


    /**
     * Returns relateid. It is null unless a "feed" object or a parcel supplied it; if "feed"
     * exists but lacks the key, optString gives an empty string instead.
     */
    public String getListId() {
        return relateid;
    }

    /**
     * Returns null here; a feed type reports an author only by overriding this.
     */
    public String getAuthorId() {
        return null;
    }

    /**
     * A null json returns null. optInt yields 0 when "type" is missing or not numeric, and 0 has
     * no case, so such input becomes an UnKnwonFeed with type 0.
     */
    public static BaseFeed fromJSON(JSONObject json) {
        BaseFeed f = null;
        if (json == null) {
            return f;
        }

        int type = json.optInt("type");

        switch (type) {
            // These cases break without assigning f. The method returns null for them, and the
            // "feed" and "class" steps below are skipped.
            case TYPE_LIVE:
            case TYPE_VOICE:
                break;
            case TYPE_REPLAY:
                f = ReplayFeed.fromJSON(json);
                break;
            case TYPE_IMAGE:
                f = ImageFeed.fromJSON(json);
                break;
            case TYPE_VIDEO:
                f = VideoFeed.fromJSON(json);
                break;
            case TYPE_FORWARD:
                f = ForwardFeed.fromJSON(json);
                break;
            case TYPE_ACTIVITY:
                f = ActivityInfo.fromJSON(json);
                break;
            case TYPE_HOT_ACTIVITY:
                f = BannerInfo.fromJSON(json);
                break;
            case TYPE_REPLAY_COLLECTION:
                f = ReplayCollectionInfo.fromJSON(json);
                break;
            case TYPE_ID_VIDEO:
                f = IDVideoFeed.fromJSON(json);
                break;
            case TYPE_ACTION_ICONS:
            // The literal 27 equals TYPE_ACTION_ICONS_NEW, so those entries are parsed exactly
            // like TYPE_ACTION_ICONS.
            case 27:
                f = ActionFeed.fromJSON(json);
                break;
            case TYPE_ACTION_ICONS_HOT:
                f = ActionFeedHot.fromJSON(json);
                break;
            case TYPE_ACTIVITY_BANNER:
                f = ActivityBannerFeed.fromJSON(json);
                break;
            case TYPE_DIVIDER:
                f = DividerFeed.fromJSON(json);
                break;
            case TYPE_RECOMMEND_FOLLOW:
                f = RecommendFollowFeed.fromJSON(json);
                break;
            case TYPE_VOTE:
                f = VoteFeed.fromJSON(json);
                break;
            case TYPE_TEXT:
                f = TextFeed.fromJSON(json);
                break;
            case TYPE_HEADLINE:
                f = HeadLineFeed.fromJSON(json);
                break;
            case TYPE_TAGS_BANNER:
                f = TagsBannerFeed.fromJSON(json);
                break;
            case TYPE_WEB_DYNAMIC:
                f = WebDynamicFeed.fromJSON(json);
                break;
            case TYPE_DISPATCH_CHANNEL:
                f = DispatchChannelFeed.fromJSON(json);
                break;
            case TYPE_VOICE_ANCHOR:
                f = VoiceAnchorFeed.fromJSON(json);
                break;
            default:
                // Catches every unlisted value, passing the raw type along so it is not lost.
                f = UnKnwonFeed.fromJSON(json, type);
                break;
        }
        // Shared fields are copied only when both the nested "feed" object and a parsed feed
        // exist; prohibit_play_in_list defaults to false.
        JSONObject feedObj = json.optJSONObject("feed");
        if (null != feedObj && null != f) {
            f.relateid = feedObj.optString("relateid");
            f.tjdot = feedObj.optString("tjdot");
            f.prohibit_play_in_list = feedObj.optBoolean("prohibit_play_in_list", false);
        }
        if (f != null) {
            // For example, "class":1 gives STYLE_CLASS_BIG, and a missing key gives
            // STYLE_CLASS_NORMAL (0).
            f.styleClass = json.optInt("class", BaseFeed.STYLE_CLASS_NORMAL);
        }
        return f;
    }

    /**
     * Consumes the leading type int, so each subclass constructor receives the parcel positioned
     * at the data after it, starting with relateid and tjdot.
     */
    public static BaseFeed getConcreteClass(Parcel in) {
        int type = in.readInt();

        switch (type) {
            case TYPE_LIVE:
                return new LiveFeed(in, type);
            case TYPE_VOICE:
                return new VoiceFeed(in, type);
            case TYPE_REPLAY:
                return new ReplayFeed(in, type);
            case TYPE_IMAGE:
                return new ImageFeed(in, type);
            case TYPE_VIDEO:
                return new VideoFeed(in, type);
            case TYPE_FORWARD:
                return new ForwardFeed(in, type);
            case TYPE_ACTIVITY:
                return new ActivityInfo(in, type);
            case TYPE_HOT_ACTIVITY:
                return new BannerInfo(in, type);
            case TYPE_REPLAY_COLLECTION:
                return new ReplayCollectionInfo(in, type);
            case TYPE_ID_VIDEO:
                return new IDVideoFeed(in, type);
            // Only TYPE_ACTION_ICONS maps to ActionFeed here. Types 22, 27, 15, 24 and 26, which
            // fromJSON parses, reach the default branch and come back as UnKnwonFeed.
            case TYPE_ACTION_ICONS:
                return new ActionFeed(in, type);
            case TYPE_ACTIVITY_BANNER:
                return new ActivityBannerFeed(in, type);
            case TYPE_DIVIDER:
                return new DividerFeed(in, type);
            case TYPE_VOTE:
                return new VoteFeed(in, type);
            case TYPE_TEXT:
                return new TextFeed(in, type);
            case TYPE_HEADLINE:
                return new HeadLineFeed(in, type);
            case TYPE_TAGS_BANNER:
                return new TagsBannerFeed(in, type);
            case TYPE_WEB_DYNAMIC:
                return new WebDynamicFeed(in, type);
            default:
                return new UnKnwonFeed(in, type);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type must come first because getConcreteClass reads it before anything else. Only these
        // three fields are written at this level; styleClass, prohibit_play_in_list and the other
        // flags are not.
        dest.writeInt(type);
        dest.writeString(relateid);
        dest.writeString(tjdot);
    }

    public static final Creator<BaseFeed> CREATOR = new Creator<BaseFeed>() {
        @Override
        public BaseFeed createFromParcel(Parcel in) {
            // Declared for BaseFeed, so reading a BaseFeed-typed parcel produces the concrete
            // subclass chosen by the stored type.
            return BaseFeed.getConcreteClass(in);
        }

        @Override
        public BaseFeed[] newArray(int size) {
            return new BaseFeed[size];
        }
    };

    /**
     * Reads relateid then tjdot, matching writeToParcel after the type int. Type is not set here;
     * subclass constructors receive it as a separate argument.
     */
    protected BaseFeed(Parcel in) {
        relateid = in.readString();
        tjdot = in.readString();
    }

    public BaseFeed() {
    }
}
