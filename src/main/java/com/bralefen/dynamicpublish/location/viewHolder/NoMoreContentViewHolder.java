package com.bralefen.dynamicpublish.location.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.bralefen.dynamicpublish.R;

/**
 * The footer row of the location lists: one tip (no places, or no more).
 */
public class NoMoreContentViewHolder extends BaseViewHolder {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public int getLayoutId() {
            return R.layout.location_no_more_item;
        }
    }

    private final TextView tipView;

    public NoMoreContentViewHolder(View itemView) {
        super(itemView);
        tipView = itemView.findViewById(R.id.location_tip);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }
}
