package com.bralefen.bean.feed;

import org.json.JSONObject;

/** Reads a model out of the JSON object a reply holds (the envelope's data). */
public interface IParser<T> {
    T parse(JSONObject jsonObject);
}
