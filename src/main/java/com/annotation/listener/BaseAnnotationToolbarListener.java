/*
 * Declares the callbacks a mark toolbar fires when marking opens or closes, the pen changes, or
 * all marks are cleared.
 */
package com.annotation.listener;

import com.annotation.model.PenType;

public interface BaseAnnotationToolbarListener {
    void onOpenMark(PenType penType, String color);

    void onCloseMark();

    void onPenStateChanged(PenType penType, String color);

    void onClearAll();

    void shareScreenAudioCapture(boolean isOpen);
}
