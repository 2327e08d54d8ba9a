/*
 * Contract a module implements to receive bus events: a tag naming it, a handler for each message,
 * and a default filter that logs every non-null message except four event types.
 */
package app.eventbus;

import android.os.Message;

import io.jalrovik.rtc.internal.model.Event;

public interface EventObserver {
    String getModuleTag();

    void handleMsg(Message msg);

    default boolean enablePrintMessageInfo(Message msg) {
        if (null != msg) {
            return msg.what != Event.AV_MIC_DATA_READY.getValue()
                    && msg.what != Event.AV_SPEAKER_CHANGED.getValue()
                    && msg.what != Event.ON_API_SUCCESS.getValue()
                    && msg.what != Event.ON_API_ERROR.getValue();
        }
        return false;


    }
}
