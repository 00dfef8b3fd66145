package com.bralefen.base;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/** A timer task that ticks its target while it lives, without keeping it alive. */
public class WeakTimerTask extends TimerTask {
    public interface ITimerTask {
        void onTimerTick();
    }

    private final WeakReference<ITimerTask> target;

    public WeakTimerTask(ITimerTask target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void run() {
        ITimerTask task = target.get();
        if (task == null) {
            cancel();
        } else {
            task.onTimerTick();
        }
    }
}
