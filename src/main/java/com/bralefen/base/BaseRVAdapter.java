/*
 * Backs a RecyclerView with a replaceable list: setData swaps the list and redraws every row, and
 * onBindViewHolder hands each BaseViewHolder its model and position through setModel.
 */
package com.bralefen.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler adapter over a list of models; each holder binds its model in setModel.
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> data = new ArrayList<>();

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> list) {
        // Null becomes an empty list so that getItemCount and binding never meet null. A given
        // list is kept as is, so later changes to it show only after a notify.
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<T>) holder).setModel(data.get(position), position);
        }
    }

    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setModel(T model, int position);
    }
}
