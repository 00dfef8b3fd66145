package com.bralefen.gift.schedule;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a provider's items on its views, one at a time each: an item goes to the first idle view
 * that takes it (or waits while those that take it are busy), and the next is asked for when a
 * view is done. Paused, nothing new is shown.
 */
public class AnimatorConsumer<V> {
    /** A view that shows items for a while, then says it is done. */
    public interface Shower<V> {
        boolean accept(V item);

        boolean isBusy();

        void show(V item, Runnable done);
    }

    private final List<Shower<V>> views = new ArrayList<>();
    private final Provider<?, V> provider;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean paused;
    /** The item taken from the provider whose views were all busy, shown first when one is done. */
    private V waiting;

    @SuppressWarnings("unchecked")
    public AnimatorConsumer(List views, Provider<?, V> provider) {
        for (Object view : views) {
            if (view instanceof Shower) {
                this.views.add((Shower<V>) view);
            }
        }
        this.provider = provider;
    }

    /** The provider queued an item (may be called off the main thread). */
    public void onItemAdded() {
        handler.post(this::consume);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        consume();
    }

    private void consume() {
        if (paused || provider == null) {
            return;
        }
        V item;
        while ((item = waiting != null ? waiting : provider.next()) != null) {
            waiting = null;
            for (Shower<V> view : views) {
                if (view.accept(item)) {
                    if (!view.isBusy()) {
                        view.show(item, this::consume);
                        waiting = null;
                        break;
                    }
                    // Its view still shows the one before: it waits for that view to be done.
                    waiting = item;
                }
            }
            if (waiting != null) {
                return;
            }
        }
    }
}
