/*
 * Routes Android Messages for one module onto either the main looper or a dedicated
 * foreground-priority thread, chosen once in the constructor. Subclasses supply dispatchMessage()
 * and shouldLogMessage(). The handler calls back into handleMessage(), which may log the event
 * name and then dispatches the message.
 */
package app.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import app.logging.StringBuilderUtil;

import io.jalrovik.rtc.internal.model.Event;

import java.util.logging.Logger;

public abstract class BaseRouter implements Handler.Callback {
    public final Logger logger;
    public final Handler handler;
    public boolean mainThread;

    /**
     * moduleTag names the Logger and, for worker routers, the thread as well.
     */
    public BaseRouter(String moduleTag, boolean mainThread) {
        Logger logger = Logger.getLogger(moduleTag);
        logger.info("init " + moduleTag + " AbsRouter.");

        this.logger = logger;
        this.mainThread = mainThread;
        if (mainThread) {
            Looper looper = Looper.getMainLooper();
            handler = new Handler(looper, this);
        } else {
            handler = WorkHandler.create(moduleTag,
                    Process.THREAD_PRIORITY_FOREGROUND,
                    this);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (shouldLogMessage(message)) {
            logger.info(StringBuilderUtil.newBuilder("handleMessage: ").append(Event.valueOf(message.what).name()).toString());
        }
        dispatchMessage(message);
        // Returning true tells Handler that the message is consumed, so Handler.handleMessage is
        // not also called.
        return true;
    }

    public void sendMessage(Message message, long delays) {
        if (shouldLogMessage(message)) {
            logger.info(StringBuilderUtil.newBuilder("sendMessage: ").append(Event.valueOf(message.what).name()).toString());
        }
        // Only logs when the worker thread is dead; the message is still queued either way.
        assertWorkHandler(handler);
        handler.sendMessageDelayed(message, delays);
    }

    public boolean isWorkThreadAlive() {
        // Casts without checking, so it needs a router built with mainThread false, because a
        // main-looper Handler is not a WorkHandler.
        WorkHandler worker = (WorkHandler) handler;
        return worker.isThreadAlive();
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public Handler getHandler() {
        return handler;
    }

    public abstract void dispatchMessage(Message msg);

    public abstract boolean shouldLogMessage(Message msg);

    public final void assertWorkHandler(Handler handler) {
        if (handler instanceof WorkHandler) {
            boolean alive = isWorkThreadAlive();
            if (!alive) {
                logger.info("assertWorkHandler exception: not alive");
            }
        }
    }
}
