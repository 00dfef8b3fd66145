package com.bralefen.gift.schedule;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a provider's items on its views, one at a time each: an item goes to the first idle view
 * that takes it, and the next is asked for when a view is done. Paused, nothing new is shown.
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
        while ((item = provider.next()) != null) {
            for (Shower<V> view : views) {
                if (!view.isBusy() && view.accept(item)) {
                    view.show(item, this::consume);
                    break;
                }
            }
        }
    }
}
