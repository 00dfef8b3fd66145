package com.bralefen.mytask;

import android.os.Bundle;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.detail.refactor.livefeature.actionbar.TaskEventBean;
import com.bralefen.manager.EventBusManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The mission page (the links' "mission" action): the task panel as a whole screen, opened at the
 * intent's mission (task_mission_id) or tab type (task_type). Its task lists register it on the bus
 * (as they do the panel): the close-dialog event closes it.
 */
public class MyAssignmentActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ml);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.a6o, MyAssignmentFragment.newInstance(new Bundle())).commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskEventBean bean) {
        if (bean != null && bean.type == TaskEventBean.getCloseDialogType()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
    }
}
