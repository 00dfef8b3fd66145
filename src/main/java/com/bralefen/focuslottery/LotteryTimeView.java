package com.bralefen.focuslottery;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The countdown of a follow lottery beside the anchor's name: mm:ss to the draw, a tick each
 * second to the listener, then its end (with whether the viewer takes part).
 */
public class LotteryTimeView extends AppCompatTextView {

    public interface OnLotteryTimeListener {
        void onTick(long secondsLeft);

        void onFinish(boolean lotteryFlag);
    }

    private long endAt;
    private boolean lotteryFlag;
    private OnLotteryTimeListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = getCountdown();
            setText(String.format(Locale.US, "%02d:%02d", left / 60, left % 60));
            if (left <= 0) {
                endAt = 0;
                if (listener != null) {
                    listener.onFinish(lotteryFlag);
                }
                return;
            }
            if (listener != null) {
                listener.onTick(left);
            }
            postDelayed(this, 1000);
        }
    };

    public LotteryTimeView(Context context) {
        super(context);
    }

    public LotteryTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts counting down the seconds to the draw. */
    public void setCountdown(long seconds) {
        removeCallbacks(tick);
        endAt = SystemClock.uptimeMillis() + seconds * 1000;
        tick.run();
    }

    /** The seconds left, 0 when none is running. */
    public long getCountdown() {
        if (endAt == 0) {
            return 0;
        }
        return Math.max(0, (endAt - SystemClock.uptimeMillis() + 999) / 1000);
    }

    /** Whether the viewer takes part in the draw. */
    public void setLotteryFlag(boolean flag) {
        lotteryFlag = flag;
    }

    public void setOnLotteryTimeListener(OnLotteryTimeListener listener) {
        this.listener = listener;
    }

    /** Stops the countdown, without telling its end. */
    public void clear() {
        removeCallbacks(tick);
        endAt = 0;
        setText("");
    }
}
