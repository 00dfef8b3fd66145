package com.bralefen.dispatch;

import android.content.Intent;
import android.os.Bundle;

import com.bralefen.base.BaseFragmentActivity;

/**
 * Where a tap from outside (a push, a link) that leads to a live goes: it opens the live room
 * at the intent's live (playtid) with the extras it was given, then closes.
 */
public class ActivityJumpCenter extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The room needs the live's feed (its anchor, stream): it is loaded first.
        com.bralefen.detail.refactor.DataSupport data = new com.bralefen.detail.refactor.DataSupport();
        data.setOnGetFeedInfoListener(new com.bralefen.detail.refactor.DataSupport.OnGetFeedInfoListener() {
            @Override
            public void start() {
            }

            @Override
            public void onSuccess(com.bralefen.bean.feed.BaseFocusFeed feed, String liveId, boolean cache) {
                if (feed instanceof com.bralefen.bean.feed.LiveFeed) {
                    startActivity(new Intent(ActivityJumpCenter.this, com.bralefen.detail.WatchesListActivity.class)
                            .putExtras(getIntent()).putExtra("focusinfo", (com.bralefen.bean.feed.LiveFeed) feed));
                }
                finish();
            }

            @Override
            public void onFailure(int errno, String msg, boolean cache) {
                if (errno != 1506) {
                    com.bralefen.utils.ToastUtils.showToast(ActivityJumpCenter.this, msg);
                    finish();
                    return;
                }
                // An ended live: the room shows its end (the anchor's card, recommended lives) itself, with the anchor's profile.
                final com.bralefen.bean.feed.LiveFeed ended = new com.bralefen.bean.feed.LiveFeed();
                ended.relateid = getIntent().getStringExtra("playtid");
                ended.author = new com.bralefen.bean.AuchorBean();
                ended.author.uid = getIntent().getStringExtra(getIntent().getStringExtra("userid") != null ? "userid" : "uid");
                if (ended.author.uid == null) {
                    openEnded(ended);
                    return;
                }
                com.bralefen.user.UserHttpManager.getInstance().getUserInfo(ended.author.uid, false, new com.bralefen.network.Request.ModelRequestListener<com.bralefen.bean.AuchorBean>() {
                    @Override
                    public void onAsyncResponse(com.bralefen.bean.AuchorBean user) {
                    }

                    @Override
                    public void onResponse(com.bralefen.bean.AuchorBean user) {
                        if (user != null) {
                            ended.author = user;
                        }
                        openEnded(ended);
                    }

                    @Override
                    public void onFailure(com.bralefen.network.HttpError error, int errno, String msg, com.bralefen.bean.AuchorBean user) {
                        openEnded(ended);
                    }
                });
            }
        });
        data.loadFeed(getIntent().getStringExtra("playtid"), false);
    }

    private void openEnded(com.bralefen.bean.feed.LiveFeed ended) {
        startActivity(new Intent(this, com.bralefen.detail.WatchesListActivity.class).putExtras(getIntent()).putExtra("focusinfo", ended));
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
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("uid", uid);
        com.bralefen.utils.ActivityJumpUtils.jumpLiveActivity(context, liveId, from, null, -1, extras);
    }
}
