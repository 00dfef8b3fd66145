package com.bralefen.live.utils;

import android.content.Context;

import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomBackgroundBean;
import com.engine.utils.JSONUtils;

import java.util.List;

/** Lists kept on the phone as JSON in preferences: the audio live's backgrounds the host chose, latest first. */
public class ListDataSave {
    private static final String PREFS = "list_data_save";
    private static final String BACKGROUNDS = "proom_backgrounds";

    public static List<PRoomBackgroundBean> getBackgroundList(Context context) {
        return JSONUtils.parseList(PRoomBackgroundBean[].class, context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(BACKGROUNDS, null));
    }

    /** Puts the background first in the list (once: an earlier entry of its id goes). */
    public static void saveBackground(Context context, PRoomBackgroundBean bean) {
        List<PRoomBackgroundBean> list = getBackgroundList(context);
        list.removeIf(b -> b.id != null && b.id.equals(bean.id));
        list.add(0, bean);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(BACKGROUNDS, JSONUtils.toJsonString(list)).apply();
    }
}
