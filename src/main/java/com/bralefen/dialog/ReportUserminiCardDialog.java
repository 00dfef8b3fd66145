package com.bralefen.dialog;

import android.content.Context;

/** Reports a user from the mini card of the live room (the reasons of ReportDialog). */
public class ReportUserminiCardDialog extends ReportDialog {
    public ReportUserminiCardDialog(Context context, String uid) {
        super(context, uid);
    }
}
