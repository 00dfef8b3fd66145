package com.bralefen.live;

import android.content.Intent;
import android.os.Bundle;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;

import cn.ruzuo.hj.R;

/**
 * The launcher of a live (from the home's "+" menu, once the hardware, sign-in and permission
 * checks passed): it hands the menu's choice (JUMP_TYPE, mode_hailiao) and the live's privacy (SECRET, a
 * SecretLiveBean) on to the broadcast screen and closes.
 */
public class PrepareLiveActivity extends BaseFragmentActivity {
    /** The broadcast screen; named, not linked, until HardLiveActivity is in the build. */
    static final String BROADCAST_SCREEN = "com.bralefen.live.hard.HardLiveActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.live_prepare_title);
        Intent intent = new Intent().setClassName(this, BROADCAST_SCREEN);
        intent.putExtra("JUMP_TYPE", getIntent().getStringExtra("JUMP_TYPE"));
        intent.putExtra("mode_hailiao", getIntent().getBooleanExtra("mode_hailiao", false));
        intent.putExtra("SECRET", (android.os.Parcelable) getIntent().getParcelableExtra("SECRET"));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtils.showToast(this, StringUtils.getString(R.string.live_unavailable));
        }
        finish();
    }
}
