/*
 * Lists nearby place names with at most one selected row and a trailing footer that reports no
 * result or no more. Nothing is shown, not even the footer, until addItems or showContent clears
 * the empty flag; after that the count is the number of names plus one. A click moves the
 * selection, rebinds only the old and new rows, and passes the row's text and position to the
 * LocationSelectCallback.
 */
package com.bralefen.dynamicpublish.location;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.dynamicpublish.R;
import com.bralefen.dynamicpublish.location.viewHolder.BaseViewHolder;
import com.bralefen.dynamicpublish.location.viewHolder.NoMoreContentViewHolder;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.NumberUtils;
import com.bralefen.utils.StringUtilsLite;
import com.toffee.camera.location.viewHolder.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NearbyLocationAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final String tag = NearbyLocationAdapter.class.getSimpleName();
    /**
     * Both this and selectedPosition use -1 for no row, and the click handler refreshes only
     * indices of zero or more.
     */
    private int previousPosition = -1;
    private int selectedPosition = -1;
    /**
     * Starts true, so getItemCount returns 0 until addItems or showContent is called.
     */
    private boolean isEmpty = true;
    private ArrayList<String> items;

    private LocationSelectCallback selectCallback;
    private AdapterDataChangedListener dataChangedListener;

    public NearbyLocationAdapter() {
        items = new ArrayList<>();
    }

    public void setLocationSelectCallback(LocationSelectCallback callback) {
        selectCallback = callback;
    }

    @Override
    public int getItemCount() {
        if (isEmpty) {
            return 0;
        } else {
            // For example, three names give four rows: positions 0 to 2 hold the names and
            // position 3 holds the footer.
            return items != null ? items.size() + 1 : 1;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // the last position is the footer
        if (position < getItemCount() - 1) {
            return 0;
        } else {
            // Integer.MAX_VALUE marks the footer type, which onCreateViewHolder maps to the
            // no-more layout.
            return Integer.MAX_VALUE;
        }
    }

    public void addItems(List<String> itemList) {
        isEmpty = false;
        // Appends rather than replaces, so repeated calls grow the list. itemList must be
        // non-null, and the listener is told only of non-empty additions, receiving the whole
        // list.
        items.addAll(itemList);
        notifyDataSetChanged();
        if (dataChangedListener != null && itemList.size() > 0) {
            dataChangedListener.onDataChanged(items);
        }
    }


    public void clearSelection() {
        previousPosition = -1;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void showContent() {
        // Lets the footer appear even with no names; position 0 is then the footer and shows the
        // no-result tip.
        isEmpty = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            final CommonViewHolder commonHolder = (CommonViewHolder) holder;

            String title = items.get(position);
            boolean isChecked = position == selectedPosition;
            commonHolder.titleView.setText(title);
            commonHolder.setChecked(isChecked);
            // The tag stores the bound position so the click listener knows which row was tapped.
            commonHolder.itemView.setTag(position);
            commonHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Object positionObj = v.getTag();
                    if (positionObj != null) {
                        // Read from the tag with -1 passed as the fallback, which the checks below
                        // skip.
                        int position = NumberUtils.parseInt(positionObj.toString(), -1);
                        LivingLog.log(tag, "**NearbyLocationAdapter.onBindViewHolder**viewHolder被点击了,position=" + position + ",v.getTag=" + (int) v.getTag() + ",选中位置=" + commonHolder.titleView.getText().toString() + ",v.getId=" + v.getId());
                        // Remembering the old index lets only the deselected row and the newly
                        // selected row be rebound, instead of the whole list.
                        previousPosition = selectedPosition;
                        selectedPosition = position;
                        if (previousPosition >= 0) {
                            notifyItemChanged(previousPosition);
                        }
                        if (selectedPosition >= 0) {
                            notifyItemChanged(selectedPosition);
                        }
                        if (selectCallback != null){
                             selectCallback.onLocationSelected(commonHolder.titleView.getText().toString(), position);
                        }
                    }

                }
            });
        } else {
            if (position == getItemCount() - 1) {
                final NoMoreContentViewHolder holder1 = (NoMoreContentViewHolder) holder;
                // A footer at position 0 means there are no names, so the no-result tip is shown
                // instead of no-more.
                if (position == 0) {
                    holder1.setTip(StringUtilsLite.getString(R.string.location_no_result));
                } else {
                    holder1.setTip(StringUtilsLite.getString(R.string.location_no_more));
                }
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Integer.MAX_VALUE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(NoMoreContentViewHolder.Companion.getLayoutId(), parent, false);
            return new NoMoreContentViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(CommonViewHolder.Companion.getLayoutId(), parent, false);
            return new CommonViewHolder(v);
        }
    }


    public void setDataChangedListener(AdapterDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }
}
