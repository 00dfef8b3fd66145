package com.bralefen.detail.fly;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** One fly comment's line on the screen; a tap tells the listener which item it shows. */
public class FlyItemView extends AppCompatTextView {
    public interface OnFlyItemClickListener {
        void onFlyItemClick(FlyItemView view);
    }

    public FlyItem flyItem;

    public FlyItemView(Context context) {
        this(context, null);
    }

    public FlyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
