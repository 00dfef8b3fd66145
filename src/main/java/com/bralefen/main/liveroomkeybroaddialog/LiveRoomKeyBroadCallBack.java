package com.bralefen.main.liveroomkeybroaddialog;

import android.view.View;

/**
 * Hears the room's comment input: a text sent, a tap on one of its keys, and the soft keyboard
 * showing or hiding (with its height in pixels), so the room can move its views out of the way.
 */
public interface LiveRoomKeyBroadCallBack {
    void onSendText(String text);

    void keyBroadOnClick(View view);

    void OnSoftKeyboardStateChangedForOther(boolean visible, int totalOffset);

    /** As OnSoftKeyboardStateChangedForOther, once the views have been measured. */
    void OnSoftKeyboardStateChangedForViewMeasure(boolean visible, int totalOffset);

    /** The input's switch-account key was tapped. */
    void onSwitchAccount();
}
