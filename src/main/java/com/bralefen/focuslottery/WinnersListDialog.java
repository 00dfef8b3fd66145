/*
 * Builds a padded vertical list in a dialog that closes on an outside tap. setData clears the
 * list, adds a heading line naming the prize, then adds one line for each winner, or a single "No
 * winner" line.
 */
package com.bralefen.focuslottery;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.bean.AuchorBean;
import com.bralefen.focuslottery.bean.LotteryResultBean;

/** The winners of an ended lottery: its prize, then one line a winner. */
public class WinnersListDialog extends Dialog {
    private final LinearLayout list;

    public WinnersListDialog(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        setContentView(list);
        setCanceledOnTouchOutside(true);
    }

    public void setData(LotteryResultBean result) {
        list.removeAllViews();
        // A null result leaves the dialog empty.
        if (result == null) {
            return;
        }
        line(result.prize == null ? "Winners" : "Winners of " + result.prize);
        if (result.winners == null || result.winners.isEmpty()) {
            line("No winner");
            return;
        }
        for (AuchorBean winner : result.winners) {
            // Null winners are skipped, so there can be fewer lines than list entries.
            if (winner != null) {
                line(winner.nickname);
            }
        }
    }

    private void line(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        list.addView(view);
    }
}
