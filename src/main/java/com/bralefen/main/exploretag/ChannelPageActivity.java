package com.bralefen.main.exploretag;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** A channel page (the intent's category and name_source). */
public class ChannelPageActivity extends BaseFragmentActivity {

    public static void start(Context context, com.rallavel.lib.tabindiactorlib.bean.TitleCategoryBean category, String nameSource) {
        context.startActivity(new Intent(context, ChannelPageActivity.class)
                .putExtra("title", category.name).putExtra("rank_name", category.rank_name).putExtra("name_source", nameSource));
    }
}
