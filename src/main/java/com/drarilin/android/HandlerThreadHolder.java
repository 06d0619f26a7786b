/*
 * Holds a given HandlerThread together with an inner Handler subclass bound to a supplied Looper,
 * which passes each message to the base Handler's handling.
 */
package com.drarilin.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class HandlerThreadHolder {
	private HandlerThread thread;
	private MessageHandler handler;

	public HandlerThreadHolder(HandlerThread thread) {
		this.thread = thread;
	}

	class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
}
