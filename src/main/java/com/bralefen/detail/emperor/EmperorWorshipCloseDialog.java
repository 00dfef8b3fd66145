package com.bralefen.detail.emperor;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import cn.ruzuo.hj.R;

/**
 * Asks the emperor how his worship banner closes: only now (TYPE_HIDE), for today, or for good.
 */
public class EmperorWorshipCloseDialog extends Dialog {
    private DismissListener listener;

    public interface DismissListener {
        /** Hides the banner here only. */
        int TYPE_HIDE = 0;
        /** No banner for the rest of the day (sent to the server). */
        int TYPE_TODAY = 1;
        /** No banner any more (sent to the server). */
        int TYPE_FOREVER = 2;

        void onSelect(int i);

        void onCancel();
    }

    public EmperorWorshipCloseDialog(Context context) {
        super(context);
        LinearLayout column = EmperorDialogs.column(this, context.getString(R.string.emperor_worship_close_title), null);
        EmperorDialogs.button(column, R.string.emperor_worship_close_hide, () -> select(DismissListener.TYPE_HIDE));
        EmperorDialogs.button(column, R.string.emperor_worship_close_today, () -> select(DismissListener.TYPE_TODAY));
        EmperorDialogs.button(column, R.string.emperor_worship_close_forever, () -> select(DismissListener.TYPE_FOREVER));
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    private void select(int type) {
        dismiss();
        if (listener != null) {
            listener.onSelect(type);
        }
    }
}
