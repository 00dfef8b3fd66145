/*
 * Shows a large centred number that counts down once a second on the main thread, then hides it
 * and calls the callback. It starts in onStart, and only when timerCountOpen is set and
 * timerCountDisabled is not, so both flags and the callback must be set before the fragment
 * starts. cancelCountdown stops the count without calling the callback, and onDestroyView calls
 * it.
 */
package com.bralefen.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The 3, 2, 1 before the live starts: it runs when the timer count is offered and the host did not
 * turn it off in the settings, then tells the callback.
 */
public class CountdownFragNew extends Fragment {
    public interface OnCountdownEndCallback {
        void onCountdownEnd();
    }

    static final int FROM = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndCallback callback;
    private boolean timerCountOpen;
    private boolean timerCountDisabled;
    private TextView number;
    private int left;
    private boolean started;
    /**
     * Each run shows left and then lowers it, so with FROM at 3 the texts are 3, 2 and 1, a second
     * apart. The next run sees left at 0, hides the number and calls the callback, about three
     * seconds after the first run.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left <= 0) {
                number.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onCountdownEnd();
                }
                return;
            }
            number.setText(String.valueOf(left--));
            handler.postDelayed(this, 1000L);
        }
    };

    public void setCallback(OnCountdownEndCallback callback) {
        this.callback = callback;
    }

    /** The server offers the count before a live. */
    public void setTimerCountOpen(boolean open) {
        timerCountOpen = open;
    }

    /** The host turned the count off in the settings. */
    public void setTimerCountDisabled(boolean disabled) {
        timerCountDisabled = disabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        number = new TextView(inflater.getContext());
        number.setGravity(Gravity.CENTER);
        number.setTextSize(64);
        number.setVisibility(View.GONE);
        return number;
    }

    @Override
    public void onStart() {
        super.onStart();
        // started is never cleared, so one instance counts at most once, even across stop and
        // start. When either flag blocks the count, the callback is never called from here.
        if (timerCountOpen && !timerCountDisabled && !started) {
            started = true;
            left = FROM;
            number.setVisibility(View.VISIBLE);
            handler.post(tick);
        }
    }

    @Override
    public void onDestroyView() {
        cancelCountdown();
        super.onDestroyView();
    }

    public void cancelCountdown() {
        handler.removeCallbacks(tick);
        // With left at 0, any later run of tick ends the count at once instead of showing a
        // number.
        left = 0;
        // number is null before onCreateView, so an early cancel only removes the posted tick.
        if (number != null) {
            number.setVisibility(View.GONE);
        }
    }
}
