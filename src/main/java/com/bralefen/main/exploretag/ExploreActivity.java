package com.bralefen.main.exploretag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.home.classify.ExploreClassifyFeedFragment;
import com.bralefen.main.focus.GuessLikeFragment;
import com.bralefen.kotlin.Params;
import com.bralefen.main.hotfeedslist.CardSettingParser;
import com.bralefen.main.hotfeedslist.CardsWithSettings;
import com.bralefen.main.hotfeedslist.HotFeedsSetting;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.LiveServiceNetX;
import com.bralefen.staggeredfeed.sub.feed.ShowConfig;
import com.rallavel.lib.tabindiactorlib.bean.TitleCategoryBean;
import com.bralefen.utils.JumpUtils;

import org.json.JSONObject;

import cn.ruzuo.hj.R;

/**
 * The explore page: the hot feed's setting notice on top (from its card payload), the feeds below and
 * the new user's floating tip.
 */
public class ExploreActivity extends BaseFragmentActivity {

    private static final LiveServiceNetX<CardsWithSettings, Params> CARDS = new LiveServiceNetX<>(
            HttpConstant.HotCard.CARDS, ExploreActivity::parseCards, CardsWithSettings.class);

    private static CardsWithSettings parseCards(String data) {
        try {
            return CardSettingParser.INSTANCE.parse(new JSONObject(data));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explore_activity);
        if (savedInstanceState == null) {
            Fragment page = page(getIntent());
            if (page != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.explore_container, page).commitNow();
            }
        }
        CARDS.load(new Params(), result -> {
            result.fold(failure -> null, cards -> {
                if (!destroyed) {
                    showSetting(cards.getSetting());
                }
                return null;
            });
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * The feed the intent asks for (extra "page"): "classify" is a category's staggered feed (extras
     * "rank_name" and "name", with "Not interested" offered), "guess" the guess-you-like live grid, "hot"
     * the hot dynamics (posts of the channel "rank_name", "hot_dynamic" unless given).
     */
    private static Fragment page(Intent intent) {
        if ("classify".equals(intent.getStringExtra("page"))) {
            TitleCategoryBean category = new TitleCategoryBean();
            category.rank_name = intent.getStringExtra("rank_name");
            category.name = intent.getStringExtra("name");
            return ExploreClassifyFeedFragment.newInstance(category, 0, false, "", ShowConfig.DEFAULE_SHOWCONFIG, true);
        }
        if ("guess".equals(intent.getStringExtra("page"))) {
            return GuessLikeFragment.newInstance();
        }
        if ("hot".equals(intent.getStringExtra("page"))) {
            TitleCategoryBean category = new TitleCategoryBean();
            category.rank_name = intent.getStringExtra("rank_name") == null ? "hot_dynamic" : intent.getStringExtra("rank_name");
            category.name = intent.getStringExtra("name");
            Bundle arguments = new Bundle();
            arguments.putParcelable("category", category);
            return com.bralefen.main.exploretag.hotnewfeeds.ExploreHotnewfeedsFragment.newInstance(arguments, 0);
        }
        return null;
    }

    /** Shows the setting notice, or nothing when the payload has none. */
    private void showSetting(HotFeedsSetting setting) {
        View block = findViewById(R.id.hot_setting);
        if (setting == null) {
            block.setVisibility(View.GONE);
            return;
        }
        block.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.hot_setting_title)).setText(setting.getTitle());
        ((TextView) findViewById(R.id.hot_setting_content)).setText(setting.getContent());
        TextView button = findViewById(R.id.hot_setting_button);
        button.setText(setting.getButtonText());
        button.setVisibility(TextUtils.isEmpty(setting.getButtonUrl()) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> JumpUtils.H5Inner.create(setting.getButtonUrl()).start(this));
    }
}
