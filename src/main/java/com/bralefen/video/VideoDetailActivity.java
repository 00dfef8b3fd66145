/*
 * Builds a pager of videos that the base activity drives. handleIntent reads the extras, builds an
 * adapter whose pages are cover images, and hands the feeds to setupPages. The base calls
 * onPageChanged to start playback and onReachLastPage to fetch more. The offset, more and loading
 * fields carry paging state from one request to the next, and each response replaces them.
 */
package com.bralefen.video;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.bean.feed.FocusData;
import com.bralefen.bean.feed.VideoFeed;
import com.bralefen.kotlin.Params;
import com.bralefen.nearby.explore.FocusDataParserInstance;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.LiveServiceNetX;
import com.bralefen.video.adapter.BaseLoadingsAdapter;
import com.bralefen.video.view.BaseDetailPageView;
import com.bralefen.video.view.VideoDetailPageView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import cn.ruzuo.hj.R;

/**
 * A video's detail: the videos of the list it was opened from (extra "feeds", at "index"), one a
 * page, swiped up and down; each plays as its page is chosen. On the last page the next videos of
 * the channel ("rank_name") after the list's "offset" are asked for and added.
 */
public class VideoDetailActivity extends BaseFocusDetailActivity {
    /**
     * Static, so every instance of this screen shares one loader; responses are parsed into
     * FocusData by the feed parser.
     */
    private static final LiveServiceNetX<FocusData, Params> VIDEOS = new LiveServiceNetX<>(
            HttpConstant.Feeds.VIDEO_LIST, FocusDataParserInstance.INSTANCE::parseData, FocusData.class);

    private String rankName;
    /**
     * Paging cursor sent with the next request; each successful response overwrites it.
     */
    private String offset;
    /**
     * Starts true so the first last-page reach asks; a response with more false stops further
     * requests.
     */
    private boolean more = true;
    /**
     * Keeps a second request from starting while one is pending.
     */
    private boolean loading;

    @Override
    protected int getPageLayoutId() {
        return R.layout.detail_page;
    }

    @Override
    protected BaseDetailPageView createPageView() {
        return new VideoDetailPageView();
    }

    @Override
    protected void handleIntent(Intent intent) {
        rankName = intent.getStringExtra("rank_name");
        offset = intent.getStringExtra("offset");
        ArrayList<Parcelable> feeds = intent.getParcelableArrayListExtra("feeds");
        // Every item must be a VideoFeed, since the title and cover casts assume it.
        adapter = new BaseLoadingsAdapter() {
            @Override
            public String getTitle(int position) {
                return ((VideoFeed) getItem(position)).content;
            }

            @Override
            protected View createItemView(ViewGroup parent, int position) {
                SimpleDraweeView cover = new SimpleDraweeView(parent.getContext());
                cover.setImageURI(((VideoFeed) getItem(position)).image);
                return cover;
            }
        };
        // A missing "feeds" extra gives an empty pager; a missing "index" opens at page 0.
        setupPages(feeds == null ? new ArrayList<>() : feeds, intent.getIntExtra("index", 0));
    }

    @Override
    protected void onPageChanged(int i) {
        ((VideoDetailPageView) pageView).play((VideoFeed) adapter.getItem(i));
    }

    @Override
    protected void onReachLastPage() {
        if (loading || !more) {
            return;
        }
        loading = true;
        Params params = new Params();
        params.getParams().put("rank_name", rankName == null ? "" : rankName);
        params.getParams().put("offset", offset == null ? "" : offset);
        params.getParams().put("uid", com.bralefen.user.UserUtilsLite.getUserId());
        VIDEOS.load(params, result -> {
            // Cleared before the result is examined, so a failed request can be retried on the
            // next reach of the last page.
            loading = false;
            result.fold(failure -> null, data -> {
                if (destroyed) {
                    return null;
                }
                offset = data.offset;
                more = data.more;
                ArrayList<VideoFeed> videos = new ArrayList<>();
                // Items that are not VideoFeed are dropped.
                for (BaseFeed feed : data.feeds) {
                    if (feed instanceof VideoFeed) {
                        videos.add((VideoFeed) feed);
                    }
                }
                adapter.addData(videos);
                // Indicators are rebuilt for the new total while keeping the current page: with 10
                // pages at position 9 and 6 new videos, this is init(16, 9).
                indicators.init(adapter.getCount(), currentPosition);
                return null;
            });
            return kotlin.Unit.INSTANCE;
        });
    }
}
