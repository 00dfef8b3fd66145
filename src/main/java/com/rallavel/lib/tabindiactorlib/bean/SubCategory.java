package com.rallavel.lib.tabindiactorlib.bean;

import org.json.JSONObject;

/** A sub-tab of a category: its rank name and title. */
public class SubCategory {
    public String rank_name;
    public String name;

    public static SubCategory fromJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        SubCategory sub = new SubCategory();
        sub.rank_name = json.optString("rank_name");
        sub.name = json.optString("name");
        return sub;
    }
}
