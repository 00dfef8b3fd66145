package com.bralefen.dynamicpublish.atperson;

import com.bralefen.user.UserUtilsLite;

/**
 * A person recently @-mentioned, one row of the table PersonBean: whom (uid, nickname, avatar), by
 * which signed-in user (author_id, the current user when made) and when (time, ms).
 */
public class PersonBean {
    public String uid;
    public String nickname;
    public String avatar;
    public String author_id = UserUtilsLite.getUserId();
    public long time = System.currentTimeMillis();
}
