// Stand-in for the UnionPay SDK's messenger (no registry serves the SDK): MessageHandler (the
// SDK's own class, in src/main) routes its messages.
package com.unionpay.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Carries the cashier's answer to the main thread: 4000 a result, 1 an error; 4 fires when no
 * answer came within a minute.
 */
public abstract class PayMessenger {
    final Handler handler = new Handler(Looper.getMainLooper(), new MessageHandler(this));

    public PayMessenger() {
        handler.sendEmptyMessageDelayed(4, 60_000);
    }

    public void answer(Bundle result) {
        handler.sendMessage(Message.obtain(handler, 4000, result));
    }

    public abstract void onResult(Bundle result);

    public abstract void onError(int code, String msg);

    void onTimeout() {
    }
}
