/*
 * Collects the goods ids from a pushed array into a list after the base fields.
 */
package com.bralefen.push.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The host's virtual goods in use changed (type 295): their ids. */
public class PushVirtualUseNotice extends BasePushMessage {
    public List<String> goodsIds;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        JSONArray ids = json == null ? null : json.optJSONArray("goods_ids");
        // Without an array, goodsIds is untouched (null on a new bean); otherwise it is replaced
        // whole.
        if (ids != null) {
            goodsIds = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                goodsIds.add(ids.optString(i));
            }
        }
    }
}
