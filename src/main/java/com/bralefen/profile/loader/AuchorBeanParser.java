package com.bralefen.profile.loader;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.feed.IParser;
import com.engine.utils.JSONUtils;

import org.json.JSONObject;

/** Reads a user's profile (the data of /user/getUserInfo) as an AuchorBean; no data gives null. */
public class AuchorBeanParser implements IParser<AuchorBean> {
    @Override
    public AuchorBean parse(JSONObject data) {
        return data == null ? null : JSONUtils.parseObject(AuchorBean.class, data.toString());
    }
}
