// Stand-in for the OPPO/Heytap push SDK's data-message service (com.heytap.msp.push), which no
// registry serves: the SDK starts the app's subclass and hands each data message to processMessage.
// Push is not supported on this device (HeytapPushManager), so no message comes from the SDK here.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage message) {
    }
}
