/*
 * Shows one participant's video tile: an OpenGL texture view for the stream, a border view around
 * it and a state view on top, stacked in that order. setLayoutInfo binds a VideoInfo to the tile.
 * It decides whether the video surface is visible and attaches the surface to the GL renderer for
 * that window id and data source. onLayout fills the tile with the border and insets the video and
 * state views by the border width. The owning group forwards resume, pause and render requests and
 * toggles full-screen mode, which hides the border.
 */
package com.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.log.L;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.jalrovik.rtc.internal.opengl.OpenGLTextureView;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import vulture.module.call.sdk.OpenGLRenderManager;

/**
 * Description : 视频自定义cell
 */
public class LiveCell extends ViewGroup {
    private static final String TAG = "LiveCell";
    /**
     * Default border color, opaque white in ARGB, applied when the border view is created.
     */
    public static final int NORMAL_PARTICIPANT_COLOR = 0XFFFFFFFF;
    protected OpenGLTextureView videoView;
    protected LiveCellRectView rectView;
    private LiveCellStateView stateView;
    private boolean fullScreen;
    private Handler handler;
    private VideoInfo videoInfo;

    public LiveCell(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LiveCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Children are added video first, then border, then state view; the last two are brought to
     * front in turn, so the state view ends up on top. Clipping of children is disabled so content
     * drawn past the tile's bounds is not cut off.
     */
    private void init(Context context) {
        initVideoView();
        initRectView();
        initCellStateView();
        setClipChildren(false);
        handler = new Handler();
    }

    /**
     * 初始化cell状态视图
     */
    private void initCellStateView() {
        stateView = new LiveCellStateView(getContext());
        addView(stateView);
        stateView.bringToFront();
    }

    /**
     * 初始化描框
     */
    protected void initRectView() {
        rectView = new LiveCellRectView(getContext());
        addView(rectView);
        setRectColor(NORMAL_PARTICIPANT_COLOR);
        rectView.bringToFront();
    }

    /**
     * 初始化视频视图
     */
    protected void initVideoView() {
        videoView = new OpenGLTextureView(getContext(), false, false);
        addView(videoView);
    }

    public void onResume() {
        if (videoView != null) {
            videoView.onResume();
        }
    }

    public void onPause() {
        if (videoView != null) {
            videoView.onPause();
        }
    }

    public OpenGLTextureView getVideoView() {
        return videoView;
    }

    /**
     * invalidate makes the border redraw with the new color right away instead of waiting for
     * another layout pass.
     */
    public void setRectColor(int color) {
        if (rectView != null) {
            rectView.setRectColor(color);
            rectView.invalidate();
        }
    }

    public void setRectVisible(boolean visible) {
        if (rectView != null) {
            rectView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * A null videoInfo is stored, so getVideoInfo returns null afterwards, but the child views
     * keep their previous binding.
     */
    public void setLayoutInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null) {
            stateView.setVideoInfo(videoInfo);
            // In these three states there is no stream to draw, so the texture view is hidden; any
            // other state makes it visible again.
            if (videoInfo.videoState.equals("kLayoutStateAddother") || videoInfo.videoState.equals("SDKVideoState_Observing") || videoInfo.videoState.equals("SDKVideoState_Telephone")) {
                videoView.setVisibility(GONE);
            } else {
                videoView.setVisibility(VISIBLE);
            }
            if (videoView != null) {
                // The renderer is looked up by the layout's window id, so a tile rebound with
                // updated info keeps drawing through the renderer for that window. Content streams
                // get a transparent fill, other streams a fixed dark fill.
                videoView.setGLRender(OpenGLRenderManager.getInstance().getGLRenderByViewId(videoInfo.renderWnd));
                videoView.setSourceID(videoInfo.dataSourceID);
                videoView.setContent(videoInfo.isContent);
                videoView.setBackgroundFillColor(videoInfo.isContent ? Color.TRANSPARENT : 0x2D2F32);
            }

            L.i(TAG, "setLayoutInfo, name : " + videoInfo.remoteName
                    + ", dataSource : " + videoInfo.dataSourceID
                    + ", isAs : " + videoInfo.isActiveSpeaker
                    + ", GLThread : " + getGLTid()
                    + "，isFloatWindowCell：" + false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        L.i(TAG, "onLayout r-l=" + (r - l) + "  b-t=" + (b - t) + " name : " +
                (videoInfo == null ? "" : videoInfo.remoteName) + ",isContent: " + (videoInfo != null && videoInfo.isContent));
        // The border fills the whole tile in local coordinates, and the video and state views are
        // inset by the border width. For example, a 200x100 tile with a 2 px border places them at
        // (2,2)-(198,98).
        rectView.layout(0, 0, r - l, b - t);
        int rectLineWidth = rectView.getBorderWidth();
        if (videoView != null) {
            videoView.layout(rectLineWidth, rectLineWidth, r - l - rectLineWidth, b - t - rectLineWidth);
        }

        if (stateView != null) {
            stateView.layout(rectLineWidth, rectLineWidth, r - l - rectLineWidth, b - t - rectLineWidth);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
    }

    public LiveCellRectView getRectView() {
        return rectView;
    }

    public void requestRender() {
        if (videoView != null) {
            videoView.requestRender();
        }
    }

    /**
     * Returns 0 when there is no video view; the value is only used for logging here.
     */
    public long getGLTid() {
        if (videoView != null) {
            return videoView.getGLTid();
        } else {
            return 0;
        }
    }

    /**
     * Full screen hides the border and is passed on to the state view; the flag itself is only
     * stored here.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        setRectVisible(!fullScreen);
        stateView.setFullScreen(fullScreen);
    }

    public void updateRemoteProfilePicture(String url) {
        if (stateView != null) {
            stateView.setRemoteProfilePicture(url);
        }
    }
}
