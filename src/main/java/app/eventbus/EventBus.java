/*
 * Delivers integer-coded events to observers registered under module tags, and each observer gets
 * its own ObserverRouter and so its own Handler. register() wraps an observer in a router and
 * stores it by tag. post() looks up one router, or all of them for an empty tag, revives dead
 * worker threads through ensureAlive(), and queues the message. The map is shared by every caller
 * of the process-wide instance, and registration, posting, removal and handler lookup are
 * synchronized on that instance.
 */
package app.eventbus;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.logging.MessageLogger;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class EventBus {
    public final String TAG = "EventBus";
    public final Logger logger = Logger.getLogger(TAG);

    public final ConcurrentHashMap<String, ObserverRouter> routers = new ConcurrentHashMap<>(16);

    public EventBus() {
    }

    public static EventBus getInstance() {
        // The holder class creates the single instance the first time this is called.
        return SingletonHolder.instance;
    }

    public void register(EventObserver observer) {
        register(observer, false);
    }

    public synchronized void register(EventObserver observer, boolean mainThread) {
        String moduleTag = observer.getModuleTag();
        MessageLogger.logMessage("register event observer for ", moduleTag, logger);
        Set<Map.Entry<String, ObserverRouter>> entries = routers.entrySet();
        // Rejects only the same observer object, compared by identity. A different observer with a
        // tag already in use passes this check, and its router replaces the existing entry.
        for (Map.Entry<String, ObserverRouter> entry : entries) {
            ObserverRouter router = entry.getValue();
            if (router.isObserver(observer)) {
                throw new IllegalArgumentException(moduleTag + " has registered.");
            }
        }
        ObserverRouter instance = new ObserverRouter(observer, mainThread);
        routers.put(moduleTag, instance);
    }

    public void post(String receiverModuleTag, int eventId) {
        post(receiverModuleTag, eventId, 0);
    }

    public void post(String receiverModuleTag, int eventId, long delays) {
        // Message.obtain() gives a message whose target is null, so a post to one tag sends it
        // without copying.
        Message msg = Message.obtain();
        msg.what = eventId;
        post(receiverModuleTag, msg, delays);
    }

    public void post(String receiverModuleTag, Message message) {
        post(receiverModuleTag, message, 0);
    }

    public synchronized void post(String receiverModuleTag, Message message, long delays) {
        // An empty or null tag broadcasts to every registered router.
        if (TextUtils.isEmpty(receiverModuleTag)) {
            Set<Map.Entry<String, ObserverRouter>> entries = routers.entrySet();
            for (Map.Entry<String, ObserverRouter> entry : entries) {
                ObserverRouter targetObserver = ensureAlive(receiverModuleTag, entry.getValue());
                if (targetObserver == null) {
                    logger.info("ignore send event to: " + receiverModuleTag + ", event: " + message.what);
                    // Returning here ends the broadcast, so routers later in the iteration receive
                    // nothing.
                    return;
                }

                // Sending sets a message's target, so one message can go to only one queue. For
                // example, broadcasting a fresh message to three routers sends a copy made with
                // Message.obtain(message) to each of them.
                if (null != message.getTarget()) {
                    Message dupliateMsg = Message.obtain(message);
                    targetObserver.sendMessage(dupliateMsg, delays);
                } else {
                    targetObserver.sendMessage(Message.obtain(message), delays);
                }
            }
        } else {
            ObserverRouter theRouter = routers.get(receiverModuleTag);
            if (null != theRouter) {
                ObserverRouter targetObserver = ensureAlive(receiverModuleTag, theRouter);
                if (targetObserver == null) {
                    logger.info("ignore send event to: " + receiverModuleTag + ", event: " + message.what);
                    return;
                }
                if (null != message.getTarget()) {
                    Message dupliateMsg = Message.obtain(message);
                    targetObserver.sendMessage(dupliateMsg, delays);
                } else {
                    targetObserver.sendMessage(message, delays);
                }
            } else {
                // For an unknown tag the bus only logs, and nothing is queued.
                MessageLogger.logMessage("not find matched module for: ", receiverModuleTag, logger);
            }
        }
    }

    // Recreates the router when its worker thread is no longer alive.
    public final ObserverRouter ensureAlive(String moduleTag, ObserverRouter observerRouter) {
        if (observerRouter.mainThread || observerRouter.isWorkThreadAlive()) {
            return observerRouter;
        }

        EventObserver observer = observerRouter.observer;
        if (observer == null) {
            MessageLogger.logMessage("cant restart event observer for: ", moduleTag, logger);
            return null;
        }

        // The replacement keeps the same observer and threading mode but gets a new thread.
        // Calling put() on a ConcurrentHashMap is allowed even while post() is iterating its
        // entries.
        boolean mainThread = observerRouter.mainThread;
        String tag = observer.getModuleTag();
        ObserverRouter instance = new ObserverRouter(observer, mainThread);

        routers.put(tag, instance);
        MessageLogger.logMessage("restart event observer for: ", tag, logger);
        return instance;
    }

    public synchronized void removeMessages(String moduleTag, int msgType) {
        ObserverRouter observerRouter = routers.get(moduleTag);
        if (null != observerRouter) {
            observerRouter.removeMessages(msgType);
        } else {
            MessageLogger.logMessage("not find matched module for: ", moduleTag, logger);
        }
    }

    public synchronized Handler getHandler(String moduleTag) {
        ObserverRouter observerRouter = routers.get(moduleTag);
        if (null != observerRouter) {
            return observerRouter.getHandler();
        } else {
            MessageLogger.logMessage("not find matched module for: ", moduleTag, logger);
            // Callers get null for an unregistered tag and must check for it.
            return null;
        }
    }

    public static class SingletonHolder {
        public static final EventBus instance = new EventBus();
    }

    public static class ObserverRouter extends BaseRouter {
        public final EventObserver observer;

        public ObserverRouter(EventObserver observer, boolean mainThread) {
            super(observer.getModuleTag(), mainThread);
            this.observer = observer;
        }

        public boolean isObserver(EventObserver other) {
            // Compares by identity, so an equal but distinct observer object does not match.
            return null != observer && other == observer;
        }

        @Override
        public void dispatchMessage(Message msg) {
            observer.handleMsg(msg);
        }

        @Override
        public boolean shouldLogMessage(Message msg) {
            // Hands the logging decision to the observer, so each module chooses which of its
            // events appear in the log.
            return null != observer && observer.enablePrintMessageInfo(msg);
        }
    }
}
