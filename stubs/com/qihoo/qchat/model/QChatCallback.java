package com.qihoo.qchat.model;

/**
 * Stand-in for the QChat IM SDK's callback of an asynchronous call: success with its result, or
 * an error code and message.
 */
public abstract class QChatCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onError(int error, String errorMessage);
}
