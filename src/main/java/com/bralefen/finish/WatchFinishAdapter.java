/*
 * Fills a grid of fixed-height cells from a list of mixed item objects. setData replaces the list
 * and redraws. onBindViewHolder picks the cover and title by testing the item's type in turn, and
 * only live items get a tap that opens the live room. GridItemDecoration works out the cell size
 * from the screen width and the spacing around each cell, and the adapter uses that size for each
 * item's height.
 */
package com.bralefen.finish;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ruzuo.hj.R;

import com.bralefen.bean.feed.BaseFocusFeed;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.bean.feed.ReplayFeed;
import com.bralefen.moment.bean.MomentItemBean;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.DisplayUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The end screen's grid: moments of the live that ended (MomentItemBean) or recommended feeds
 * (BaseFeed), each a square cover with its title. A tapped live opens the live room.
 */
public class WatchFinishAdapter extends RecyclerView.Adapter<WatchFinishAdapter.Holder> {
    private final List<Object> items = new ArrayList<>();
    private String relateId = "";

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to data are not seen.
     */
    public void setData(List<?> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.watch_finish_item, parent, false);
        // Each cell's height is the grid's cell size, worked out from the screen width.
        view.getLayoutParams().height = GridItemDecoration.cellSize();
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Object item = items.get(position);
        String image = null;
        String title = null;
        // The order matters: LiveFeed and ReplayFeed are tested before BaseFocusFeed, so if either
        // is a BaseFocusFeed its own title is used instead of content. Any other type binds no
        // image and an empty title.
        if (item instanceof MomentItemBean) {
            image = ((MomentItemBean) item).image;
            title = ((MomentItemBean) item).title;
        } else if (item instanceof LiveFeed) {
            image = ((LiveFeed) item).image;
            title = ((LiveFeed) item).title;
        } else if (item instanceof ReplayFeed) {
            image = ((ReplayFeed) item).image;
            title = ((ReplayFeed) item).title;
        } else if (item instanceof BaseFocusFeed) {
            image = ((BaseFocusFeed) item).image;
            title = ((BaseFocusFeed) item).content;
        }
        if (image != null && !image.isEmpty()) {
            holder.cover.setImageURI(image);
        } else {
            // Clears a recycled holder's cover so it does not keep the previous item's image.
            holder.cover.setImageURI((String) null);
        }
        holder.title.setText(title == null ? "" : title);
        // Other items get a null listener, which also removes a listener left from a live item the
        // holder showed before.
        holder.itemView.setOnClickListener(item instanceof LiveFeed ? v -> ActivityJumpUtils.jumpFocuse(
                (LiveFeed) item, v.getContext(), "watch_finish", "watch_finish", -1, null) : null);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView cover;
        final TextView title;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.watch_finish_item_cover);
            title = view.findViewById(R.id.watch_finish_item_title);
        }
    }

    /** Three square cells a row, SPACING px apart; the grid is one row high. */
    public static class GridItemDecoration extends RecyclerView.ItemDecoration {
        static final int SPACING = 6;

        static int cellSize() {
            // Four gaps of SPACING across three cells, so a 1080 px screen gives (1080 - 24) / 3 =
            // 352 px.
            return (DisplayUtils.getScreenWidth() - SPACING * 4) / 3;
        }

        public int getGridHeight() {
            // One cell plus the top and bottom offsets from getItemOffsets, so that screen gives
            // 352 + 12 = 364 px.
            return cellSize() + SPACING * 2;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // Each side gets half a spacing, so neighbouring cells are a full SPACING apart, with
            // a full SPACING above and below.
            outRect.set(SPACING / 2, SPACING, SPACING / 2, SPACING);
        }
    }
}
