package com.bralefen.lashou;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.lashou.bean.LashouSubscriptDefaultBean;
import com.bralefen.lashou.bean.LashouSubscriptTangramBean;
import com.prinono.zego.MultiSyncData;
import com.prinono.zego.SyncValue;
import com.prinono.zego.bean.Icon_list;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity subscripts of the live being watched, and the timer that counts their time down.
 */
public class LashouSubscriptManager {
    private static final LashouSubscriptManager INSTANCE = new LashouSubscriptManager();
    private final List<LashouSubscriptDefaultBean> subscripts = new ArrayList<>();
    private final Handler countdown = new Handler(Looper.getMainLooper());

    public static LashouSubscriptManager getInstance() {
        return INSTANCE;
    }

    /** Another live is shown: its subscripts come anew. */
    public synchronized void clear() {
        subscripts.clear();
        icons.clear();
    }

    /** The room closed: the subscripts and their countdown stop. */
    public synchronized void release() {
        clear();
        countdown.removeCallbacksAndMessages(null);
    }

    private final List<Icon_list> icons = new ArrayList<>();

    /** An activity icon the room shows (one per activity: a second of the same activity is left out). */
    public synchronized void addSubscript(Icon_list icon) {
        if (icon != null && indexOf(icon.activity_id) < 0) {
            icons.add(icon);
        }
    }

    /** An activity icon changed: it replaces the one of its activity (or comes in). */
    public synchronized void updateSubscript(Icon_list icon) {
        if (icon == null) {
            return;
        }
        int at = indexOf(icon.activity_id);
        if (at < 0) {
            icons.add(icon);
        } else {
            icons.set(at, icon);
        }
    }

    private int indexOf(int activityId) {
        for (int i = 0; i < icons.size(); i++) {
            if (icons.get(i).activity_id == activityId) {
                return i;
            }
        }
        return -1;
    }

    /** The subscripts of an "activity_icon" sync value ({version, interval, list}), tangram ones left out. */
    public static List<LashouSubscriptDefaultBean> parseDefaultSubscripts(MultiSyncData data, SyncValue value) throws JSONException {
        List<LashouSubscriptDefaultBean> list = new ArrayList<>();
        for (LashouSubscriptDefaultBean bean : parse(data, value)) {
            if (!(bean instanceof LashouSubscriptTangramBean)) {
                list.add(bean);
            }
        }
        return list;
    }

    /** The tangram subscripts of an "activity_icon_new" sync value ({version, interval, list}). */
    public static List<LashouSubscriptTangramBean> parseTangramSubscripts(MultiSyncData data, SyncValue value) throws JSONException {
        List<LashouSubscriptTangramBean> list = new ArrayList<>();
        for (LashouSubscriptDefaultBean bean : parse(data, value)) {
            if (bean instanceof LashouSubscriptTangramBean) {
                list.add((LashouSubscriptTangramBean) bean);
            }
        }
        return list;
    }

    private static List<LashouSubscriptDefaultBean> parse(MultiSyncData data, SyncValue value) throws JSONException {
        List<LashouSubscriptDefaultBean> list = new ArrayList<>();
        JSONArray array = new JSONObject(value.getRawValue()).optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            LashouSubscriptDefaultBean bean = LashouSubscriptDefaultBean.parseSubscriptBean(array.optJSONObject(i), data.getServerTime());
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }
}
