package com.bralefen.user.net;

/**
 * What a sign-in through an outside account sends: the channel's user id (rid), its code, the
 * channel (source), and the guest it began from, where there is one.
 */
public class UserRequestActiveParams {
    public String rid;
    public String source;
    public String code;
    public int loginType;
    public String touristNickName;
    public String liveUserId;
}
