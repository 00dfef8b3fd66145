/*
 * Shows a plain list of nicknames for the uid and type given in the intent. onCreate builds the
 * list and fires a GET to FOLLOW_LIST with uid and type. The response appends each user's nickname
 * to the adapter and their uid to uids. A tap maps the row position back to uids to open that
 * profile.
 */
package com.bralefen.profile.follow;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.profile.ta.PersonalActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The users someone follows (type "follows") or their fans ("fans"), from FOLLOW_LIST; a tap on
 * one opens their profile.
 */
public class FollowListActivity extends BaseFragmentActivity {
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_FOLLOWS = "follows";
    public static final String TYPE_FANS = "fans";

    /**
     * Kept parallel to the adapter: both are appended in the same loop, so index i here is the
     * same user as row i in the list.
     */
    private final List<String> uids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_list);
        final String type = getIntent().getStringExtra(EXTRA_TYPE);
        ((TextView) findViewById(R.id.follow_list_title)).setText(TYPE_FANS.equals(type) ? R.string.follow_list_fans : R.string.follow_list_follows);
        final ListView list = findViewById(R.id.follow_list);
        // The empty view shows whenever the adapter has no rows, which is also the case before the
        // response arrives and after a failure.
        list.setEmptyView(findViewById(R.id.follow_list_empty));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                PersonalActivity.startPersonalActivity(this, uids.get(position), "follow_list", 0));
        JsonRequest request = new JsonRequest(HttpConstant.Profile.FOLLOW_LIST, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                JSONArray users = data == null ? null : data.optJSONArray("users");
                // A missing data object or users array leaves the list empty; entries are appended
                // after any existing rows.
                for (int i = 0; users != null && i < users.length(); i++) {
                    uids.add(users.optJSONObject(i).optString("uid"));
                    adapter.add(users.optJSONObject(i).optString("nickname"));
                }
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                // The server's error text is shown as it is, and the list stays unchanged.
                Toast.makeText(FollowListActivity.this, errString, Toast.LENGTH_SHORT).show();
            }
        });
        request.addGetParameter("uid", getIntent().getStringExtra(EXTRA_UID));
        request.addGetParameter("type", type);
        HttpClient.addRequest(request);
    }
}
