package com.bralefen.live;

import android.content.Context;

import cn.ruzuo.hj.R;

import com.bralefen.dialog.CustomDialogNew;

/** Asks the viewer to turn on start-of-live reminders; OK leads to the reminder settings (the listener's part). */
public class StartLiveRemindDialog extends CustomDialogNew {
    public StartLiveRemindDialog(Context context) {
        super(context);
        setContent(context.getString(R.string.h7_start_live_remind));
        setOkText(context.getString(R.string.h7_start_live_remind_ok));
    }
}
