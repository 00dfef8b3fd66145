/*
 * Confirm dismisses the dialog and then calls onConfirm. Cancel, or the back key, cancels the
 * dialog, and the cancel listener turns that into onCancel. A plain dismiss does not fire the
 * cancel listener, so confirming never also reports onCancel.
 */
package com.bralefen.detail.emperor;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import cn.ruzuo.hj.R;

/**
 * The reward the viewer got for worshipping the emperor.
 */
public class EmperorWorshipAwardDialog extends Dialog {
    private DismissListener listener;

    public interface DismissListener {
        void onConfirm();

        void onCancel();
    }

    public EmperorWorshipAwardDialog(Context context, EmperorWorshipAwardBean bean) {
        this(context, bean, R.string.emperor_worship_award_ok);
    }

    /** confirmText: the confirm button's text. */
    protected EmperorWorshipAwardDialog(Context context, EmperorWorshipAwardBean bean, int confirmText) {
        super(context);
        String item = bean == null || bean.item == null ? null : bean.item.name;
        String content = bean == null ? null : bean.content;
        // The text is the content and the item name on two lines, for example "A\nB". With only
        // one of them it is that one; with neither it is null, and the column then shows no text
        // view.
        String text = item == null ? content : (content == null ? item : content + "\n" + item);
        // Only a null bean falls back to the default title; a bean whose title is null or empty
        // shows no title.
        LinearLayout column = EmperorDialogs.column(this, bean == null ? context.getString(R.string.emperor_worship_award_title) : bean.title, text);
        EmperorDialogs.button(column, confirmText, () -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        EmperorDialogs.button(column, R.string.emperor_worship_award_cancel, this::cancel);
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    /**
     * The listener is read at click or cancel time, so it may be set after construction.
     */
    public void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }
}
