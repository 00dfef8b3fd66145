/*
 * Shows a list of cards as a horizontal pager with one image per page, through an adapter built in
 * the constructor. setData replaces the list, resets the remembered page and makes every page
 * rebuild. The page-change listener reads the field current to report both the newly selected card
 * and the one left, then moves current forward, so current must match the page shown before each
 * change.
 */
package com.bralefen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralefen.main.home.bean.CardInfo;
import com.engine.imageloader.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile's picture wall: one image a page; the listener hears the page change and a tap.
 */
public class PersonalBannerView extends ViewPager {
    public interface Listener {
        void onPageChanged(CardInfo cardInfo, int cardPosition, CardInfo currentCard, int currentPosition);

        void onItemClick(CardInfo card, int position);
    }

    /**
     * The list the adapter reads; setData refills it in place rather than replacing it.
     */
    private final List<CardInfo> cards = new ArrayList<>();
    private Listener listener;
    /**
     * Index of the last selected page, which onPageSelected reports as the previous card.
     */
    private int current;

    public PersonalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return cards.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                FrescoImageLoader.getInstance().displayWithFallback(image, cards.get(position).image, "personal_wall");
                // The click reads cards at tap time, by the position this page was built for.
                image.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(cards.get(position), position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager drop and re-instantiate every page on
                // notifyDataSetChanged, so images from an old list never stay after setData.
                return POSITION_NONE;
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The size check skips the callback when the pager reports a page that the list no
                // longer has.
                if (listener != null && position < cards.size()) {
                    // Example: a swipe from page 0 to page 1 calls onPageChanged(cards[1], 1,
                    // cards[0], 0), and current then becomes 1.
                    listener.onPageChanged(cards.get(position), position, cards.get(current), current);
                }
                current = position;
            }
        });
    }

    public void setData(List<CardInfo> data) {
        cards.clear();
        cards.addAll(data);
        // Reset so the next page change reports the first card as the one left.
        current = 0;
        getAdapter().notifyDataSetChanged();
        // An empty list hides the pager entirely.
        setVisibility(cards.isEmpty() ? GONE : VISIBLE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
