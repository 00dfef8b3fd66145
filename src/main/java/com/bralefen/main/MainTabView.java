/*
 * A tab bar that inflates three MainTabItemView children and acts as their click listener. A tap
 * maps the view id to tab number 1 to 3. changeTab then asks the optional MainTabClickedListener
 * whether to switch, and it stores selectedIndex only when allowed. selectTab moves the highlight
 * by calling onUnselected and setSelected(false) on the old item, then setSelected(true) and
 * onSelected on the new one. setCurrentTab sets both the index and the highlight directly.
 */
package com.bralefen.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ruzuo.hj.R;

/**
 * 主页的tab view
 */
public class MainTabView extends FrameLayout implements View.OnClickListener {

    public  MainTabItemView tabFirst;
    public  MainTabItemView tabSecond;
    public  MainTabItemView tabThird;

    private MainTabItemView selectedTab;
    private int selectedIndex;
    private Animation clickAnimation;

    private MainTabClickedListener tabClickedListener;

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void selectTab(MainTabItemView tabItemView) {
        // Returns at once for the tab already selected, so onSelected does not fire twice;
        // reselectCurrentTab is the way to fire it again.
        if (selectedTab == tabItemView) {
            return;
        }
        if (selectedTab != null) { // 去掉上一个tab的选中状态
            selectedTab.onUnselected();
            selectedTab.setSelected(false);
        }
        selectedTab = tabItemView; // 设置为当前tab
        tabItemView.setSelected(true);
        selectedTab.onSelected();
    }

    private void changeTab(int toTab) {

        // 未设置监听时默认为true
        boolean result = tabClickedListener == null? true : tabClickedListener.onTabSwitch(selectedIndex, toTab);
        if (result) {
            selectedIndex = toTab;
        }
    }

    // 重新选择, 触发onSelect事件的tab
    public void reselectCurrentTab() {
        if (selectedTab != null) {
            selectedTab.onSelected();
        }
    }

    public void onPause() {
    }

    public void initView() {
        setClickable(true);
        // Clearing first lets this public method run again without stacking a second copy of the
        // layout.
        removeAllViews();
        // With a non-null root, the inflated layout is attached and the root (this view) is
        // returned.
        View contentView = FrameLayout.inflate(getContext(), R.layout.a3p, this);
        tabFirst = contentView.findViewById(R.id.n3);
        tabSecond = contentView.findViewById(R.id.n4);
        tabThird = contentView.findViewById(R.id.n6);
        LinearLayout lineTab = contentView.findViewById(R.id.bq6);

        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        tabThird.setOnClickListener(this);

        clickAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // CycleInterpolator(1) runs one sine cycle, so over 260 ms the scale goes from 1.0 to 0.8,
        // back through 1.0 to 1.2, and ends at 1.0, pivoting on the view's center.
        clickAnimation.setInterpolator(new CycleInterpolator(1.0f));
        clickAnimation.setDuration(260);
    }

    // 重新计算badge view的位置
    public void updateTabBadges() {
        // The first and third tabs are re-laid on every call. The second is covered only while it
        // is the selected tab, and a selected first or third tab is laid out twice.
        if (tabFirst != null) {
            tabFirst.layoutBadges();
        }
        if (tabThird != null) {
            tabThird.layoutBadges();
        }
        if (selectedTab != null) {
            selectedTab.layoutBadges();
        }
    }

    public void setTabsEnabled(boolean enabled) {
    }

    /** The nearby tab gives a short bounce when tapped. */
    public void onNearbyTabClicked() {
        if (tabFirst != null) {
            tabFirst.startAnimation(clickAnimation);
        }
    }

    public void setCurrentTab(int tab) {
        // Bypasses the listener; values other than 1 to 3 change only the index and leave the
        // highlight where it was.
        selectedIndex = tab;
        if (tab == 1) {
            selectTab(tabFirst);
        } else if (tab == 2) {
            selectTab(tabSecond);
        } else if (tab == 3) {
            selectTab(tabThird);
        }
    }

    public void setTabClickedListener(MainTabClickedListener listener) {
        this.tabClickedListener = listener;
    }

    @Override
    public void onClick(View view) {

        // Only a tap on the second tab moves the highlight here. The first and third go through
        // changeTab alone and rely on setCurrentTab for their highlight.
        switch (view.getId()) {
            case R.id.n3:
                changeTab(1);
                break;
            case R.id.n4:
                selectTab(tabSecond);
                changeTab(2);
                break;
            case R.id.n6:
                changeTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * Return true to let selectedIndex move to newTab; oldTab is 0 until a tab has been set.
     */
    public interface MainTabClickedListener {
        boolean onTabSwitch(int oldTab, int newTab);
    }

}
