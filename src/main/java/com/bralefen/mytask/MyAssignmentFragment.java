/*
 * Fetches the panel's tabs from the mission list endpoint each time its view is created, then
 * builds a ViewPager2 of pages with a TabLayout over it. The fragment's boolean arguments, named
 * by the three keys, go into the request as "1" or "0" and into every page. Each page reports its
 * count of rewards to claim through onTaskUpdated, and that count is drawn into its tab's custom
 * view. The starting tab comes from the host activity's intent, not from the arguments.
 */
package com.bralefen.mytask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragment;
import com.bralefen.mytask.bean.NewMissionBean;
import com.bralefen.mytask.bean.TaskSession;
import com.bralefen.mytaskredpoint.MyTaskRedPointManager;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ToastUtils;
import com.engine.utils.JSONUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The task panel: the tabs the server gives (/mission/list), one TaskArrayListFragment each, with a
 * red point counting the tab's rewards to claim. It opens at the tab holding the mission that the
 * activity's intent names (task_mission_id), else at the tab of its task_type.
 */
public class MyAssignmentFragment extends BaseFragment implements TaskArrayListFragment.TaskPageListener {
    /**
     * Argument keys whose boolean values, read by flag, pick which tasks the server lists; the
     * getters let callers build the arguments Bundle with the same names.
     */
    private static final String LIVING_AUTHOR_KEY = "living_room_task";
    private static final String ANCHOR_KEY = "anchor_living_task";
    private static final String LIVING_PANEL_KEY = "living_watch_room_task";

    private final List<TaskSession> sessions = new ArrayList<>();
    private TabLayout tabs;
    private ViewPager2 pager;

    public static MyAssignmentFragment newInstance(Bundle arguments) {
        MyAssignmentFragment fragment = new MyAssignmentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static String getLivingAuthorKey() {
        return LIVING_AUTHOR_KEY;
    }

    public static String getAnchorKey() {
        return ANCHOR_KEY;
    }

    public static String getLivingPanelKey() {
        return LIVING_PANEL_KEY;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_assignment, container, false);
        tabs = view.findViewById(R.id.task_tabs);
        pager = view.findViewById(R.id.task_pager);
        loadTabs();
        return view;
    }

    /**
     * False when there are no arguments or the key is absent, so a bare Bundle sends all three
     * parameters as "0".
     */
    private boolean flag(String key) {
        return getArguments() != null && getArguments().getBoolean(key);
    }

    private void loadTabs() {
        JsonRequest request = new JsonRequest(HttpRequest.GET, HttpConstant.Mission.LIST, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                JSONArray list = data == null ? null : data.optJSONArray("tabs");
                // Cleared before filling, so a second response replaces the tabs rather than
                // adding to them.
                sessions.clear();
                // A response without data or without tabs leaves no sessions, and the pager is
                // then built with zero pages.
                for (int i = 0; list != null && i < list.length(); i++) {
                    sessions.add(JSONUtils.fromJson(TaskSession.class, list.optJSONObject(i).toString()));
                }
                // The answer can arrive after the view was destroyed or the fragment removed; the
                // sessions are still stored, but no tabs are built.
                if (isAdded() && getView() != null) {
                    showTabs();
                }
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                // Checked because getContext is null once the fragment is detached.
                if (isAdded()) {
                    ToastUtils.showToast(getContext(), errString);
                }
            }
        });
        request.addGetParameter("uid", UserUtilsLite.getUserId());
        request.addGetParameter("living_author", flag(LIVING_AUTHOR_KEY) ? "1" : "0");
        request.addGetParameter("anchor", flag(ANCHOR_KEY) ? "1" : "0");
        request.addGetParameter("living_panel", flag(LIVING_PANEL_KEY) ? "1" : "0");
        HttpClient.addRequest(request);
    }

    private void showTabs() {
        // Both extras default to 0, which means none: type 0 never matches below, and mission id 0
        // skips the search.
        int missionId = requireActivity().getIntent().getIntExtra("task_mission_id", 0);
        int type = requireActivity().getIntent().getIntExtra("task_type", 0);
        int selected = 0;
        // The last tab with a matching type wins: with tab types [1, 2, 2] and task_type 2,
        // selected ends at 2.
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.get(i).type == type && type != 0) {
                selected = i;
            }
        }
        // A tab holding the named mission takes precedence over the type's tab.
        int missionTab = tabOfMission(missionId);
        if (missionTab >= 0) {
            selected = missionTab;
        }
        // Only the page at the mission's tab is given the mission id; every other page gets 0.
        final int toMissionTab = missionTab;
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                TaskArrayListFragment page = TaskArrayListFragment.Companion.newInstance(position, sessions.get(position),
                        position == toMissionTab ? missionId : 0, flag(LIVING_AUTHOR_KEY), flag(ANCHOR_KEY), flag(LIVING_PANEL_KEY));
                // Pages call back here, so their counts reach their tab's red point.
                page.setTaskPageListener(MyAssignmentFragment.this);
                return page;
            }

            @Override
            public int getItemCount() {
                return sessions.size();
            }
        });
        new TabLayoutMediator(tabs, pager, (tab, position) -> {
            // The red point lives inside this custom view; onTaskUpdated finds it by id, so the
            // layout must keep task_tab_red_point.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.task_tab_item, tabs, false);
            ((TextView) view.findViewById(R.id.task_tab_name)).setText(sessions.get(position).name);
            tab.setCustomView(view);
        }).attach();
        // A page counts its rewards to claim each time it is shown (and again after each claim).
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // Registered on the child manager, which FragmentStateAdapter(this) uses for the
            // pages; false limits it to direct children, so fragments nested inside a page do not
            // report.
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof TaskArrayListFragment) {
                    TaskArrayListFragment page = (TaskArrayListFragment) f;
                    onTaskUpdated(page.getPosition(), page.countPendingRewards());
                }
            }
        }, false);
        // Jumps without animation, after the adapter and the mediator are attached.
        pager.setCurrentItem(selected, false);
    }

    /** The tab that holds the mission with this id, or -1. */
    private int tabOfMission(int missionId) {
        // The loop ends at once for mission id 0; otherwise the first tab, in order, whose list
        // holds the id is returned.
        for (int i = 0; missionId != 0 && i < sessions.size(); i++) {
            List<NewMissionBean> missions = sessions.get(i).missions;
            for (int j = 0; missions != null && j < missions.size(); j++) {
                if (missions.get(j).id == missionId) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onTaskUpdated(int position, int pendingRewardCount) {
        // Nothing is drawn when the tabs are not built yet or the position has no tab.
        TabLayout.Tab tab = tabs == null ? null : tabs.getTabAt(position);
        if (tab != null && tab.getCustomView() != null) {
            MyTaskRedPointManager.updateCountView(pendingRewardCount, tab.getCustomView().findViewById(R.id.task_tab_red_point));
        }
    }
}
