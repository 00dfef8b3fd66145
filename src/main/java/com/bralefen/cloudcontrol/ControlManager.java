package com.bralefen.cloudcontrol;

import com.bralefen.cloudcontrol.info.ControlDBInfo;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's cloud control: entries by key, fetched from the server once and kept. */
public class ControlManager {
    /** One entry: get key; data is {key, value}. */
    public static final String CONFIG_URL = "https://" + HttpConstant.HOST + "/cloudcontrol/get";
    private static final ControlManager INSTANCE = new ControlManager();
    private final Map<String, ControlDBInfo> cache = new ConcurrentHashMap<>();

    public static ControlManager getInstance() {
        return INSTANCE;
    }

    /** The entry of this key, kept or fetched; the processor hears null when the server has none. */
    public void getConfig(String key, CallbackOnlyProcessor processor) {
        ControlDBInfo kept = cache.get(key);
        if (kept != null) {
            processor.onResult(kept);
            return;
        }
        ModelRequest<ControlDBInfo> request = new ModelRequest<>(0, CONFIG_URL, new ModelRequestListener<ControlDBInfo>() {
            @Override
            public void onAsyncResponse(ControlDBInfo bean) {
            }

            @Override
            public void onResponse(ControlDBInfo bean) {
                if (bean != null && bean.value != null) cache.put(key, bean);
                processor.onResult(bean);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, ControlDBInfo bean) {
                processor.onResult(null);
            }
        });
        request.addGetParameter("key", key);
        HttpClient.addRequest(request);
    }

    /** A value holding a JSON array of strings, as a list; null when it is not one. */
    public static ArrayList<String> parseStringList(String value) {
        try {
            JSONArray array = new JSONArray(value);
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
