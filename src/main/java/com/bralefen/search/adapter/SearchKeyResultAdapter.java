package com.bralefen.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.ruzuo.hj.R;

/**
 * The keywords suggested while the user types, one row each; a tap on a row is handed to the
 * listener with the keyword, its position and the typed text it was suggested for.
 */
public class SearchKeyResultAdapter extends BaseAdapter {
    /** Hears a tap on a suggested keyword. */
    public interface OnItemClickLitener {
        void onItemClick(String searchKey, int position, String abName);
    }

    private final List<String> keys = new ArrayList<>();
    private String input = "";
    private OnItemClickLitener listener;

    public void setOnItemClickListener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    /** The suggestions for input. */
    public void setData(String input, List<String> keys) {
        this.input = input;
        this.keys.clear();
        this.keys.addAll(keys);
        notifyDataSetChanged();
    }

    public void clear() {
        setData("", new ArrayList<String>());
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public String getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.search_suggest_item, parent, false);
        final String key = keys.get(position);
        ((TextView) row.findViewById(R.id.search_suggest_text)).setText(key);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(key, position, input);
                }
            }
        });
        return row;
    }
}
