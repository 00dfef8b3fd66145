/*
 * Builds a vertical list of a user's backpack items from a GET to ITEMS and rebuilds it entirely
 * on each answer: a close row, a BackpackSearchView, then one text row per item. Tapping an item
 * hands useBean and the item to BackpackManager.useItem, then tells the listener. Picking a user
 * in the search writes that uid into the same useBean, so the chosen recipient stays for every
 * later use. Subclasses set useBean fields and the listener directly, since both are protected.
 */
package com.bralefen.giftnew.manager.center.backpack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.detail.gift.BackpackManager;
import com.bralefen.detail.gift.model.backpack.BackpackItem;
import com.bralefen.detail.gift.model.backpack.BackpackUseBean;
import com.bralefen.giftnew.manager.center.backpack.search.BackpackSearchView;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;

/** A user's backpack: its items (loaded from the server), one tapped is used (for the recipient picked in its search); a close row ends it. */
public class BackpackView extends LinearLayout {
    /** The user's backpack items: uid; data [BackpackItem]. */
    public static final String ITEMS = "https://" + HttpConstant.HOST + "/backpack/items";

    /** Hears an item used (with the view it was tapped on) and the backpack asking to close. */
    public interface BackpackUseListener {
        void onUse(BackpackItem item, View view);

        void dismiss();
    }

    /**
     * Checked for null at each tap, so it may be set after load or cleared later.
     */
    protected BackpackUseListener listener;
    /**
     * One bean shared by all item uses; its recipient stays until the search or a subclass changes
     * it.
     */
    protected final BackpackUseBean useBean = new BackpackUseBean();

    public BackpackView(Context context) {
        this(context, null);
    }

    public BackpackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setBackpackUseListener(BackpackUseListener listener) {
        this.listener = listener;
    }

    /** Loads and shows the user's items. */
    public void load(String uid) {
        ModelRequest<BackpackItem[]> request = new ModelRequest<>(HttpRequest.GET, ITEMS, new ModelRequestListener<BackpackItem[]>() {
            @Override
            public void onAsyncResponse(BackpackItem[] items) {
            }

            @Override
            public void onResponse(BackpackItem[] items) {
                // A null array shows as an empty backpack that still has the close row and the
                // search.
                show(items == null ? new BackpackItem[0] : items);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, BackpackItem[] items) {
                // A failure still builds the close row and the search, then adds the error text
                // below them.
                show(new BackpackItem[0]);
                TextView message = new TextView(getContext());
                message.setText(errmsg != null ? errmsg : "Failed to load backpack");
                addView(message);
            }
        });
        request.addGetParameter("uid", uid);
        HttpClient.addRequest(request);
    }

    private void show(BackpackItem[] items) {
        // Each answer replaces every child, including any earlier error text.
        removeAllViews();
        TextView close = new TextView(getContext());
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (listener != null) listener.dismiss();
        });
        addView(close);
        BackpackSearchView search = new BackpackSearchView(getContext());
        // Sets the recipient in the shared useBean; rebuilding the list does not reset it.
        search.userSelectListener = user -> useBean.payforUid = user.getUid();
        addView(search);
        for (BackpackItem item : items) {
            TextView line = new TextView(getContext());
            line.setText(item.name);
            line.setOnClickListener(v -> {
                // The item is used before the listener hears of it, with whatever recipient
                // useBean holds at tap time.
                BackpackManager.useItem(useBean, item);
                if (listener != null) listener.onUse(item, v);
            });
            addView(line);
        }
    }
}
