// Stand-in for the camera SDK's place row (com.toffee.camera.location.viewHolder.CommonViewHolder),
// which no registry serves: a row with the place's name and a check mark shown when it is picked.
package com.toffee.camera.location.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.bralefen.dynamicpublish.R;
import com.bralefen.dynamicpublish.location.viewHolder.BaseViewHolder;

public class CommonViewHolder extends BaseViewHolder {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public int getLayoutId() {
            return R.layout.location_common_item;
        }
    }

    public final TextView titleView;
    private final View checkView;

    public CommonViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.location_title);
        checkView = itemView.findViewById(R.id.location_check);
    }

    public void setChecked(boolean checked) {
        checkView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
