package com.prinono.zego;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.bean.link.SlaveLink;
import com.bralefen.link.LinkAuchorManager;

import java.util.List;

import cn.ruzuo.hj.R;

/**
 * The anchor's link list: the hosts linked now, each with a button that ends their link, and a
 * button that starts a PK among them (asked of the click and prepare listeners first).
 */
public class LianMaiListDialog extends Dialog {
    /** Asked before the PK starts: false keeps the list open (the PK cannot start). */
    public interface OnLinkPkPrepareListener {
        boolean onPrepare();
    }

    private final LinkAuchorManager manager;
    private final LinearLayout list;

    public LianMaiListDialog(Context context, LinkAuchorManager manager) {
        super(context);
        this.manager = manager;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        Button pk = new Button(context);
        pk.setText(R.string.link_list_pk);
        pk.setOnClickListener(v -> {
            if (manager.getOnLinkPkClickListener() != null && manager.getOnLinkPkClickListener().onClick()) {
                return;
            }
            if (manager.getOnLinkPkPrepareListener() != null && manager.getOnLinkPkPrepareListener().onPrepare()) {
                dismiss();
            }
        });
        root.addView(pk);
        setContentView(root);
        refresh();
    }

    /** Shows the links as the manager has them now. */
    public void refresh() {
        list.removeAllViews();
        Context context = getContext();
        List<SlaveLink> links = manager.getSlaveLinks();
        if (links.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText(R.string.link_list_empty);
            list.addView(empty);
        }
        for (final SlaveLink link : links) {
            LinearLayout row = new LinearLayout(context);
            TextView name = new TextView(context);
            name.setText(link.guest == null ? "" : link.guest.getVerifiedName());
            row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
            Button end = new Button(context);
            end.setText(R.string.link_end);
            end.setOnClickListener(v -> {
                manager.stopLink(link.getLinkid(), true, true);
                refresh();
            });
            row.addView(end);
            list.addView(row);
        }
    }
}
