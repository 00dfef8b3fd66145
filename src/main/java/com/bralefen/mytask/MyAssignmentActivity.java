package com.bralefen.mytask;

import android.os.Bundle;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;

/**
 * The mission page (the links' "mission" action): the task panel as a whole screen, opened at the
 * intent's mission (task_mission_id) or tab type (task_type).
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
}
