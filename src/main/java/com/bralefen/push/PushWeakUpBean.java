package com.bralefen.push;

import com.bralefen.push.bean.BasePushMessage;

import org.json.JSONObject;

/**
 * A push that brings the user back (types 83 and 85): the link it opens, its headline and logo.
 */
public class PushWeakUpBean extends BasePushMessage {
    public String scheme;
    public String headline;
    public String logo;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        scheme = json.optString("scheme", scheme);
        headline = json.optString("headline", headline);
        logo = json.optString("logo", logo);
    }
}
