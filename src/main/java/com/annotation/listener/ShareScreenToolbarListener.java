/*
 * Extends the base toolbar callbacks with share-screen actions: color selector visibility,
 * returning, stopping sharing and folding.
 */
package com.annotation.listener;

public interface ShareScreenToolbarListener extends BaseAnnotationToolbarListener {

    void hideColorSelector();

    void showColorSelector();

    void onBackApp();

    void onStopShare();

    void screenShareToolsFold(boolean isFolder);
}
