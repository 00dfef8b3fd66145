package com.bralefen.main.activedialog;

/**
 * The activity pop-up's screen; its tag names web-page failures in reports.
 */
public class ActiveDialogActivity {
    public static final String TAG = "ActiveDialogActivity";
}
