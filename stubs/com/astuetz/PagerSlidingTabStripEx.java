package com.astuetz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the app's extended PagerSlidingTabStrip (com.astuetz), which no registry serves
 * (the served 1.0.1 strip binds only the old support ViewPager). Only the members the app calls,
 * under the names it calls: one text tab per page, the selected one highlighted.
 */
public class PagerSlidingTabStripEx extends HorizontalScrollView {

    /** Told of every tab tap, instead of the strip switching the page itself. */
    public interface OnPagerTabClickListener {
        void a(int tabIndex);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private OnPagerTabClickListener tabClickListener;
    private boolean shouldExpand;
    private boolean allCaps;
    private int tabBackground;
    private Typeface typeface = Typeface.DEFAULT;
    private int typefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStripEx(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Binds the pager: one tab per page, titled by the adapter. */
    public void A(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection();
            }
        });
        buildTabs();
    }

    private void buildTabs() {
        if (pager == null) {
            return;
        }
        tabsContainer.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : (allCaps ? title.toString().toUpperCase() : title));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.a(index);
                    } else {
                        pager.setCurrentItem(index);
                    }
                }
            });
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        updateSelection();
    }

    /** Tabs share the strip's width. */
    public void u(boolean expand) {
        shouldExpand = expand;
        buildTabs();
    }

    /** Tab titles in capitals. */
    public void t(boolean caps) {
        allCaps = caps;
        buildTabs();
    }

    /** The background of each tab. */
    public void x(int resId) {
        tabBackground = resId;
        buildTabs();
    }

    /** The typeface of the selected tab's title. */
    public void z(Typeface tf, int style) {
        typeface = tf;
        typefaceStyle = style;
        updateSelection();
    }

    public void w(OnPagerTabClickListener listener) {
        tabClickListener = listener;
    }

    private void updateSelection() {
        int current = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == current;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.BLACK : Color.GRAY);
            tab.setTypeface(typeface, selected ? typefaceStyle : Typeface.NORMAL);
        }
    }

    /** The pager's titles changed: the tabs are built again. */
    public void r() {
        buildTabs();
    }

    /** Also hears the bound pager's page changes. */
    public void v(ViewPager.OnPageChangeListener listener) {
        if (pager != null) {
            pager.addOnPageChangeListener(listener);
        }
    }
}
