/*
 * Handler that forwards each message to a MessageHandler held through a weak reference, so pending
 * messages do not keep that receiver reachable; once it is collected, later messages are dropped
 * silently.
 */
package com.weldania.base.myview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CommonHandler extends Handler {

    private WeakReference<MessageHandler> mMessageHandler;

    public CommonHandler(MessageHandler messageHandler) {
        // Binds to the calling thread's Looper, so that thread must have one.
        super();
        mMessageHandler = new WeakReference<MessageHandler>(messageHandler);
    }

    public CommonHandler(Looper looper, MessageHandler messageHandler) {
        super(looper);
        mMessageHandler = new WeakReference<MessageHandler>(messageHandler);
    }

    public interface MessageHandler {
        void handleMessage(Message msg);
    }

    @Override
    public void handleMessage(Message msg) {

        MessageHandler messageHandler = mMessageHandler.get();
        if (messageHandler != null) {
            messageHandler.handleMessage(msg);
        }
    }
}
