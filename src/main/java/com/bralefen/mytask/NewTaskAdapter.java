/*
 * Holds its rows as a flat list of mission beans in Container, refilled or appended from a tab's
 * TaskSession, and picks the card or the row layout by each mission's special field. A row's
 * button sends a claim request; on success the bean itself is marked claimed, its row redrawn, the
 * listener told, and a rewards dialog shown from the answer's data. The newbie card instead calls
 * back for a fresh read of the whole mission list, from which only that mission's stage and
 * statuses are copied.
 */
package com.bralefen.mytask;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.main.feed.RecyclerListViewWrapper;
import com.bralefen.mytask.bean.NewMissionBean;
import com.bralefen.mytask.bean.TaskRewardBean;
import com.bralefen.mytask.bean.TaskSession;
import com.bralefen.mytask.view.TaskRewardsDialog;
import com.bralefen.mytaskcenter.view.NewUserItemView;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ToastUtils;
import com.engine.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The missions of a task panel's tab: the newbie mission ("newbie") as its card (NewUserItemView),
 * every other one as a row with its title, text, reward and its button (claim when done and not
 * claimed). A claim goes to the server; the mission shows claimed, the listener hears it.
 */
public class NewTaskAdapter extends RecyclerListViewWrapper.RefreshAdapter<TaskSession, TaskSession> {
    /**
     * View types chosen in getItemViewType from special: "newbie" gives the card, any other value,
     * null included, gives the row.
     */
    private static final int TYPE_MISSION = 0;
    private static final int TYPE_NEWBIE = 1;

    /** Hears how a claim ended; refreshAllData(true) when the counts of others are stale too. */
    public interface ITaskAdatperReceivedAwardListener {
        void onReceiveFailed();

        void onReceiveSuccess();

        void refreshAllData(boolean b);
    }

    /** What the list shows, in order. */
    public static class Container {
        /**
         * Typed as Object, yet this adapter only adds NewMissionBean items, which getItemViewType
         * and onBindViewHolder rely on when they cast.
         */
        public final List<Object> items = new ArrayList<>();

        /** The position of the mission with this id, or -1. */
        public int positionOfMission(int missionId) {
            // Returns the first position whose mission has the id; entries of other types are
            // skipped.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof NewMissionBean && ((NewMissionBean) items.get(i)).id == missionId) {
                    return i;
                }
            }
            return -1;
        }
    }

    private final Container container = new Container();
    private final Activity activity;
    /**
     * Sent as the claim's page parameter and passed to the newbie card.
     */
    private final String from;
    /**
     * Picks the dark or the light title colour of a row.
     */
    private final boolean dark;
    private ITaskAdatperReceivedAwardListener awardListener;

    public NewTaskAdapter(RecyclerListViewWrapper<TaskSession, TaskSession> wrapper, Activity activity, String from, boolean dark) {
        this.activity = activity;
        this.from = from;
        this.dark = dark;
    }

    public Container getContainer() {
        return container;
    }

    public void setAwardListener(ITaskAdatperReceivedAwardListener listener) {
        this.awardListener = listener;
    }

    @Override
    public void setRefreshData(TaskSession data) {
        // Replaces the rows: clears them, then appends through addMoreData, which also redraws.
        container.items.clear();
        addMoreData(data);
    }

    @Override
    public void addMoreData(TaskSession data) {
        if (data != null && data.missions != null) {
            // Missions are appended as given, with no check for ids already shown; a null session
            // or list still triggers the full redraw below.
            container.items.addAll(data.missions);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return container.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TextUtils.equals(((NewMissionBean) container.items.get(position)).special, "newbie") ? TYPE_NEWBIE : TYPE_MISSION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == TYPE_NEWBIE ? new NewUserItemView(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.task_mission_item, parent, false);
        // Full width and content height for both kinds; this replaces the params the inflated row
        // got from its layout.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewMissionBean mission = (NewMissionBean) container.items.get(position);
        // The card is told apart by its view class here, which matches the view type chosen for
        // it.
        if (holder.itemView instanceof NewUserItemView) {
            NewUserItemView card = (NewUserItemView) holder.itemView;
            card.setPage(from);
            // The card gets a callback that re-reads this mission from the server.
            card.bindMission(mission, () -> reloadMission(mission));
            return;
        }
        View item = holder.itemView;
        TextView title = item.findViewById(R.id.task_title);
        title.setText(mission.title);
        title.setTextColor(item.getResources().getColor(dark ? R.color.task_text_dark : R.color.task_text));
        ((TextView) item.findViewById(R.id.task_desc)).setText(mission.desc);
        ((TextView) item.findViewById(R.id.task_reward)).setText(mission.reward);
        TextView button = item.findViewById(R.id.task_button);
        // A mission can be claimed when its reward is unclaimed (reward_status 0) and it is done
        // (mission_status 1), or, for "signin", whatever its mission status: a signin with both
        // statuses 0 shows the claim label.
        boolean claimable = mission.reward_status == 0 && (mission.mission_status == 1 || TextUtils.equals(mission.special, "signin"));
        // The claimed label wins over the others: reward_status 1 shows claimed and, as claimable
        // is then false, a disabled button.
        button.setText(mission.reward_status == 1 ? R.string.task_claimed : claimable ? R.string.task_claim : R.string.task_unfinished);
        button.setEnabled(claimable);
        // Set on every bind; a disabled button does not deliver clicks, so only claimable missions
        // reach claim.
        button.setOnClickListener(v -> claim(mission));
    }

    /** Claims the mission's reward; on success it shows claimed and the reward's dialog. */
    private void claim(NewMissionBean mission) {
        JsonRequest request = new JsonRequest(HttpRequest.GET, HttpConstant.Mission.GET_REWARD, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The shared bean is changed in place, so this row and any later bind show it
                // claimed without a reload.
                mission.reward_status = 1;
                notifyItemChanged(container.items.indexOf(mission));
                if (awardListener != null) {
                    awardListener.onReceiveSuccess();
                    // After a success the other tabs' counts are refreshed too.
                    awardListener.refreshAllData(true);
                }
                // With no data object, String.valueOf yields the text "null"; the dialog is shown
                // only for a parsed bean.
                TaskRewardBean bean = JSONUtils.fromJson(TaskRewardBean.class, String.valueOf(response.optJSONObject("data")));
                // Skipped when a BaseFragmentActivity host reports itself finished; any other kind
                // of activity always gets the dialog.
                if (bean != null && !(activity instanceof BaseFragmentActivity && ((BaseFragmentActivity) activity).isActivityFinished())) {
                    TaskRewardsDialog dialog = new TaskRewardsDialog(activity);
                    dialog.setRewardData(bean, mission.title, false);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                // Falls back to the app's own failure text when the server sends none.
                ToastUtils.showToast(activity, TextUtils.isEmpty(errString) ? activity.getString(R.string.task_claim_failed) : errString);
                if (awardListener != null) {
                    awardListener.onReceiveFailed();
                }
            }
        });
        // The mission is named by its id, and page carries this adapter's from value.
        request.addGetParameter("mission_id", String.valueOf(mission.id));
        request.addGetParameter("page", from);
        HttpClient.addRequest(request);
    }

    /** After the newbie card's reward dialog: reads the mission's stages again from the server. */
    private void reloadMission(NewMissionBean mission) {
        // Reads the same list endpoint as the panel, with only uid as parameter, and searches
        // every tab of the answer for this mission.
        JsonRequest request = new JsonRequest(HttpRequest.GET, HttpConstant.Mission.LIST, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray tabs = response.optJSONObject("data") == null ? null : response.optJSONObject("data").optJSONArray("tabs");
                for (int i = 0; tabs != null && i < tabs.length(); i++) {
                    TaskSession session = JSONUtils.fromJson(TaskSession.class, tabs.optJSONObject(i).toString());
                    for (int j = 0; session.missions != null && j < session.missions.size(); j++) {
                        NewMissionBean fresh = session.missions.get(j);
                        // The first bean with the same id gives the stage and both statuses to the
                        // bound bean; the search then stops, and nothing changes when no tab holds
                        // the id.
                        if (fresh.id == mission.id) {
                            mission.sub_stage = fresh.sub_stage;
                            mission.mission_status = fresh.mission_status;
                            mission.reward_status = fresh.reward_status;
                            notifyItemChanged(container.items.indexOf(mission));
                            if (awardListener != null) {
                                awardListener.refreshAllData(true);
                            }
                            return;
                        }
                    }
                }
            }

            // A failed read leaves the card as it was, with no message.
            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
            }
        });
        request.addGetParameter("uid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }
}
