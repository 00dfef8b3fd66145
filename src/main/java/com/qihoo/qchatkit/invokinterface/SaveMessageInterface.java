package com.qihoo.qchatkit.invokinterface;

/**
 * How the app saves the group chat's messages.
 */
public interface SaveMessageInterface {
}
