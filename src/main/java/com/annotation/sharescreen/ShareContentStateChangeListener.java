/*
 * Callbacks for opening, pausing, stopping and clearing annotation, and for clicks on shared
 * content.
 */
package com.annotation.sharescreen;

public interface ShareContentStateChangeListener {

    void onOpenAnnotation();

    void onPauseAnnotation();

    void onStopAnnotation();

    void onClearAll();

    void onShareContentClicked(boolean isShowCanvas);

}
