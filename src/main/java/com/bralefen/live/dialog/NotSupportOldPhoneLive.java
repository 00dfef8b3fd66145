package com.bralefen.live.dialog;

import android.content.Context;

import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.utils.StringUtils;

import cn.ruzuo.hj.R;

/** Tells the user that this phone is too old to broadcast; OK closes it. */
public class NotSupportOldPhoneLive extends CustomDialogNew {
    public NotSupportOldPhoneLive(Context context) {
        super(context);
        setContent(StringUtils.getString(R.string.live_old_phone));
        setCancelVisible(false);
    }
}
