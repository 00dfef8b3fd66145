/*
 * A single tab cell that inflates its own children, takes its normal icon, selected icon and title
 * from styled attributes, and swaps the icon whenever setSelected changes. MainTabView drives it,
 * calling setSelected together with the empty onSelected and onUnselected hooks around each
 * selection change. Four badge views (three plain ones and one count view) are looked up once in
 * init. layoutBadges later sets margins on whichever of them are visible, placing each from half
 * of one fifth of the screen width plus a fixed dp offset.
 */
package com.bralefen.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.utils.DisplayUtils;

public class MainTabItemView extends RelativeLayout {

    private TextView titleView;
    private ImageView iconView;
    private String title;
    /**
     * Resource id of the icon shown while not selected; -1 when the attribute was not given.
     */
    private int normalIconRes;
    private int selectedIconRes;

    private View badgeView;
    private View secondBadgeView;
    private View thirdBadgeView;
    private TextView badgeCountView;

    public MainTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MainTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Needs an Activity context; any other context throws when cast, and the width then comes from
     * DisplayUtils.getScreenWidth() instead. Result is in pixels.
     */
    private int getScreenWidth() {
        int screenWidth = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
            screenWidth = DisplayUtils.getScreenWidth();
        }
        return screenWidth;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, com.bralefen.R.styleable.l, defStyleAttr, 0);
        // Index 1 gives the normal icon, 3 the selected icon and 4 the title; -1 marks an icon
        // that was not set.
        normalIconRes = ta.getResourceId(1, -1);
        selectedIconRes = ta.getResourceId(3, -1);
        title = ta.getString(4);
        ta.getString(0);
        ta.getDimensionPixelSize(2, 0);
        ta.recycle();

        // Inflating with this as root attaches the children here, so the findViewById calls below
        // only work after it.
        LayoutInflater.from(context).inflate(R.layout.a4e, this);
        iconView = findViewById(R.id.bx6);
        titleView = findViewById(R.id.bx9);
        badgeView = findViewById(R.id.n2);
        secondBadgeView = findViewById(R.id.n1);
        thirdBadgeView = findViewById(R.id.n0);
        badgeCountView = findViewById(R.id.n5);

        // Skipped when no normal icon was given, so the drawable from the layout stays in place.
        if (normalIconRes != -1) {
            iconView.setImageResource(normalIconRes);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void onUnselected() {
    }

    public void onSelected() {
    }

    @Override
    public void setSelected(boolean selected) {
        // The superclass call also passes the selected state on to the child views, so the title
        // can react through its own state.
        super.setSelected(selected);

        if (selected) {
            iconView.setImageResource(selectedIconRes);
        } else {
            iconView.setImageResource(normalIconRes);
        }
    }

    private void layoutBadge(View badgeView) {
        int screenWidth = getScreenWidth();
        RelativeLayout.LayoutParams lp = (LayoutParams) badgeView.getLayoutParams();
        lp.topMargin = DisplayUtils.dpToPx(11f);
        // With a 1080 px screen this is 1080 / 5 / 2 = 108 px plus 5 dp; integer division drops
        // remainders, so 1084 px also gives 108.
        lp.leftMargin = screenWidth / 5 / 2 + DisplayUtils.dpToPx(5f);
        badgeView.setLayoutParams(lp);
    }

    private void layoutBadgeCount() {
        int screenWidth = getScreenWidth();
        RelativeLayout.LayoutParams lp = (LayoutParams) badgeCountView.getLayoutParams();
        // The count badge uses its own offsets (4.5 dp across, 9 dp down) rather than the 5 dp and
        // 11 dp used by the plain badges.
        lp.leftMargin = screenWidth / 5 / 2 + DisplayUtils.dpToPx(4.5f);
        lp.topMargin = DisplayUtils.dpToPx(9f);
        badgeCountView.setLayoutParams(lp);
    }

    public void layoutBadges() {
        // Hidden badges keep whatever margins they already had, so this must run again after a
        // badge is shown.
        if (badgeCountView.getVisibility() == View.VISIBLE) {
            layoutBadgeCount();
        }
        for (View view : new View[]{badgeView, secondBadgeView, thirdBadgeView}) {
            if (view.getVisibility() == View.VISIBLE) {
                layoutBadge(view);
            }
        }
    }
}
