package com.bralefen.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The app's plain dialog: no title, its content set by the subclass, which hears the clicks of
 * the views it registers.
 */
public abstract class CustomBaseDialog extends Dialog implements View.OnClickListener {
    public CustomBaseDialog(Context context) {
        super(context, cn.ruzuo.hj.R.style.mc);
    }
}
