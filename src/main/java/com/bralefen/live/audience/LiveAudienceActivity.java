package com.bralefen.live.audience;

import android.os.Bundle;
import android.text.TextUtils;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.live.audience.view.LiveAudienceView;
import com.bralefen.profile.ta.PersonalActivity;
import com.bralefen.user.UserUtilsLite;

/**
 * Shows a live's audience panel (extras "liveid", the anchor's "uid", the tab "mode": default,
 * noble_online, boss_seats, popularity_source) as the live room shows it from its audience count;
 * a tapped user opens their profile. It hosts the panel while the live room itself (PlayView,
 * WatchesListActivity, LiveFragment) is not in the build.
 */
public class LiveAudienceActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveAudienceView panel = new LiveAudienceView(this, null);
        setContentView(panel);
        String anchorId = getIntent().getStringExtra("uid");
        String mode = getIntent().getStringExtra("mode");
        // A live room, not a party room: no boss seats.
        panel.setProomMode(false, TextUtils.equals(anchorId, UserUtilsLite.getUserId()));
        panel.setOnAudienceClickListener(audience ->
                PersonalActivity.startPersonalActivity(this, audience.uid, "live_audience", 0));
        panel.setAudienceMode(getIntent().getStringExtra("liveid"), anchorId, TextUtils.isEmpty(mode) ? "default" : mode,
                TextUtils.equals(anchorId, UserUtilsLite.getUserId()));
    }
}
