/*
 * Each of the five setters stores its values and calls refresh, which rebuilds the whole text, so
 * the panel shows the latest value of every field at once. Keys are padded by
 * DebugInfoManager.formatKey to 14 columns, so the values line up.
 */
package com.bralefen.detail.debuginfo;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatTextView;

import com.bralefen.bean.feed.LiveFeed;

/**
 * The live room's debug panel: the live watched, the video's size, the window's size, the stream's
 * bytes and the network's speed, and the lines the room adds (its info callback), shown again on each update.
 */
public class DebugLookView extends AppCompatTextView {
    /** Gives the room's own lines. */
    public interface OnInfoCallBack {
        String getInfo();
    }

    private OnInfoCallBack infoCallBack;
    private LiveFeed liveFeed;
    private int videoWidth, videoHeight;
    private int positionX, positionY;
    private long streamBytes, netKb;

    /**
     * Green 10sp text on black at alpha 0x99 (153 of 255, about 60% opaque), so the room stays
     * visible behind the panel.
     */
    public DebugLookView(Context context) {
        super(context);
        setTextColor(Color.GREEN);
        setBackgroundColor(0x99000000);
        setTextSize(10);
    }

    /**
     * Like every setter here, this reaches setText through refresh, so it belongs on the main
     * thread.
     */
    public void setInfoCallBack(OnInfoCallBack callBack) {
        infoCallBack = callBack;
        refresh();
    }

    public void setLiveFeed(LiveFeed feed) {
        liveFeed = feed;
        refresh();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        refresh();
    }

    public void setPosition(int x, int y) {
        positionX = x;
        positionY = y;
        refresh();
    }

    public void updateNetStats(long streamBytes, long netKb) {
        this.streamBytes = streamBytes;
        this.netKb = netKb;
        refresh();
    }

    /**
     * Live lines appear only once a feed is set. For example, "video:" (6 characters) is padded
     * with 8 spaces, giving "video:        1280x720".
     */
    private void refresh() {
        StringBuilder sb = new StringBuilder();
        if (liveFeed != null) {
            sb.append(DebugInfoManager.formatKey("live:")).append(DebugInfoManager.formatValue(liveFeed.relateid)).append('\n');
            sb.append(DebugInfoManager.formatKey("sn:")).append(DebugInfoManager.formatValue(liveFeed.getSn())).append('\n');
        }
        sb.append(DebugInfoManager.formatKey("video:")).append(videoWidth).append('x').append(videoHeight).append('\n');
        sb.append(DebugInfoManager.formatKey("window:")).append(positionX).append('x').append(positionY).append('\n');
        // Both numbers are printed as given, with no unit conversion.
        sb.append(DebugInfoManager.formatKey("stream:")).append(streamBytes).append(" B, ").append(netKb).append(" KB\n");
        if (infoCallBack != null) {
            // The callback's text is appended as it is, with no newline added after it.
            sb.append(infoCallBack.getInfo());
        }
        setText(sb);
    }
}
