/*
 * Abstract base for a participant tile in a meeting layout. Subclasses supply view building,
 * sizing, positioning and the face and participant identifiers. This class itself only stores
 * three display flags, which any subclass or caller can read and change.
 */
package com.jalrovik.base.xyapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * 会议中的头像
 */
public abstract class FaceView extends RelativeLayout {
    /**
     * All three flags start false and are read and written only through the accessors below;
     * nothing in this class acts on them.
     */
    private boolean isMoreCells = false;
    private boolean isInSpeaker = false;
    private boolean isFrontCamera = false;

    public FaceView(Context context) {
        super(context);
    }

    public FaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * None of the constructors here invoke it, so a subclass or its creator has to call it before
     * the view is used.
     */
    public abstract void initView(Context context);

    /**
     * Receives all four edges at once together with a sharing flag, while setViewPosition and
     * setViewSize are separate entry points that take an origin and a size.
     */
    public abstract void setLayoutPosition(boolean isSharing, int left, int top, int right, int bottom);

    public abstract void setCellSize(int itemWidth, int totalHeight);

    public abstract void setViewPosition(float x, float y);

    public abstract void setViewSize(int width, int height);

    public abstract void setName(String name);

    public abstract void setPosition(String iconUrl);

    public abstract void setContentSize();

    public abstract int getEndX();
    public abstract int getEndY();

    public abstract int getStartX();
    public abstract int getStartY();

    public abstract int getViewWidth();

    public abstract long getFaceId();
    public abstract void setFaceId(long faceId);

    public abstract long getParticipantId();
    public abstract void setParticipantId(long participantId);

    public abstract int getDefaultHeight();
    public abstract int getDefaultWidth();

    public boolean isMoreCells() {
        return isMoreCells;
    }

    public void setMoreCells(boolean moreCells) {
        isMoreCells = moreCells;
    }

    public boolean isInSpeaker() {
        return isInSpeaker;
    }

    public void setInSpeaker(boolean inSpeaker) {
        isInSpeaker = inSpeaker;
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        isFrontCamera = frontCamera;
    }
}
