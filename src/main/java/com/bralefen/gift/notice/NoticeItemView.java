/*
 * A text line that accepts the notices whose type is among those passed to its constructor. It
 * counts as busy while one is on screen, and it hides itself and runs the consumer's done callback
 * once that notice's durationMs has passed. It starts hidden, and currentNotice marks the notice
 * being shown.
 */
package com.bralefen.gift.notice;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bralefen.gift.schedule.AnimatorConsumer;

/** A notice line of the live screen: shows the notices of its chat types, each for its duration. */
public class NoticeItemView extends AppCompatTextView implements AnimatorConsumer.Shower<Notice> {
    public Notice currentNotice;
    protected boolean horizontal;
    private final int[] types;

    public NoticeItemView(Context context, AttributeSet attrs, int... types) {
        super(context, attrs);
        this.types = types;
        setVisibility(GONE);
    }

    @Override
    public boolean accept(Notice notice) {
        for (int type : types) {
            if (type == notice.type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isBusy() {
        return currentNotice != null;
    }

    @Override
    public void show(Notice notice, Runnable done) {
        currentNotice = notice;
        setText(notice.text);
        setVisibility(VISIBLE);
        // currentNotice is cleared before done.run() because done re-enters the consumer, and the
        // consumer checks isBusy on this same view before handing it the next notice.
        postDelayed(() -> {
            currentNotice = null;
            setVisibility(GONE);
            done.run();
        }, notice.durationMs);
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }
}
