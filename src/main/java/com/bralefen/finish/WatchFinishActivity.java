package com.bralefen.finish;

import android.os.Bundle;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.feed.LiveFeed;

/**
 * Shows the end screen of a live (extras "liveid", the anchor's "uid", "watch_time" in seconds and
 * "heat") as the live room's PlayView.showFinishView does when a watched live ends; the anchor's
 * card is then filled from the server. It hosts the view while the live room itself (PlayView,
 * WatchesListActivity) is not in the build.
 */
public class WatchFinishActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WatchFinishView finishView = new WatchFinishView(this);
        setContentView(finishView);
        String liveId = getIntent().getStringExtra("liveid");
        LiveFeed feed = new LiveFeed();
        feed.relateid = liveId;
        AuchorBean author = new AuchorBean();
        author.uid = getIntent().getStringExtra("uid");
        String watchTime = getIntent().getStringExtra("watch_time");
        String heat = getIntent().getStringExtra("heat");
        finishView.bindData(liveId == null ? "" : liveId, feed, author,
                watchTime == null ? 0L : Long.parseLong(watchTime), heat == null ? "0" : heat, false);
        finishView.loadAnchorInfo();
    }
}
