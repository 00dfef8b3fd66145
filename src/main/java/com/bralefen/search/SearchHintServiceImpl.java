package com.bralefen.search;

import android.content.Context;
import android.text.TextUtils;

import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.HttpListener;
import com.bralefen.network.Request.StringRequest;

import org.json.JSONObject;

/**
 * The keyword the search box suggests (its hint) and where it leads: a link to open when that
 * keyword is searched, and whether the search screen then closes (direct jump). The server's
 * hint is kept in the preferences; the first read of each run asks the server for a fresh one,
 * which the next search screen shows.
 */
public class SearchHintServiceImpl {
    public static final SearchHintServiceImpl INSTANCE = new SearchHintServiceImpl();
    static final String PREF_KEY = "search_hint";

    private boolean refreshed;

    private SearchHintServiceImpl() {
    }

    /** The hint keyword, "" when the server gave none yet. */
    public String getHint(Context context) {
        refreshOnce();
        return kept().optString("word");
    }

    /** The link the hint keyword opens, "" for none. */
    public String getJumpUrl() {
        return kept().optString("jump_url");
    }

    /** Whether searching the hint keyword only opens its link and closes the search. */
    public boolean isDirectJump() {
        return kept().optBoolean("direct_jump");
    }

    private JSONObject kept() {
        String saved = PreferenceManagerLite.getStringPref(PREF_KEY);
        try {
            return TextUtils.isEmpty(saved) ? new JSONObject() : new JSONObject(saved);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private synchronized void refreshOnce() {
        if (refreshed) {
            return;
        }
        refreshed = true;
        HttpClient.addRequest(new StringRequest(HttpRequest.GET, HttpConstant.SEARCH.HINT, new HttpListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject envelope = new JSONObject(response);
                    JSONObject data = envelope.optJSONObject("data");
                    if (envelope.optInt("errno", -1) == 0 && data != null) {
                        PreferenceManagerLite.putStringPref(PREF_KEY, data.toString());
                    }
                } catch (Exception ignored) {
                    // An unreadable answer keeps the hint we had.
                }
            }

            @Override
            public void onFailure(HttpError error) {
                synchronized (SearchHintServiceImpl.this) {
                    refreshed = false;
                }
            }
        }));
    }
}
