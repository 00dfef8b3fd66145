package com.bralefen.video.utils;

import android.content.Context;

import com.bralefen.bean.feed.FocusData;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.Request.ModelAdapterRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.utils.LivingLog;

import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;

import cn.ruzuo.hj.R;

/** Opens videos and asks for feeds by their ids. */
public class VideoUtil {
    public static final String FEEDS = "https://" + HttpConstant.HOST + "/feed/getFeedsByIds";

    /** Asks the server for the feeds of these ids (comma separated). */
    public static void requestFeeds(String ids, ModelRequestListener<FocusData> listener) {
        ModelAdapterRequest<FocusData> request = new ModelAdapterRequest<>(0, FEEDS, listener);
        request.setParser(new FocusData.FocusDataParser());
        request.addGetParameter("relateids", ids);
        HttpClient.addRequest(request);
    }

    /** The video player is not in this build: opening a video logs it. */
    public static void openVideo(Context context, String videoId, String loop, boolean hasOthers) {
        LivingLog.debug("VideoUtil", "no video player for " + videoId);
    }

    public static void openVideoLoop(Context context, String ids, String loop, boolean hasOthers) {
        LivingLog.debug("VideoUtil", "no video player for " + ids);
    }

    private static volatile boolean publishing;

    public static boolean isVideoPublishing() {
        return publishing;
    }

    /** Tells the user that a video is still being published. */
    public static void showVideoPublishing(Context context) {
        ToastUtils.showToast(context, StringUtils.getString(R.string.video_publishing));
    }

    /**
     * Opens a video's detail (VideoDetailActivity) on the videos of the list it was tapped in, at
     * that video; the detail pages on through the channel (rankName) after the list's offset.
     */
    public static void openVideoDetail(android.app.Activity activity, String rankName, com.bralefen.bean.feed.BaseFocusFeed feed,
                                       java.util.List<com.bralefen.bean.feed.BaseFeed> feeds, int position, String offset,
                                       androidx.recyclerview.widget.RecyclerView.Adapter<?> listAdapter) {
        if (activity == null || !(feed instanceof com.bralefen.bean.feed.VideoFeed)) {
            return;
        }
        java.util.ArrayList<com.bralefen.bean.feed.VideoFeed> videos = new java.util.ArrayList<>();
        for (com.bralefen.bean.feed.BaseFeed item : feeds) {
            if (item instanceof com.bralefen.bean.feed.VideoFeed) {
                videos.add((com.bralefen.bean.feed.VideoFeed) item);
            }
        }
        android.content.Intent intent = new android.content.Intent(activity, com.bralefen.video.VideoDetailActivity.class);
        intent.putParcelableArrayListExtra("feeds", videos);
        intent.putExtra("index", Math.max(0, videos.indexOf(feed)));
        intent.putExtra("rank_name", rankName);
        intent.putExtra("offset", offset);
        activity.startActivity(intent);
    }
}
