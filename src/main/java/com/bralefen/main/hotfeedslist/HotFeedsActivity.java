/*
 * Hosts one hot-feeds fragment and loads the card payload to fill the setting notice above it. The
 * fragment is added only on a fresh start, since a restored activity gets its fragment back from
 * the fragment manager. The card request runs on every create. The response parser turns the JSON
 * into CardsWithSettings, and showSetting shows or hides the notice from the setting it carries.
 */
package com.bralefen.main.hotfeedslist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.kotlin.Params;
import com.bralefen.main.exploretag.hotnewfeeds.ExploreHotnewfeedsFragment;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.LiveServiceNetX;
import com.bralefen.utils.JumpUtils;
import com.rallavel.lib.tabindiactorlib.bean.TitleCategoryBean;

import org.json.JSONObject;

import cn.ruzuo.hj.R;

/**
 * The hot feeds of a tag (the intent's tag; the hot dynamics, "hot_dynamic", unless given), under the hot
 * feed's setting notice (from its card payload).
 */
public class HotFeedsActivity extends BaseFragmentActivity {

    private static final LiveServiceNetX<CardsWithSettings, Params> CARDS = new LiveServiceNetX<>(
            HttpConstant.HotCard.CARDS, HotFeedsActivity::parseCards, CardsWithSettings.class);

    private static CardsWithSettings parseCards(String data) {
        try {
            // Any JSON or parse exception yields null instead of propagating.
            return CardSettingParser.INSTANCE.parse(new JSONObject(data));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_page_activity);
        if (savedInstanceState == null) {
            TitleCategoryBean category = new TitleCategoryBean();
            // TextUtils.isEmpty treats both a missing extra and an empty string as not given.
            category.rank_name = TextUtils.isEmpty(getIntent().getStringExtra("tag")) ? "hot_dynamic" : getIntent().getStringExtra("tag");
            Bundle arguments = new Bundle();
            arguments.putParcelable("category", category);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.explore_container, ExploreHotnewfeedsFragment.newInstance(arguments, 0)).commitNow();
        }
        CARDS.load(new Params(), result -> {
            // A failure is ignored, leaving the notice block as the layout set it.
            result.fold(failure -> null, cards -> {
                // The reply can arrive after the activity is gone; the destroyed flag is checked
                // so no views are touched then.
                if (!destroyed) {
                    showSetting(cards.getSetting());
                }
                return null;
            });
            // A Kotlin function type called from Java must return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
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
        // An empty buttonUrl hides only the button; the title and content still show.
        button.setVisibility(TextUtils.isEmpty(setting.getButtonUrl()) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> JumpUtils.H5Inner.create(setting.getButtonUrl()).start(this));
    }
}
