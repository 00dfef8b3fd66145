/*
 * Shows a status line once a second with the live id, the seconds since startMonitor and the heap
 * in use; a runnable that reposts itself drives it until the view leaves the window.
 */
package com.bralefen.views.live;

import android.content.Context;
import android.os.SystemClock;

import androidx.appcompat.widget.AppCompatTextView;

/** A debug overlay (switched on in the settings) with the live's id, how long it runs and the app's memory, each second. */
public class LiveMonitorView extends AppCompatTextView {
    private String liveId;
    private long startedAt;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Runtime runtime = Runtime.getRuntime();
            // Used heap is total minus free, in whole megabytes: 52,428,800 bytes in use gives 50.
            long usedMb = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
            setText("live " + liveId + "  " + (SystemClock.elapsedRealtime() - startedAt) / 1000 + "s  mem " + usedMb + "MB");
            postDelayed(this, 1000L);
        }
    };

    public LiveMonitorView(Context context) {
        super(context);
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void startMonitor() {
        startedAt = SystemClock.elapsedRealtime();
        // Dropping a pending tick first stops a second call from starting a second loop, which
        // would update twice a second.
        removeCallbacks(tick);
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Otherwise the tick would keep reposting itself after the view is gone.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
