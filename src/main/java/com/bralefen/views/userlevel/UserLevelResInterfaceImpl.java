/*
 * Holds one shared instance, created when the class loads, which getInstance hands to every
 * caller.
 */
package com.bralefen.views.userlevel;

import com.bralefen.livespan.spankind.communication.UserLevelResInterface;

public class UserLevelResInterfaceImpl implements UserLevelResInterface {
    private static final UserLevelResInterfaceImpl INSTANCE = new UserLevelResInterfaceImpl();

    public static UserLevelResInterfaceImpl getInstance() {
        return INSTANCE;
    }
}
