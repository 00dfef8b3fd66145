/*
 * Gives one shared MemberJoinGreetResInterface object through getInstance; the class declares
 * nothing beyond that instance and its accessor.
 */
package com.bralefen.views.emojiedit.hotword;

import com.bralefen.livespan.spankind.communication.MemberJoinGreetResInterface;

public class MemberJoinGreetResInterfaceImpl implements MemberJoinGreetResInterface {
    private static final MemberJoinGreetResInterfaceImpl INSTANCE = new MemberJoinGreetResInterfaceImpl();

    public static MemberJoinGreetResInterfaceImpl getInstance() {
        return INSTANCE;
    }
}
