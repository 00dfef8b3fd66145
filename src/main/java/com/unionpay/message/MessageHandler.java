/*
 * Routes PayMessenger messages: what 1 and 4000 cancel the pending what-4 message before reporting
 * an error or a result, and what 4 reports a timeout error and then calls onTimeout.
 */
package com.unionpay.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.UPSEInfoResp;

final class MessageHandler implements Handler.Callback
{
	final PayMessenger outer;
	
	MessageHandler(PayMessenger messager)
	{
		this.outer = messager;
	}

	@Override
	public final boolean handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
			this.outer.handler.removeMessages(4);
			com.unionpay.utils.Logger.log("uppay", "msg error");
			this.outer.onError(message.arg1, (String)message.obj);
			break;
		case 4:
			com.unionpay.utils.Logger.log("uppay", "timeout");
			this.outer.onError(message.arg1, UPSEInfoResp.ERROR_TIMEOUT);
			this.outer.onTimeout();
			break;
		case 4000:
			this.outer.handler.removeMessages(4);
			Bundle bundle = (Bundle)message.obj;
			this.outer.onResult(bundle);
			break;
		}
		// Returning false marks the message unhandled, so Handler also runs its own handleMessage.
		return false;
	}
}
