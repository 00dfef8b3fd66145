/*
 * Shows place names from a search with one selectable row, a trailing footer, and the letters of
 * the typed keyword colored. updateData replaces the list and drops the selection, and setKeyword
 * stores the text that is used the next time rows bind. onBindViewHolder colors each title through
 * highlightMatches, which first strips repeated letters from the keyword. Unlike the nearby list
 * there is no empty flag, so the footer is always present and shows the no-result tip when the
 * list is empty.
 */
package com.bralefen.dynamicpublish.location;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class SearchLocationAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final String tag = SearchLocationAdapter.class.getSimpleName();
    /**
     * Needed to resolve the highlight color in highlightMatches.
     */
    private Context context;
    private String keyword = null;
    private int selectedPosition = -1;
    private int previousPosition = -1;
    private ArrayList<String> items;
    private LocationSelectCallback selectCallback;
    private AdapterDataChangedListener dataChangedListener;
    /**
     * A single builder reused by every highlightMatches call; it is cleared and refilled each
     * time, so after a call it holds only the latest title.
     */
    private SpannableStringBuilder highlightBuilder = new SpannableStringBuilder();

    /**
     * Keeps each character's first occurrence, in order. A character seen once is appended, and a
     * repeated one is appended only at its first index, so aba becomes ab. Null or empty input
     * returns null. Each step scans the whole string, so the cost grows with the square of the
     * length.
     */
    private String getNotDuplicatedString(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        LivingLog.log(tag, "**getNotDuplicatedString**去重之前的字符串为:" + keyword);

        StringBuffer sb = new StringBuffer();
        for (int i = 0, len = keyword.length(); i < len; i++) {
            char temp = keyword.charAt(i);
            if (keyword.indexOf(temp) == keyword.lastIndexOf(temp)) {
                sb.append(temp);
            } else {
                if (keyword.indexOf(temp) == i) {
                    sb.append(temp);
                }
            }
        }
        LivingLog.log(tag, "**getNotDuplicatedString**去重之后的字符串为:" + sb.toString());
        return sb.toString();
    }

    /**
     * Colors every title character that equals any keyword character, in any order; keyword ab on
     * title cab, for example, colors positions 1 and 2. Removing repeats from the keyword first
     * stops a repeated letter from adding a second span on the same character.
     */
    private SpannableStringBuilder highlightMatches(String title, String keyword) {
        highlightBuilder.clear();
        highlightBuilder.append(title);
        String notDuplicatedStr = getNotDuplicatedString(keyword);
        if (StringUtilsLite.getLength(notDuplicatedStr) > 0) {
            for (int i = 0, len = notDuplicatedStr.length(); i < len; i++) {
                char singleCharKeyword = notDuplicatedStr.charAt(i);
                for (int k = 0, titleLen = title.length(); k < titleLen; k++) {
                    char singleCharTitle = title.charAt(k);
                    if (singleCharTitle == singleCharKeyword) {
                        highlightBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.location_keyword_highlight)), k, k + 1,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }
        return highlightBuilder;
    }


    public void setKeyword(String input){
        // Does not notify the adapter, so the new keyword appears only on rows bound after this
        // call.
        this.keyword = input;
    }


    public void setLocationSelectCallback(LocationSelectCallback callback) {
        selectCallback = callback;
    }

    public void updateData(List<String> itemList) {
        LivingLog.log(tag, "**updateData**itemList.size=" + itemList.size());
        items.clear();
        // Resetting the selection stops an old index from checking a row in the new list. The
        // listener is told even when the new list is empty.
        selectedPosition = -1;
        items.addAll(itemList);
        notifyDataSetChanged();
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged(items);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the number of names because of the footer; zero names, for example,
        // give a count of 1 with the footer at position 0.
        return items != null ? items.size() + 1 : 1;
    }


    @Override
    public int getItemViewType(int position) {
        // the last position is the footer
        if (position < getItemCount() - 1) {
            return 0;
        } else {
            // Integer.MAX_VALUE marks the footer type, which onCreateViewHolder inflates with the
            // no-more layout.
            return Integer.MAX_VALUE;
        }
    }

    public SearchLocationAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void clearItems() {
        // Leaves only the footer, which then shows the no-result tip.
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        LivingLog.log(tag, "**onBindViewHolder**getItemCount=" + getItemCount() + ",position=" + position + ",getItemViewType=" + getItemViewType(position));
        if (getItemViewType(position) == 0) {
            final CommonViewHolder commonHolder = (CommonViewHolder) holder;
            String title = items.get(position);
            boolean isChecked = position == selectedPosition;
            commonHolder.titleView.setText(highlightMatches(title, keyword));
            commonHolder.setChecked(isChecked);
            // The tag holds the bound position for the click handler below.
            commonHolder.itemView.setTag(position);
            commonHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object positionObj = v.getTag();
                    if (positionObj != null) {
                        int position = NumberUtils.parseInt(positionObj.toString(), -1);
                        LivingLog.log(tag, "**SearchLocationAdapter.onBindViewHolder**viewHolder被点击了,选中位置=" + commonHolder.titleView.getText().toString() + ",position=" + position);
                        // Keeping the old index lets only the deselected row and the newly
                        // selected row be redrawn.
                        previousPosition = selectedPosition;
                        selectedPosition = position;
                        if (previousPosition >= 0) {
                            notifyItemChanged(previousPosition);
                        }
                        if (selectedPosition >= 0) {
                            notifyItemChanged(selectedPosition);
                        }

                        if (selectCallback != null) {
                            // The title view's text is passed as a plain string, so the callback
                            // receives the name without the coloring.
                            selectCallback.onLocationSelected(commonHolder.titleView.getText().toString(), position);
                        }
                    }

                }
            });
        } else {
            if (position == getItemCount() - 1) {
                final NoMoreContentViewHolder holder1 = (NoMoreContentViewHolder) holder;
                // A footer at position 0 means the list is empty, so the no-result tip is shown.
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
        LivingLog.log(tag, "**onCreateViewHolder**getItemCount=" + getItemCount() + ",viewType=" + viewType);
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
