package com.bralefen.me;

import android.os.Bundle;
import android.widget.ImageView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.user.UserUtils;

/**
 * In-app notices: whether the banners at the top of the screen stay silent (all, gifts in chat,
 * new followers in chat). Each switch stores its option; the notification settings send them on.
 */
public class ToggleInstationSettingActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_instation_screen);
        ImageView all = findViewById(R.id.instation_banner);
        ImageView gift = findViewById(R.id.instation_gift);
        ImageView followed = findViewById(R.id.instation_followed);
        show(all, UserUtils.isTopBannerSilence());
        show(gift, UserUtils.isTopBannerSilenceImGift());
        show(followed, UserUtils.isTopBannerSilenceImFollowed());
        all.setOnClickListener(v -> {
            UserUtils.setTopBannerSilence(!UserUtils.isTopBannerSilence());
            show(all, UserUtils.isTopBannerSilence());
        });
        gift.setOnClickListener(v -> {
            UserUtils.setTopBannerSilenceImGift(!UserUtils.isTopBannerSilenceImGift());
            show(gift, UserUtils.isTopBannerSilenceImGift());
        });
        followed.setOnClickListener(v -> {
            UserUtils.setTopBannerSilenceImFollowed(!UserUtils.isTopBannerSilenceImFollowed());
            show(followed, UserUtils.isTopBannerSilenceImFollowed());
        });
    }

    private static void show(ImageView toggle, boolean on) {
        toggle.setImageResource(on ? R.drawable.b6w : R.drawable.b6v);
    }
}
