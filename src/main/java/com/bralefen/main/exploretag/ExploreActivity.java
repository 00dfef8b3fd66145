package com.bralefen.main.exploretag;

import android.os.Bundle;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.main.focus.GuessLikeFragment;

import cn.ruzuo.hj.R;

/**
 * The guess-you-like page: its live grid, handed its visibility as a tab's page is (shown when the
 * page resumes, hidden when it pauses), and the new user's floating tip.
 */
public class ExploreActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explore_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.explore_container, GuessLikeFragment.newInstance()).commitNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((GuessLikeFragment) getSupportFragmentManager().findFragmentById(R.id.explore_container)).setUserVisible(true);
    }

    @Override
    protected void onPause() {
        ((GuessLikeFragment) getSupportFragmentManager().findFragmentById(R.id.explore_container)).setUserVisible(false);
        super.onPause();
    }
}
