package com.bralefen.profile.loader;

import com.bralefen.bean.AuchorBean;
import com.bralefen.network.Request.ModelAdapterRequest;
import com.engine.utils.JSONUtils;

import org.json.JSONObject;

/** Reads a user's profile from the envelope's data. */
public class AuchorBeanParser implements ModelAdapterRequest.Parser<AuchorBean> {
    @Override
    public AuchorBean parse(JSONObject data) {
        return JSONUtils.parseObject(AuchorBean.class, data.toString());
    }
}
