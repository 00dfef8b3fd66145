package com.qihoo.qchatkit.invokinterface;

/**
 * Where the group-chat kit finds how the app saves the messages it receives, set at start.
 */
public class SaveMessageHelper {
    public static SaveMessageInterface MSaveMessageInterface;
}
