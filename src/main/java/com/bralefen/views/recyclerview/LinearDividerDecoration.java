package com.bralefen.views.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.utils.DisplayUtils;

/** Spaces a vertical list's rows: a margin at each side and a gap under each row. */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int side = DisplayUtils.dpToPx(12);
        outRect.set(side, 0, side, DisplayUtils.dpToPx(8));
    }
}
