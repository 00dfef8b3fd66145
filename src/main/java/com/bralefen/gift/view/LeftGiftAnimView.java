/*
 * Bar records are kept in a list in the same order as the child views, and each bar owns its row
 * view and its own expiry runnable on a main-thread handler. show finds a bar by its repeat id or
 * builds a new one, evicting the first bar when full; it then rewrites the count and restarts that
 * bar's expiry. remove is the one path that cancels the timer, drops the record and detaches the
 * view, and expiry, eviction and clear all go through it.
 */
package com.bralefen.gift.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.comment.GiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars at the room's left that show who sent which gift: avatar, name, "sent" the gift, its
 * icon and the combo count. A send of the same combo (repeat id) updates its bar; at most two bars
 * show, the oldest giving way; a bar goes after SHOW_MS without news. Tapping a bar names its
 * sender to the listener.
 */
public class LeftGiftAnimView extends LinearLayout {
    public interface OnAnimItemClickListener {
        void onFlyViewItemClick(View item, AuchorBean auchorBean);
    }

    public static final int MAX_BARS = 2;
    public static final long SHOW_MS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Bar> bars = new ArrayList<>();
    private OnAnimItemClickListener listener;

    /**
     * The expire runnable is a separate object for each bar, so removeCallbacks cancels only this
     * bar's timer.
     */
    private class Bar {
        final String repeatId;
        final AuchorBean sender;
        final LinearLayout view;
        final TextView countView;
        final Runnable expire = new Runnable() {
            @Override
            public void run() {
                remove(Bar.this);
            }
        };

        Bar(String repeatId, AuchorBean sender, GiftBean gift) {
            this.repeatId = repeatId;
            this.sender = sender;
            Context context = getContext();
            view = new LinearLayout(context);
            view.setOrientation(HORIZONTAL);
            view.setBackgroundColor(0x66000000);
            SimpleDraweeView avatar = new SimpleDraweeView(context);
            // 32 dp in pixels, used for both the avatar and the icon; for example, density 2.0
            // gives 64 px.
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            view.addView(avatar, new LayoutParams(size, size));
            avatar.setImageURI(sender.avatar == null ? "" : sender.avatar);
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setText(sender.getVerifiedName() + " " + (gift.giftname == null ? "" : gift.giftname));
            view.addView(text);
            SimpleDraweeView icon = new SimpleDraweeView(context);
            view.addView(icon, new LayoutParams(size, size));
            icon.setImageURI(gift.icon == null ? "" : gift.icon);
            countView = new TextView(context);
            countView.setTextColor(Color.YELLOW);
            view.addView(countView);
            // The tap reports the sender fixed when the bar was made; later sends merged into this
            // bar by repeat id do not change it.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFlyViewItemClick(v, Bar.this.sender);
                }
            });
        }
    }

    public LeftGiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnAnimItemClickListener(OnAnimItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows (or updates) the bar of this send; count is the combo's count so far. */
    public void show(AuchorBean sender, GiftBean gift, int count, String repeatId) {
        if (sender == null || gift == null) {
            return;
        }
        Bar bar = null;
        // With a null or empty repeat id no lookup is done, so each such send gets a bar of its
        // own.
        if (!TextUtils.isEmpty(repeatId)) {
            for (Bar b : bars) {
                if (repeatId.equals(b.repeatId)) {
                    bar = b;
                }
            }
        }
        if (bar == null) {
            // New bars are appended, so index 0 is the oldest; with bars A and B up, a third new
            // send removes A and leaves B and C.
            if (bars.size() >= MAX_BARS) {
                remove(bars.get(0));
            }
            bar = new Bar(repeatId, sender, gift);
            bars.add(bar);
            addView(bar.view);
        }
        // Counts below 1 show as one: count 0 renders " x1", count 5 renders " x5".
        bar.countView.setText(" x" + Math.max(1, count));
        // Cancelling and then posting again restarts the timer, so a combo that keeps receiving
        // sends stays up SHOW_MS past its latest one.
        handler.removeCallbacks(bar.expire);
        handler.postDelayed(bar.expire, SHOW_MS);
    }

    public int getBarCount() {
        return bars.size();
    }

    private void remove(Bar bar) {
        handler.removeCallbacks(bar.expire);
        bars.remove(bar);
        removeView(bar.view);
    }

    public void clear() {
        // Iterates over a copy because remove takes bars out of the list being looped over.
        for (Bar bar : new ArrayList<>(bars)) {
            remove(bar);
        }
    }
}
