package com.bralefen.base.disturb;

import com.bralefen.push.bean.BasePushMessage;

/** A push that opens an activity's dialog (types 156, 183, 314, 360). */
public class PushActiveDialogBean extends BasePushMessage {

    /** The dispatcher's action the pop-up opens, with its url (scheme) and extras (postcard). */
    public String method;
    public String scheme;
    public java.util.HashMap<String, Object> postcard;
    /** "runnow", or when it may show; seconds since the epoch after which it is dropped. */
    public String mode;
    public long endtime;
}
