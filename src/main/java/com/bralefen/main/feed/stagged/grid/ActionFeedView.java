/*
 * Builds a horizontal row of text labels, one per action of the feed, each with weight 1 and zero
 * width so they split the row's width equally. bind rebuilds the row from scratch on every call.
 */
package com.bralefen.main.feed.stagged.grid;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.bean.ActionFeed;
import com.bralefen.utils.DisplayUtils;

/** A row of action entries (an ActionFeed): one label each; a tap goes to the listener with its link. */
public class ActionFeedView extends LinearLayout {
    public interface Listener {
        void onActionClick(Context context, ActionFeed.Action action);
    }

    public ActionFeedView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void bind(ActionFeed feed, Listener listener) {
        // Drops the labels of any earlier bind, so rebinding a reused view never stacks old
        // actions.
        removeAllViews();
        for (ActionFeed.Action action : feed.actions) {
            TextView label = new TextView(getContext());
            label.setText(action.title);
            int padding = DisplayUtils.dpToPx(12);
            label.setPadding(padding, padding, padding, padding);
            label.setOnClickListener(v -> listener.onActionClick(getContext(), action));
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
