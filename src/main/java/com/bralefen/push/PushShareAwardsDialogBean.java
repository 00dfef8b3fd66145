package com.bralefen.push;

import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.push.bean.PushPopWindowBean;

/** A share's award (type 201) and the pop-up that tells of it. */
public class PushShareAwardsDialogBean extends BasePushMessage {
    public PushPopWindowBean pushPopWindowBean;
}
