/*
 * Base page for a profile tab that lists post texts. onCreateView builds the list and adapter and
 * starts the first refreshData. refreshData GETs PROFILE_FEEDS with uid() and kind(), then
 * replaces the adapter's rows with each feed's "content" and reports the count through onCount.
 * Subclasses supply kind and may override onCount. refreshData, scrollToTop and setPullEnabled do
 * nothing until the view exists.
 */
package com.bralefen.profile.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragment;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a profile that lists the user's posts of one kind (PROFILE_FEEDS with the uid and
 * the kind), one line each, or says there are none.
 */
public abstract class ProfileFeedListFragment extends BaseFragment implements MeFragmentListener {
    protected ListView listView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    private boolean headerExpanded = true;

    /** The kind of posts the page lists: "works" or "dynamic". */
    protected abstract String kind();

    /** The posts were counted. */
    protected void onCount(int count) {
    }

    protected String uid() {
        // Returns null when the fragment has no arguments or no "uid" among them.
        return getArguments() == null ? null : getArguments().getString("uid");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.profile_feed_list, container, false);
        listView = root.findViewById(R.id.profile_feed_list);
        emptyView = root.findViewById(R.id.profile_feed_empty);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // The empty view shows while the adapter has no rows, so it is also visible before the
        // first response arrives.
        listView.setEmptyView(emptyView);
        // The adapter exists by now, so this first call passes the null check in refreshData.
        refreshData();
        return root;
    }

    @Override
    public void refreshData() {
        // Before onCreateView there is no adapter to fill, so early calls such as
        // onNobleStateChanged send no request.
        if (adapter == null) {
            return;
        }
        JsonRequest request = new JsonRequest(HttpConstant.Profile.PROFILE_FEEDS, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Nothing on the page is changed once isInvalid() returns true.
                if (isInvalid()) {
                    return;
                }
                // A response without data or feeds yields no lines, which empties the list and
                // reports 0.
                JSONArray feeds = response.optJSONObject("data") == null ? null : response.optJSONObject("data").optJSONArray("feeds");
                List<String> lines = new ArrayList<>();
                for (int i = 0; feeds != null && i < feeds.length(); i++) {
                    lines.add(feeds.optJSONObject(i).optString("content"));
                }
                // Clearing first makes each refresh replace the rows rather than append to them: 3
                // old rows and 2 new feeds give 2 rows and onCount(2).
                adapter.clear();
                adapter.addAll(lines);
                onCount(lines.size());
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
            }
        });
        request.addGetParameter("uid", uid());
        request.addGetParameter("kind", kind());
        HttpClient.addRequest(request);
    }

    @Override
    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /** Whether the profile's header shows in full above the page. */
    public void setHeaderExpanded(boolean expanded) {
        headerExpanded = expanded;
    }

    @Override
    public void setPullEnabled(boolean enabled) {
        if (listView != null) {
            // The pull switch is the list's nested scrolling flag.
            listView.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public void onNobleStateChanged() {
        refreshData();
    }
}
