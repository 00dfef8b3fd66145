/*
 * start puts the category bean, its name, its rank name and the name source into the intent.
 * onCreate sets the title from the name extra and adds the classify feed fragment, built from the
 * parceled category, to the container.
 */
package com.bralefen.main.exploretag;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.home.classify.ExploreClassifyFeedFragment;
import com.bralefen.staggeredfeed.sub.feed.ShowConfig;

import cn.ruzuo.hj.R;

/** A channel page: the category's staggered feed (with "Not interested") under its title (the intent's category and name_source). */
public class ChannelPageActivity extends BaseFragmentActivity {

    /**
     * category must not be null, because its name and rank_name are read while the intent is
     * built.
     */
    public static void start(Context context, com.rallavel.lib.tabindiactorlib.bean.TitleCategoryBean category, String nameSource) {
        context.startActivity(new Intent(context, ChannelPageActivity.class).putExtra("category", category)
                .putExtra("title", category.name).putExtra("rank_name", category.rank_name).putExtra("name_source", nameSource));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_page_activity);
        TextView title = findViewById(R.id.feed_page_title);
        title.setText(getIntent().getStringExtra("title"));
        title.setVisibility(View.VISIBLE);
        // The fragment is added only on a fresh create. After a restore, the fragment manager
        // brings back the one already in the container, so adding again would stack a second feed.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.explore_container, ExploreClassifyFeedFragment.newInstance(
                    getIntent().getParcelableExtra("category"), 0, false, "", ShowConfig.DEFAULE_SHOWCONFIG, true)).commitNow();
        }
    }
}
