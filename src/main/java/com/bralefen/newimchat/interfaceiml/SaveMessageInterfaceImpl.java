package com.bralefen.newimchat.interfaceiml;

import com.qihoo.qchatkit.invokinterface.SaveMessageInterface;

/**
 * The app's side of the group-chat kit's message saving.
 */
public class SaveMessageInterfaceImpl implements SaveMessageInterface {
    private static final SaveMessageInterfaceImpl INSTANCE = new SaveMessageInterfaceImpl();

    public static SaveMessageInterfaceImpl getInstance() {
        return INSTANCE;
    }
}
