package com.bralefen.mytaskredpoint;

import android.view.View;
import android.widget.TextView;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.user.UserUtilsLite;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The red point that counts the viewer's unclaimed tasks.
 */
public class MyTaskRedPointManager {

    /**
     * Shows the count on the red point, or hides it when there is none.
     */
    public static void updateCountView(int count, TextView view) {
        if (view == null) {
            return;
        }
        if (count > 0) {
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private View taskView;
    private TextView redPointView;

    /** The live room's task button and its red point, which counts the missions whose reward waits to be claimed. */
    public MyTaskRedPointManager(View taskView, TextView redPointView) {
        this.taskView = taskView;
        this.redPointView = redPointView;
    }

    /**
     * Asks the task panel's missions (GET /mission/list for the live panel) and counts on the red
     * point those completed (mission_status 1) whose reward is not claimed (reward_status 0).
     * source says why (0: the room asked; else a RedPointEventBus's type).
     */
    public void requestAll(int source) {
        if (redPointView == null || !UserUtilsLite.isLogin()) {
            return;
        }
        JsonRequest request = new JsonRequest(HttpRequest.GET, HttpConstant.Mission.LIST, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                JSONArray tabs = data == null ? null : data.optJSONArray("tabs");
                int count = 0;
                for (int i = 0; tabs != null && i < tabs.length(); i++) {
                    JSONArray missions = tabs.optJSONObject(i).optJSONArray("missions");
                    for (int j = 0; missions != null && j < missions.length(); j++) {
                        JSONObject mission = missions.optJSONObject(j);
                        if (mission.optInt("mission_status") == 1 && mission.optInt("reward_status") == 0) {
                            count++;
                        }
                    }
                }
                updateCountView(count, redPointView);
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
            }
        });
        request.addGetParameter("uid", UserUtilsLite.getUserId());
        request.addGetParameter("living_panel", "1");
        HttpClient.addRequest(request);
    }

    /** The room is left: counts arriving later show nowhere. */
    public void release() {
        taskView = null;
        redPointView = null;
    }
}
