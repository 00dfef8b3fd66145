package com.bralefen.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralefen.bean.feed.BaseFocusFeed;

import cn.ruzuo.hj.R;

/**
 * The home's floating player of a voice post: a bar with the post's author and text; tapping it
 * asks to expand or collapse it, its close button asks to close it.
 */
public class VoicePlayView extends FrameLayout {
    /** Told of what the user asks of the player. */
    public interface Listener {
        default void onExpand() {
        }

        default void onCollapse() {
        }

        default void onClose() {
        }

        /** The play button was tapped. */
        default void onPlayClick() {
        }

        /** The pause button was tapped. */
        default void onPauseClick() {
        }

        /** The close button was tapped. */
        default void onCloseClick() {
        }
    }

    private final TextView titleView;
    private final TextView contentView;
    private Listener listener;
    private boolean expanded;

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_voice_play, this, true);
        titleView = findViewById(R.id.voice_play_title);
        contentView = findViewById(R.id.voice_play_content);
        setOnClickListener(v -> {
            if (listener != null) {
                if (expanded) {
                    listener.onCollapse();
                } else {
                    listener.onExpand();
                }
            }
        });
        findViewById(R.id.voice_play_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
                listener.onCloseClick();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the feed's post in the player. */
    public void show(BaseFocusFeed feed, View shareView) {
        update(feed);
        setVisibility(VISIBLE);
    }

    /** Puts another post in the player. */
    public void update(BaseFocusFeed feed) {
        titleView.setText(feed.author == null ? "" : feed.author.nickname);
        contentView.setText(feed.content);
    }

    /** The post's text shows in full. */
    public void expand() {
        expanded = true;
        contentView.setMaxLines(Integer.MAX_VALUE);
    }

    /** The post's text shows in one line. */
    public void collapse() {
        expanded = false;
        contentView.setMaxLines(1);
    }

    public void close() {
        collapse();
        setVisibility(GONE);
    }

    /** Whether the post plays. */
    private boolean playing;

    /** The post plays: its text shows in full while it does. */
    public void play() {
        playing = true;
        expand();
    }

    /** The post pauses. */
    public void pause() {
        playing = false;
        collapse();
    }
}
