/*
 * Parses a JSON subscript message into one of several bean classes chosen by its numeric type, and
 * carries the base fields across Parcels. parseSubscriptBean picks the class and lets Gson fill
 * it. It then stamps the caller's server time and recurses into the nested "before" object, so a
 * chain of earlier states shares that time. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.bralefen.lashou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.engine.logfile.LogManager;
import com.engine.utils.JSONUtils;
import com.google.gson.Gson;
import com.prinono.zego.bean.Icon_list;

import org.json.JSONObject;

public class LashouSubscriptDefaultBean implements Parcelable {

    public static final int STATE_TYPE = 1000;

    public static final Creator<LashouSubscriptDefaultBean> CREATOR = new Creator<LashouSubscriptDefaultBean>() {
        @Override
        public LashouSubscriptDefaultBean createFromParcel(Parcel source) {
            return new LashouSubscriptDefaultBean(source);
        }

        @Override
        public LashouSubscriptDefaultBean[] newArray(int size) {
            return new LashouSubscriptDefaultBean[size];
        }
    };

    public int type;
    public int activity_id;
    public long liveid;
    public int version;
    public int subversion;
    public int time;
    public long serverTime;
    public LashouSubscriptDefaultBean before;


    /**
     * Returns null for a null object, an unknown type or a Gson failure. Example:
     * {"type":1002,"before":{"type":1000}} yields a LashouSubscriptPKBean whose before is a base
     * bean, both with serverTime set to the argument.
     */
    public static LashouSubscriptDefaultBean parseSubscriptBean(JSONObject object, long serverTime) {
        if (object == null) {
            return null;
        }

        Class<? extends LashouSubscriptDefaultBean> clazz = null;

        // optInt gives 0 when type is missing, which matches no case, so the method returns null.
        int type = object.optInt("type");
        switch (type) {
            case LashouSubscriptDefaultBean.STATE_TYPE:
                clazz = LashouSubscriptDefaultBean.class;
                break;
            case 1001:
                clazz = LashouSubscriptThreeRawBean.class;
                break;
            case 1002:
                clazz = LashouSubscriptPKBean.class;
                break;
            case 1003:
                clazz = LashouSubscriptAvatarBean.class;
                break;
            case 1004:
                clazz = LashouSubscriptTangramBean.class;
                break;
        }

        if (clazz == null) {
            return null;
        }

        LashouSubscriptDefaultBean bean = null;

        try {
            bean = new Gson().fromJson(object.toString(), clazz);
            if (bean instanceof LashouSubscriptTangramBean) {
                LashouSubscriptTangramBean tangramBean = (LashouSubscriptTangramBean) bean;
                // The tangram subclass also gets a second object, of type Icon_list, parsed from
                // the same JSON text.
                tangramBean.mScriptBean = JSONUtils.fromJson(Icon_list.class, object.toString());
            }
        } catch (Exception e) {
            // Errors are logged, not thrown; bean keeps whatever was assigned before the failure,
            // so a Gson failure returns null.
            LogManager.getInstance2().logException("LashouSubscriptDefaultBean", e);
        }
        if (bean != null) {
            bean.serverTime = serverTime;
            // Recursion stops when "before" is absent, since optJSONObject then gives null.
            bean.before = parseSubscriptBean(object.optJSONObject("before"), serverTime);
        }
        return bean;
    }

    @Override
    public String toString() {
        return "LashouSubscriptDefaultBean{" +
                "type=" + type +
                ", activity_id=" + activity_id +
                ", liveid=" + liveid +
                ", version=" + version +
                ", subversion=" + subversion +
                ", time=" + time +
                ", serverTime=" + serverTime +
                ", before=" + before +
                '}';
    }

    public LashouSubscriptDefaultBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.activity_id);
        dest.writeLong(this.liveid);
        dest.writeInt(this.version);
        dest.writeInt(this.subversion);
        dest.writeInt(this.time);
        dest.writeLong(this.serverTime);
        // The nested bean is written last, and the Parcel constructor reads it back in the same
        // position.
        dest.writeParcelable(this.before, flags);
    }

    protected LashouSubscriptDefaultBean(Parcel in) {
        this.type = in.readInt();
        this.activity_id = in.readInt();
        this.liveid = in.readLong();
        this.version = in.readInt();
        this.subversion = in.readInt();
        this.time = in.readInt();
        this.serverTime = in.readLong();
        this.before = in.readParcelable(LashouSubscriptDefaultBean.class.getClassLoader());
    }
}
