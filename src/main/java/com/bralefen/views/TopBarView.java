package com.bralefen.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back arrow that finishes the screen and the title in the middle.
 */
public class TopBarView extends FrameLayout {
    public final TextView titleView;
    /** The back arrow. */
    public final TextView mLeft;

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView back = mLeft = new TextView(context);
        back.setText("‹");
        back.setTextSize(24);
        back.setPadding(24, 0, 24, 0);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(0xFF212121);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows or hides the back arrow. */
    public void setBackVisible(boolean visible) {
        mLeft.setVisibility(visible ? VISIBLE : GONE);
    }

    /** An image button at the right end, hidden until a screen shows it. */
    public final android.widget.ImageView mRightImage = makeRightImage();

    private android.widget.ImageView makeRightImage() {
        android.widget.ImageView image = new android.widget.ImageView(getContext());
        image.setPadding(24, 0, 24, 0);
        image.setVisibility(GONE);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        return image;
    }
}
