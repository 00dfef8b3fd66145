package com.bralefen.search.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.StringRequest;
import com.bralefen.search.SearchActivity;
import com.bralefen.search.adapter.SearchKeyResultAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions panel of the search screen: while the user types it asks the server for
 * keywords that fit the text and lists them; a tap on one searches it (through the activity).
 * Text that the search itself puts in the box (setSearching) asks for nothing.
 */
public class SearchAssociatesView extends FrameLayout {
    private ListView listView;
    private final SearchKeyResultAdapter adapter = new SearchKeyResultAdapter();
    private SearchActivity activity;
    private boolean searching;
    /** The text the latest request was for; answers for older text are dropped. */
    private String pending = "";

    public SearchAssociatesView(Context context) {
        super(context);
    }

    public SearchAssociatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        listView = new ListView(getContext());
        listView.setId(cn.ruzuo.hj.R.id.search_suggest_list);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Suggestion taps go to the activity, and scrolling the list hides its keyboard. */
    public void attach(SearchActivity activity) {
        this.activity = activity;
        adapter.setOnItemClickListener(activity);
        listView.setOnScrollListener(activity);
    }

    public void clear() {
        pending = "";
        adapter.clear();
    }

    /** The next change of the text comes from a search, not from typing. */
    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public void updateInput(Editable s) {
        if (searching) {
            searching = false;
            if (activity != null) {
                activity.resetToInput();
            }
            return;
        }
        final String key = s == null ? "" : s.toString().trim();
        if (key.isEmpty()) {
            clear();
            if (getVisibility() == VISIBLE && activity != null) {
                activity.showDefaultFragment();
            }
            return;
        }
        if (activity != null) {
            activity.showAssociates();
        }
        pending = key;
        StringRequest request = new StringRequest(HttpRequest.GET, HttpConstant.SEARCH.SUGGEST, new HttpListener<String>() {
            @Override
            public void onResponse(String response) {
                if (!key.equals(pending)) {
                    return;
                }
                List<String> keys = new ArrayList<>();
                try {
                    JSONObject envelope = new JSONObject(response);
                    JSONArray list = envelope.optJSONObject("data") == null ? null
                            : envelope.getJSONObject("data").optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        keys.add(list.getString(i));
                    }
                } catch (Exception ignored) {
                    // An unreadable answer suggests nothing.
                }
                adapter.setData(key, keys);
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
        request.addGetParameter("keyword", key);
        HttpClient.addRequest(request);
    }
}
