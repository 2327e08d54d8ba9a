/*
 * A single, process-wide java.util.Observable that sends chat event type strings to every
 * registered Observer.
 */
package com.chat.manager;

import java.util.Observable;

public class ChatObservable extends Observable {

    private static volatile ChatObservable instance = null;

    private ChatObservable() {
    }

    public static ChatObservable getInstance() {
        if (instance == null) {
            synchronized (ChatObservable.class) {
                if (instance == null) {
                    instance = new ChatObservable();
                }
            }
        }
        return instance;
    }

    public void postMessage(String eventtype) {
        // setChanged must come first, or notifyObservers returns without calling any observer.
        setChanged();
        notifyObservers(eventtype);
    }
}
