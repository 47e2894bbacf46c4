/*
 * Delivers messages to a subclass's onMessage. Delivery goes through a Handler on the constructing
 * thread's Looper, or runs synchronously on the caller's thread when that thread had no Looper.
 */
package com.eltator.gamesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class CallBackBaseListener {

	private Handler handler;
	private static final String TAG = "TwCallBackBaseListener";
	public CallBackBaseListener() {
		if (Looper.myLooper() != null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					onMessage(msg);
				}
			};
		}
	}

	public void sendMessage(Message msg) {
		if (null != handler) {
			handler.sendMessage(msg);
		} else {
			onMessage(msg);
		}
	}

	public void sendWhat(int what) {
		// This message is only used on the direct path. The handler path sends its own empty
		// message with the same what.
		Message msg = Message.obtain();
		msg.what = what;
		if (null != handler) {
			handler.sendEmptyMessage(what);
		} else {
			onMessage(msg);
		}
	}

	public abstract void onMessage(Message msg);
}
