/*
 * Binds a Handler to its own HandlerThread and keeps the thread so that routers can check it.
 * create() starts the thread first, because getLooper() returns null for a thread not yet started.
 * isThreadAlive() requires the thread to be alive and not interrupted.
 */
package app.eventbus;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkHandler extends Handler {
    public final HandlerThread thread;

    public WorkHandler(HandlerThread workThread, Callback callback) {
        super(workThread.getLooper(), callback);
        thread = workThread;
    }

    public static WorkHandler create(String moduleTag, int priority, Callback callback) {
        HandlerThread handlerThread = new HandlerThread("thread_" + moduleTag, priority);
        handlerThread.start();
        return new WorkHandler(handlerThread, callback);
    }

    public boolean isThreadAlive() {
        boolean alive = thread.isAlive();
        boolean interrupted = thread.isInterrupted();
        return alive && !interrupted;
    }
}
