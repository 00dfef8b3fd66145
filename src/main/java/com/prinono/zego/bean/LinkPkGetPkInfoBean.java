package com.prinono.zego.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bralefen.push.bean.BasePushMessage;
import com.engine.utils.JSONUtils;

import java.util.List;

/** A link-PK's state change (types 106 to 111). */
public class LinkPkGetPkInfoBean extends BasePushMessage implements Parcelable {
    /** The live whose PK this is. */
    private String liveid;
    private int pk_method;
    private ContextBean context;
    /** The uid of the player a gift supports, set from the gift; empty when none. */
    private String support_player;
    /** The PK's state (3: stopped) and the state it goes to next. */
    private int status;
    private int new_status;
    /** The uid of the anchor the push is about (who refused or cancelled an invite). */
    private String player;
    /** Whether the invite starts at once, with no dialog. */
    private boolean fast_start;
    /** The tip shown when the PK ends. */
    public String dialog;

    /** The state of a stopped PK. */
    public static final int STATUS_STOPPED = 3;

    public int getStatus() {
        return status;
    }

    public int getNew_status() {
        return new_status;
    }

    public String getPlayer() {
        return player;
    }

    public boolean isFastStart() {
        return fast_start;
    }

    /** Whether the PK was stopped (rather than ended). */
    public boolean isStopPk() {
        return status == STATUS_STOPPED;
    }

    public String getLiveid() {
        return liveid;
    }

    public int getPkMethod() {
        return pk_method;
    }

    public ContextBean getContext() {
        return context;
    }

    public void setSupport_player(String support_player) {
        this.support_player = support_player;
    }

    public boolean hasSupportPlayer() {
        return !TextUtils.isEmpty(support_player);
    }

    /** The PK side of the supported player, or null when there is none or it is not in the PK. */
    public ContextBean.PkinfoBean getSupportPkinfoBean() {
        if (!hasSupportPlayer() || context == null || context.pkinfo == null) {
            return null;
        }
        for (ContextBean.PkinfoBean info : context.pkinfo) {
            if (info != null && TextUtils.equals(support_player, info.uid)) {
                return info;
            }
        }
        return null;
    }

    /** Whether roomId is this PK's live or the live of one of its sides. */
    public boolean isRoomInfo(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }
        if (TextUtils.equals(roomId, liveid)) {
            return true;
        }
        if (context != null && context.pkinfo != null) {
            for (ContextBean.PkinfoBean info : context.pkinfo) {
                if (info != null && TextUtils.equals(roomId, info.liveid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The PK's body: its sides and the state of its gift game. */
    public static class ContextBean {
        private List<PkinfoBean> pkinfo;
        public GiftInfoBean gift_info;

        public List<PkinfoBean> getPkinfo() {
            return pkinfo;
        }

        /** One side of the PK: its anchor and live. */
        public static class PkinfoBean {
            private String uid;
            private String liveid;

            public String getUid() {
                return uid;
            }

            public String getLiveid() {
                return liveid;
            }

            /** The side's score in the PK. */
            private int score;

            public int getScore() {
                return score;
            }

            /** The side's anchor (filled in from the PK's info for gift views). */
            private com.bralefen.bean.AuchorBean auchorBean;

            public com.bralefen.bean.AuchorBean getAuchorBean() {
                return auchorBean;
            }

            public void setAuchorBean(com.bralefen.bean.AuchorBean auchorBean) {
                this.auchorBean = auchorBean;
            }
        }

        public static class GiftInfoBean {
            public int game_status;
        }

        /** The PK's topic, as the link_pk_topic sync brings it. */
        public static class PkInfoOutBean {
            public String pkid;
            public String topic;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The bean travels as its JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSONUtils.toJsonString(this));
    }

    public static final Creator<LinkPkGetPkInfoBean> CREATOR = new Creator<LinkPkGetPkInfoBean>() {
        @Override
        public LinkPkGetPkInfoBean createFromParcel(Parcel source) {
            LinkPkGetPkInfoBean bean = JSONUtils.parseObject(LinkPkGetPkInfoBean.class, source.readString());
            return bean != null ? bean : new LinkPkGetPkInfoBean();
        }

        @Override
        public LinkPkGetPkInfoBean[] newArray(int size) {
            return new LinkPkGetPkInfoBean[size];
        }
    };

    /** A push's "extends" is the PK's JSON: the PK's fields are read from it. */
    @Override
    public void parse(org.json.JSONObject json) {
        super.parse(json);
        LinkPkGetPkInfoBean read = json == null ? null : JSONUtils.parseObject(LinkPkGetPkInfoBean.class, json.toString());
        if (read != null) {
            liveid = read.liveid;
            pk_method = read.pk_method;
            context = read.context;
            support_player = read.support_player;
            status = read.status;
            new_status = read.new_status;
            player = read.player;
            fast_start = read.fast_start;
            dialog = read.dialog;
            pkid = read.pkid;
            linkid = read.linkid;
            time_left = read.time_left;
        }
    }

    /** The PK's id and the link it runs on. */
    private String pkid;
    private String linkid;

    public String getPkId() {
        return pkid;
    }

    public String getLinkId() {
        return linkid;
    }

    public String getSupport_player() {
        return support_player;
    }

    /** The PK side of the player uid, or null when uid is not in the PK. */
    public ContextBean.PkinfoBean getSupportPkinfoBean(String uid) {
        if (TextUtils.isEmpty(uid) || context == null || context.pkinfo == null) {
            return null;
        }
        for (ContextBean.PkinfoBean info : context.pkinfo) {
            if (info != null && TextUtils.equals(uid, info.uid)) {
                return info;
            }
        }
        return null;
    }

    /** The seconds left of the PK (status 1) or of its punishment (status 2). */
    private int time_left;

    public int getTimeLeft() {
        return time_left;
    }
}
