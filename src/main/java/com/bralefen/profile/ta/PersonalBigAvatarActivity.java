/*
 * Shows the image at the imgUrl extra in a full-screen drawee view and finishes the activity as
 * soon as that view is tapped.
 */
package com.bralefen.profile.ta;

import android.os.Bundle;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A user's avatar in full (the imgUrl extra); a tap closes it.
 */
public class PersonalBigAvatarActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_big_avatar);
        SimpleDraweeView image = findViewById(R.id.personal_big_avatar);
        // The URL is taken straight from the extra, so it is null when the starter put none; the
        // "user_avatar" string is passed along with it.
        FrescoImageLoader.getInstance().displayWithFallback(image, getIntent().getStringExtra("imgUrl"), "user_avatar");
        image.setOnClickListener(v -> finish());
    }
}
