package com.bralefen.dispatch;

import android.content.Intent;
import android.os.Bundle;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.utils.LivingLog;

/**
 * Where a tap from outside (a push, a link) that leads to a live goes: it opens the live room
 * at the intent's live (playtid) with the extras it was given, then closes.
 */
public class ActivityJumpCenter extends BaseFragmentActivity {
    static final String LIVE_ROOM = "com.bralefen.detail.WatchesListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent room = new Intent().setClassName(this, LIVE_ROOM).putExtras(getIntent());
        room.putExtra("liveid", getIntent().getStringExtra("playtid"));
        if (room.resolveActivity(getPackageManager()) != null) {
            startActivity(room);
        } else {
            LivingLog.error("ActivityJumpCenter", "no live room to open " + getIntent().getStringExtra("playtid"));
        }
        finish();
    }

    /** A push suggesting a live: its query (playtid=...&...) opens the live through this screen. */
    public static void jumpPushSuggest(android.app.Activity activity, String query) {
        Intent intent = new Intent(activity, ActivityJumpCenter.class);
        android.net.Uri uri = android.net.Uri.parse("?" + query);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        activity.startActivity(intent);
    }

    /** Opens the live room of liveId, saying where the tap came from. */
    public static void openLiveRoom(android.content.Context context, String liveId, String from) {
        Intent intent = new Intent(context, ActivityJumpCenter.class).putExtra("playtid", liveId).putExtra("from", from);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the live room of the author uid who is live (liveId), saying where it was opened from. */
    public static void startWatchLive(android.content.Context context, String uid, String liveId, String from) {
        Intent room = new Intent().setClassName(context, LIVE_ROOM);
        room.putExtra("uid", uid);
        room.putExtra("liveid", liveId);
        room.putExtra("from", from);
        context.startActivity(room);
    }
}
