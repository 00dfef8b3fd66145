/*
 * Shows a count of the activity icons it holds and one line about the kept subscript's activity,
 * both rebuilt by refresh whenever the list or the subscript is replaced. The default and tangram
 * setters share one field, so the later call wins. The feed id is only stored. release empties all
 * three and closes the dialog if it is open.
 */
package com.bralefen.lashou.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.lashou.bean.LashouSubscriptDefaultBean;
import com.bralefen.lashou.bean.LashouSubscriptTangramBean;
import com.prinono.zego.bean.Icon_list;

import java.util.ArrayList;
import java.util.List;

import cn.ruzuo.hj.R;

/**
 * The live room's "more activities" dialog: how many activities the room shows and the one its
 * corner subscript is about.
 */
public class ActivitySubscriptMoreDialog extends Dialog {
    private final List<Icon_list> iconList = new ArrayList<>();
    private LashouSubscriptDefaultBean subscript;
    private String fid;
    private final TextView countText;
    private final TextView subscriptText;

    public ActivitySubscriptMoreDialog(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; at density 2.0 this is 32 px on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        countText = new TextView(context);
        subscriptText = new TextView(context);
        column.addView(countText);
        column.addView(subscriptText);
        setContentView(column);
        // Runs after both text views exist, so a new dialog shows a count of 0 and an empty
        // activity line.
        refresh();
    }

    public void setIconList(List<Icon_list> showIconList) {
        // The caller's elements are copied into this list, so later changes to the caller's list
        // are not shown. A null list leaves it empty, and the count reads 0.
        iconList.clear();
        if (showIconList != null) {
            iconList.addAll(showIconList);
        }
        refresh();
    }

    public void setDefaultSubscript(LashouSubscriptDefaultBean bean) {
        subscript = bean;
        refresh();
    }

    public void setTangramSubscript(LashouSubscriptTangramBean bean) {
        subscript = bean;
        refresh();
    }

    /** The live's feed id, that the activities' pages are opened with. */
    public void setFid(String fid) {
        this.fid = fid;
    }


    /** The room closed: the dialog closes and forgets what it showed. */
    public void release() {
        iconList.clear();
        subscript = null;
        fid = null;
        // dismiss only runs on a dialog that is open.
        if (isShowing()) {
            dismiss();
        }
    }

    private void refresh() {
        countText.setText(getContext().getString(R.string.subscript_more_count, iconList.size()));
        // With no subscript the line is blank rather than formatted with a missing id.
        subscriptText.setText(subscript == null ? "" : getContext().getString(R.string.subscript_more_activity, subscript.activity_id));
    }
}
