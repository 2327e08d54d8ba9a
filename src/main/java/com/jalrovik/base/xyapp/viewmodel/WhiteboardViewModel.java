/*
 * Holds whiteboard state for a meeting: whether a whiteboard is shared, its info, whether drawing
 * is allowed, its state info and the ViewGroup used as its video cell. Sharing, draw permission
 * and the video cell can be observed. Info and state are read only as snapshots, which are null
 * until set. Unset flags read as false.
 */
package com.jalrovik.base.xyapp.viewmodel;

import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.jalrovik.rtc.model.meeting.WhiteboardStateInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

public class WhiteboardViewModel extends ViewModel {

    private MutableLiveData<Boolean> shareWhiteBoard = new MutableLiveData<>();
    private MutableLiveData<WhiteBoardInfo> whiteBoardInfo = new MutableLiveData<>();
    private MutableLiveData<Boolean> enableWhiteBoardDraw = new MutableLiveData<>();
    private MutableLiveData<WhiteboardStateInfo> whiteboardState = new MutableLiveData<>();

    /**
     * Stores the view reference itself, so observers and getWhiteVideoCell receive the same
     * ViewGroup instance that was passed to setWhiteVideoCell.
     */
    private MutableLiveData<ViewGroup> whiteboardVideoCell = new MutableLiveData<>();

    public void shareWhiteBoard(boolean isShareWb) {
        shareWhiteBoard.setValue(isShareWb);
    }

    public LiveData<Boolean> shareWhiteBoardLiveData() {
        return shareWhiteBoard;
    }

    public boolean isShareWhiteBoard() {
        return shareWhiteBoard.getValue() != null && shareWhiteBoard.getValue();
    }

    public void setWhiteBoardInfo(WhiteBoardInfo info) {
        this.whiteBoardInfo.setValue(info);
    }

    public WhiteBoardInfo getWhiteBoardInfo() {
        return whiteBoardInfo.getValue();
    }

    public void setWhiteBoardEnableDraw(boolean enable) {
        this.enableWhiteBoardDraw.setValue(enable);
    }

    public LiveData<Boolean> whiteBoardEnableDrawLiveData() {
        return this.enableWhiteBoardDraw;
    }

    public boolean isWhiteBoardEnableDraw() {
        return enableWhiteBoardDraw.getValue() != null && enableWhiteBoardDraw.getValue();
    }


    public WhiteboardStateInfo getWhiteboardState() {
        return this.whiteboardState.getValue();
    }

    public void setWhiteboardState(WhiteboardStateInfo info) {
        this.whiteboardState.setValue(info);
    }

    public ViewGroup getWhiteVideoCell() {
        return this.whiteboardVideoCell.getValue();
    }

    public LiveData<ViewGroup> whiteVideoCellLiveData() {
        return this.whiteboardVideoCell;
    }

    /**
     * setValue must run on the main thread. A later call replaces the cell and notifies observers
     * of whiteVideoCellLiveData.
     */
    public void setWhiteVideoCell(ViewGroup videoCell) {
        this.whiteboardVideoCell.setValue(videoCell);
    }
}
