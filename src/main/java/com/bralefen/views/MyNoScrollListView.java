package com.bralefen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list that measures all its rows and never scrolls itself, for use inside a scrolling page. */
public class MyNoScrollListView extends ListView {
    public MyNoScrollListView(Context context) {
        super(context);
    }

    public MyNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }
}
