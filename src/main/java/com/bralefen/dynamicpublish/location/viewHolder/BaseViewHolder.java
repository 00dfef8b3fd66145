package com.bralefen.dynamicpublish.location.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the location lists.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
