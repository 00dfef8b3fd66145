package com.bralefen.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.ruzuo.hj.R;

/** A confirm dialog with a "don't ask again" box; the caller reads the box once OK is pressed. */
public class CustomCheckDialog extends CustomDialogNew {
    private final CheckBox checkBox;

    public CustomCheckDialog(Context context) {
        super(context);
        checkBox = new CheckBox(context);
        checkBox.setText(R.string.h7_check_no_more_ask);
        ViewGroup root = (ViewGroup) okButton.getParent().getParent();
        root.addView(checkBox, root.getChildCount() - 1);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }
}
