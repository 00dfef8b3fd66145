package com.bralefen.detail;

import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.bean.feed.FocusData;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.kotlin.Either;
import com.bralefen.kotlin.Failure;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelAdapterRequest;
import com.bralefen.network.Request.ModelRequestListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Pages on through a channel's lives for the live room (GET /feed/liveList: name, offset, num): each
 * observe asks for the next page and hands its lives (Right) or the failure (Left) to the callback;
 * the offset and whether more follow move on with each page. One page is asked for at a time.
 */
public class WatchesListLoadMore {
    private static final int PAGE_SIZE = 20;

    private final String channel;
    private String offset;
    private boolean hasMore;
    private boolean loading;

    public WatchesListLoadMore(WatchesListLoadMoreParams params) {
        this.channel = params.channel;
        this.offset = params.offset;
        this.hasMore = params.hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** Where the list stands now (to go on from it later). */
    public WatchesListLoadMoreParams getParams() {
        return new WatchesListLoadMoreParams(channel, offset, hasMore);
    }

    public void observe(final Function1<Either<Failure, List>, Unit> callback) {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        ModelAdapterRequest<FocusData> request = new ModelAdapterRequest<>(0, HttpConstant.FEED.LIVE_LIST,
                new ModelRequestListener<FocusData>() {
                    @Override
                    public void onAsyncResponse(FocusData response) {
                    }

                    @Override
                    public void onResponse(FocusData page) {
                        loading = false;
                        List<LiveFeed> lives = new ArrayList<>();
                        if (page != null) {
                            offset = page.offset;
                            hasMore = page.more;
                            for (BaseFeed feed : page.feeds) {
                                if (feed instanceof LiveFeed) {
                                    lives.add((LiveFeed) feed);
                                }
                            }
                        }
                        callback.invoke(new Either.Right<List>(lives));
                    }

                    @Override
                    public void onFailure(HttpError error, int errno, String msg, FocusData response) {
                        loading = false;
                        callback.invoke(new Either.Left<Failure>(new Failure()));
                    }
                });
        request.setParser(new FocusData.FocusDataParser());
        request.addGetParameter("name", channel);
        request.addGetParameter("offset", offset == null ? "0" : offset);
        request.addGetParameter("num", String.valueOf(PAGE_SIZE));
        HttpClient.addRequest(request);
    }

    @Override
    public String toString() {
        return "WatchesListLoadMore{channel=" + channel + ", offset=" + offset + ", hasMore=" + hasMore + "}";
    }
}
