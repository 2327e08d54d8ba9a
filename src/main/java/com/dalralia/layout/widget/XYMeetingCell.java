/*
 * Abstract view group that shows one participant tile in a meeting layout by stacking an OpenGL
 * texture view, a watermark, a video state overlay, an audio state overlay and a border rect, and
 * sizing them to itself. The constructors build nothing; init(Context) creates the children and
 * fetches the shared view models, so most methods depend on it having run. setVideoInfo drives the
 * tile: it starts or pauses a render loop that reposts itself every 1000/frameRate ms, shows or
 * hides the video view, picks a fill color, refreshes the watermark and may request extra user
 * info. Touches go to a pinch-zoom detector (only for full-screen content) and to a gesture
 * detector whose scroll, tap and long-press results are passed to an OnEventListener. Zoom and pan
 * live in scaleFactor and mTranslateX/Y and are pushed into the video view.
 */
package com.dalralia.layout.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.audio.widget.AudioStateView;
import com.dalralia.layout.video.widget.CellRectView;
import com.dalralia.layout.video.widget.NewCellStateView;
import com.dalralia.layout.widget.gesture.ZoomGesturedDetector;
import com.dalralia.unify.viewmodel.XYLayoutViewModel;
import com.jalrovik.base.xyapp.callback.ExtraUserInfoCallback;
import com.jalrovik.base.xyapp.data.ExtraUserInfo;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.view.watermark.WatermarkView;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;

import io.jalrovik.rtc.internal.opengl.OpenGLTextureView;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import vulture.module.call.sdk.OpenGLRenderManager;

public abstract class XYMeetingCell extends ViewGroup {
    protected static final String LOGGER_NAME = "XYMeetingCell";
    /**
     * getVideoWidthN compares getId() with this value to choose the local-tile sizing rule.
     */
    public static final int LOCAL_VIEW_ID = 99;
    /**
     * Pan offset as a fraction of the view size. onScroll accumulates it, clamps it to plus or
     * minus (scaleFactor - 1), and resetContentZoom returns it to 0.
     */
    public float mTranslateX;
    public float mTranslateY;
    protected Logger logger = Logger.getLogger(LOGGER_NAME);
    protected OnEventListener mCellEventListener;
    protected OpenGLTextureView videoView;
    protected NewCellStateView cellStateView;
    protected AudioStateView audioStateView;
    protected WatermarkView watermarkView;
    protected CellRectView rectView;
    protected VideoInfo videoInfo;
    /**
     * dragLeft and dragTop are only stored and returned here.
     */
    protected int dragLeft;
    protected int dragTop;
    protected GestureDetector mGestureDetector;
    protected SurfaceGestureListener mGestureListener;
    protected ZoomGesturedDetector mZoomGestureDetector;
    /**
     * Raw screen coordinates of the last touch point. They are set on ACTION_DOWN and after every
     * scroll, and zeroed on up or cancel, so onScroll can report per-event deltas.
     */
    protected int mLastDragX;
    protected int mLastDragY;
    /**
     * Gates pinch-zoom in supportScaleContent and becomes the landscape flag passed to the
     * watermark.
     */
    protected boolean fullScreen = false;
    protected boolean mDraged = false;
    /**
     * When false, the content watermark is never shown, and setVideoInfo skips the watermark
     * refresh.
     */
    protected boolean isActiveSpeakPage = true;
    protected boolean isLocalCell;
    protected boolean isUvcCamera;
    /**
     * 自动回弹的最大缩放倍数
     */
    private final float maxScaleFactor = 3.0f;
    /**
     * 自动回弹的最小缩放倍数
     */
    private final float minScaleFactor = 1.0f;

    /**
     * 最小超出1.0取值一个偏移补偿值
     */
    private final float offestScale = 1.2f;
    /**
     * Current zoom. Each pinch step multiplies it, it is floored at 1.0 during the pinch and
     * capped at 3.0 when the pinch ends, and panning is allowed only above 1.2.
     */
    public float scaleFactor = 1.0f;

    protected ShareContentViewModel contentViewModel;
    protected WhiteboardViewModel whiteboardViewModel;
    protected CallMeetingViewModel callViewModel;
    protected XYLayoutViewModel mXYLayoutViewModel;
    protected XYUserInfo userInfo;

    /**
     * When null, getViewModelProvider builds a new provider from the context on every call, so the
     * context must be a ViewModelStoreOwner or the cast throws ClassCastException.
     */
    protected ViewModelProvider mViewModelProvider;
    protected int cellCount; //当前最大显示格子个数
    protected boolean enableExtraUserInfo;
    /**
     * Size from the last onLayout; refreshLayout uses it to re-measure the tile at an exact size.
     */
    protected int cacheWidth, cacheHeight;
    /**
     * Guards startRender and pauseRender so each acts only on a real state change.
     */
    public boolean isRendering;
    /**
     * Render tick period is 1000 / frameRate in integer math, so 15 gives 66 ms; a value of 0
     * would throw ArithmeticException when the loop is scheduled.
     */
    protected int frameRate = 15;
    protected MeetingLayoutCallback meetingLayoutCallback;
    /**
     * Combined with the "LocalPreviewID" source, this makes setVideoInfo switch the video view to
     * its float renderer.
     */
    protected boolean isFloatWindowCell;

    public XYMeetingCell(Context context) {
        this(context, null);
    }

    public XYMeetingCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only chains to the superclass; children and view models exist only after init(Context).
     */
    public XYMeetingCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The gesture listener is created first because initGesture hands it to the GestureDetector.
     * Children are added in drawing order: video at the bottom, then watermark, state overlays and
     * the rect on top. isUvcCamera, isLocalCell, meetingLayoutCallback and enableExtraUserInfo are
     * read while the children are built, so they must be set before this call.
     */
    protected void init(Context context) {
        setClipChildren(false);
        mGestureListener = new SurfaceGestureListener();
        mZoomGestureDetector = new ZoomGesturedDetector(context, mSimpleOnZoomGestureListener);
        initGesture();
        initVideoView();
        initWatemarkView();
        initVideoStateView();
        initAudioStateView();
        initRectView();
        createViewModel();
    }

    /**
     * Dereferences both overlays, so it must run after init.
     */
    public void setEnableExtraUserInfo(boolean enableExtraUserInfo) {
        this.enableExtraUserInfo = enableExtraUserInfo;
        cellStateView.setEnableExtraUserInfo(enableExtraUserInfo);
        audioStateView.setEnableExtraUserInfo(enableExtraUserInfo);
    }

    /**
     * Each get resolves against the same ViewModelStoreOwner, so all four models are shared with
     * other users of that owner. userInfo is a one-time snapshot taken here.
     */
    public void createViewModel() {
        callViewModel = getViewModelProvider().get(CallMeetingViewModel.class);
        whiteboardViewModel = getViewModelProvider().get(WhiteboardViewModel.class);
        contentViewModel = getViewModelProvider().get(ShareContentViewModel.class);
        mXYLayoutViewModel = getViewModelProvider().get(XYLayoutViewModel.class);
        userInfo = mXYLayoutViewModel.getUserInfo();
    }

    private ViewModelProvider getViewModelProvider() {
        return mViewModelProvider == null ? new ViewModelProvider((ViewModelStoreOwner) getContext()) : mViewModelProvider;
    }

    /**
     * The overlay copies meetingLayoutCallback now; later changes to the field are not forwarded
     * to it.
     */
    private void initVideoStateView() {
        cellStateView = new NewCellStateView(getContext());
        cellStateView.setMeetingLayoutCallback(meetingLayoutCallback);
        cellStateView.setEnableExtraUserInfo(enableExtraUserInfo);
        addView(cellStateView);
    }

    /**
     * Starts hidden; setAudioOnlyMode swaps its visibility with cellStateView.
     */
    private void initAudioStateView() {
        audioStateView = new AudioStateView(getContext());
        audioStateView.setMeetingLayoutCallback(meetingLayoutCallback);
        audioStateView.setEnableExtraUserInfo(enableExtraUserInfo);
        addView(audioStateView);
        audioStateView.setVisibility(View.GONE);
    }

    /**
     * The same listener handles double taps, so onSingleTapConfirmed fires only after the
     * double-tap timeout. Long press is enabled so onLongPress can reset the zoom.
     */
    private void initGesture() {
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        mGestureDetector.setOnDoubleTapListener(mGestureListener);
    }

    private void initWatemarkView() {
        watermarkView = new WatermarkView(getContext());
        addView(watermarkView);
    }

    /**
     * Only watermark modes 1 and 3 reach setTransparentWatermark. Any other mode returns without
     * touching the watermark view, so its current visibility stays as it was.
     */
    public void updateContentWatermark() {
        int watermark = callViewModel.getWatermark();
        logger.info("updateContentWatermark watermark: " + watermark);
        if (watermark == 1 || watermark == 3) {
            setTransparentWatermark();
        } else {
            return;
        }
    }

    /**
     * The watermark is shown only when all of these hold: the stream is content, the state is
     * neither loading nor no-video, this is the active-speaker page, the range is 0 and the text
     * is non-empty. In every other case it is hidden. Rotation -30 and text size 16 are fixed
     * here, and the landscape flag comes from fullScreen.
     */
    private void setTransparentWatermark() {
        int watermarkRange = callViewModel.getWatermarkRange();
        if ((videoInfo != null) && videoInfo.isContent && !isLodingState() && !isNoVideoState() && isActiveSpeakPage && watermarkRange == 0) {
            String waterMarkContent = callViewModel.getWaterMarkContent();
            if (!TextUtils.isEmpty(waterMarkContent)) {
                updateWatermark(waterMarkContent, -30, 16, this.fullScreen);
                setWatermarkVisible(true);
            } else {
                setWatermarkVisible(false);
            }
        } else {
            setWatermarkVisible(false);
        }
    }

    public void updateWatermark(String text, int rotation, int textSize, boolean isLandscape) {
        if (watermarkView != null) {
            watermarkView.setWatemark(text, rotation, textSize, isLandscape);
            watermarkView.invalidate();
        }
    }

    public void setWatermarkVisible(boolean visible) {
        if (watermarkView != null) {
            watermarkView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The rect starts hidden and white. setRectColor skips the redraw when the color is unchanged.
     */
    protected void initRectView() {
        rectView = new CellRectView(getContext());
        addView(rectView);
        setRectVisible(false);
        setRectColor(Color.WHITE);
    }

    /**
     * Reads isUvcCamera and isLocalCell at call time, so changing them afterwards has no effect on
     * this view.
     */
    protected void initVideoView() {
        videoView = new OpenGLTextureView(getContext(), isUvcCamera,isLocalCell);
        addView(videoView);
    }

    /**
     * Only forwards the flag to the overlays and stores it; the watermark is refreshed later, by
     * setVideoInfo or setFullScreen.
     */
    public void setIsActiveSpeakPage(boolean isActiveSpeakPage) {
        this.isActiveSpeakPage = isActiveSpeakPage;
        cellStateView.setActiveSpeakPage(isActiveSpeakPage);
        audioStateView.setIsActiveSpeakPage(isActiveSpeakPage);
    }

    /**
     * A null network is passed through to both overlays as is.
     */
    public void setRemoteNetwork(ReceiveRemoteNetwork.Network network) {
        if (cellStateView != null) {
            cellStateView.setRemoteNetWork(network);
        }
        if (audioStateView != null) {
            audioStateView.setRemoteNetwork(network);
        }
    }

    public void updateRemoteProfilePicture(String pictureUrl, String exUid) {
        if (cellStateView != null) {
            cellStateView.setRemoteProfilePicture(pictureUrl, exUid);
        }
        if (audioStateView != null) {
            audioStateView.updateRemoteProfilePicture(pictureUrl, exUid);
        }
    }

    public void setIsFloatWindowCell(boolean isFloatWindowCell) {
        this.isFloatWindowCell = isFloatWindowCell;
    }

    /**
     * Runs from both destroy and onDetachedFromWindow, so the overlays' destroy may be called more
     * than once.
     */
    private void releaseResource() {
        if (cellStateView != null) {
            cellStateView.destroy();
        }
        if (audioStateView != null) {
            audioStateView.destroy();
        }
    }

    /**
     * Drops the listener, callback and provider references and removes any pending render tick.
     * isRendering is left unchanged.
     */
    public void destroy() {
        releaseResource();
        mCellEventListener = null;
        meetingLayoutCallback = null;
        mViewModelProvider = null;
        removeCallbacks(mRenderRunnabler);
        if (extraUserInfoObserver != null) {
            callViewModel.extraUserInfoMapLiveData().removeObserver(extraUserInfoObserver);
            extraUserInfoObserver = null;
        }

    }


    /**
     * Requires videoInfo to be set already.
     */
    public void setLocalVideoState(String localVideoState) {
        videoInfo.videoState = localVideoState;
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

    public void setRectColor(int color) {
        if (rectView != null) {
            int rectColor = rectView.getRectColor();
            if (color == rectColor) {
                return;
            }
            rectView.setRectColor(color);
            rectView.invalidate();
        }
    }

    public void setRectVisible(boolean visible) {
        if (rectView != null) {
            rectView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    protected void setCellEventListener(OnEventListener eventListener) {
        mCellEventListener = eventListener;
    }

    /**
     * The zoom detector sees the event first, and only while supportScaleContent holds. Returning
     * true keeps the whole gesture in this tile. On up or cancel, ViewPager2 paging is re-enabled
     * only when the tile is not zoomed, no whiteboard is shared and content-only mode is off.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (supportScaleContent()) {
            mZoomGestureDetector.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastDragX = (int) event.getRawX();
                mLastDragY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastDragX = 0;
                mLastDragY = 0;
                //恢复ViewPage2的Touch事件
                mXYLayoutViewModel.setViewPage2Enable(!isScaling() && !(whiteboardViewModel.isShareWhiteBoard()) && !(callViewModel.isContentOnlyMode()));
                break;
        }

        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Also requires callViewModel, so it needs init to have run.
     */
    private boolean supportScaleContent() {
        return fullScreen && videoInfo != null && videoInfo.isContent && !callViewModel.isAnnotationMarkbarExpand();
    }

    public class SurfaceGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Deltas are taken from the previous raw point before it is updated. For example, a
            // last X of 100 and a current X of 112 gives deltaX 12.
            float deltaX = e2.getRawX() - mLastDragX;
            float deltaY = e2.getRawY() - mLastDragY;
            // Panning starts at 1.2 rather than 1.0, so a slight pinch does not shift the image.
            if (supportScaleContent() && scaleFactor > offestScale) {
                // Convert the scroll distance into a ratio of the view size
                float ratioX = -distanceX / getWidth();
                // GestureDetector's distance is previous minus current, so X is negated. With
                // width 1000, moving the finger 50 px right gives distanceX -50 and ratioX 0.05. Y
                // keeps its sign, which matches the video view's Y axis.
                float ratioY = distanceY / getHeight();
                // Calculate positional offset
                // Accumulate the coordinates on the X axis
                mTranslateX += ratioX;
                // Accumulate the Y axis coordinates
                mTranslateY += ratioY;
                // Clamp the offset to the range opened up by the current scale
                float maxTranslateX = scaleFactor - 1;
                float maxTranslateY = scaleFactor - 1;
                // Example: scaleFactor 1.5 allows offsets of plus or minus 0.5, so an accumulated
                // 0.7 becomes 0.5.
                mTranslateX = Math.max(-maxTranslateX, Math.min(maxTranslateX, mTranslateX));
                mTranslateY = Math.max(-maxTranslateY, Math.min(maxTranslateY, mTranslateY));
                //set transf x & y value
                videoView.setTransX(mTranslateX);
                videoView.setTransY(mTranslateY);
            }
            // The listener gets raw-point deltas, not GestureDetector's distances, and it is
            // called even while the content is being panned.
            boolean consume = mCellEventListener != null && mCellEventListener.onScroll(e1, e2, deltaX, deltaY, XYMeetingCell.this);
            // Updated after the callback so the next scroll's delta is measured from this event.
            mLastDragX = (int) e2.getRawX();
            mLastDragY = (int) e2.getRawY();
            return consume;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return mCellEventListener != null && mCellEventListener.onDoubleTap(e, XYMeetingCell.this);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The return value becomes the detector's result; it is false when no listener is set.
            return mCellEventListener != null && mCellEventListener.onSingleTapConfirmed(e, XYMeetingCell.this);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The zoom is reset before the listener is notified, so the listener sees the tile at
            // scale 1.
            resetContentZoom();
            if (mCellEventListener != null) {
                mCellEventListener.onLongPress(e, XYMeetingCell.this);
            }
        }
    }

    /**
     * Each callback receives this cell so one listener can serve many tiles.
     */
    public interface OnEventListener {
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, XYMeetingCell cell);

        boolean onDoubleTap(MotionEvent e1, XYMeetingCell cell);

        boolean onSingleTapConfirmed(MotionEvent e, XYMeetingCell cell);

        void onLongPress(MotionEvent e, XYMeetingCell cell);
    }

    public int getDragLeft() {
        return dragLeft;
    }

    public void setDragLeft(int dragLeft) {
        this.dragLeft = dragLeft;
    }

    public int getDragTop() {
        return dragTop;
    }

    public void setDragTop(int dragTop) {
        this.dragTop = dragTop;
    }

    /**
     * Created in setVideoInfo when the extra info for this tile's extUserId is not cached yet.
     */
    private Observer<Map<String, ExtraUserInfo>> extraUserInfoObserver;

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    private UserInfoCallback userInfoCallback;


    /**
     * Stores the info and reconfigures the tile from it. A null info only reapplies the remote
     * network, and getRemoteNetwork returns null in that case.
     */
    protected void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null) {
            if (videoInfo.isVideoMute) {
                // A muted video stops the render loop; any other state starts it. Both calls are
                // no-ops when the state is already right.
                pauseRender();
            } else {
                startRender();
            }
            // videoState must be non-null here. These three states hide the video surface while
            // the overlays stay in place.
            if (videoInfo.videoState.equals("kLayoutStateAddother") ||
                    videoInfo.videoState.equals("SDKVideoState_Observing") ||
                    videoInfo.videoState.equals("SDKVideoState_Telephone")) {
                videoView.setVisibility(View.GONE);
            } else {
                videoView.setVisibility(View.VISIBLE);
            }
            if (videoView != null) {
                Log.d("setLayoutInfo", "getUiResource : " + videoInfo.renderWnd);
                // The renderer is looked up by renderWnd, so the tile draws whatever renderer owns
                // that window id.
                videoView.setGLRender(OpenGLRenderManager.getInstance().getGLRenderByViewId(videoInfo.renderWnd));
                if ("LocalPreviewID".equals(videoInfo.dataSourceID) && isFloatWindowCell) {
                    videoView.setFloatGLRender();
                }
                videoView.setSourceID(videoInfo.dataSourceID);
                videoView.setContent(videoInfo.isContent);
                //通过xyLayoutViewModel的全局变量是否有锁定布局
                boolean isCellLock = (mXYLayoutViewModel != null) && !TextUtils.isEmpty(mXYLayoutViewModel.getLockedUid(mXYLayoutViewModel.getPosition()));
                int backgroundColor = 0x2D2F32;
                int colorId = 0x101114;
                if (videoInfo.isContent) {
                    // Content uses colorId unless it is a multi-content layout with unlocked
                    // content; camera video uses colorId only when the cell is locked. Every other
                    // case keeps the default fill.
                    backgroundColor = (!callViewModel.isMutilContentLayout() || contentViewModel.isLockContent()) ? colorId : backgroundColor;
                } else {
                    backgroundColor = isCellLock ? colorId : backgroundColor;
                }
                videoView.setBackgroundFillColor(backgroundColor);
            }
            logger.info("setLayoutInfo, name : " + videoInfo.remoteName + ", dataSource : " + videoInfo.dataSourceID + ", isAs : " + videoInfo.isActiveSpeaker + ", GLThread : " + getGLTid() + "，isFloatWindowCell：" + isFloatWindowCell + ",remoteId: " + videoInfo.remoteID);
            if (isActiveSpeakPage) {
                updateContentWatermark();
            }
            if (enableExtraUserInfo) {
                // The fetch runs only when an extUserId is present and the shared map has no entry
                // for it. The observer refreshes the overlays once the map LiveData changes, and
                // the callback writes the fetched result into that map.
                if (!TextUtils.isEmpty(videoInfo.extUserId)) {
                    ExtraUserInfo extraUserInfo = callViewModel.getExtraUserInfoMap().get(videoInfo.extUserId);
                    if (extraUserInfo == null) {
                        logger.info("start get extraUserInfo for: " + videoInfo.remoteUri + ", " + videoInfo.remoteName);
                        if (extraUserInfoObserver != null) {
                            callViewModel.extraUserInfoMapLiveData().removeObserver(extraUserInfoObserver);
                        }
                        extraUserInfoObserver = new ExtraUserInfoObserver();
                        callViewModel.extraUserInfoMapLiveData().observeForever(extraUserInfoObserver);
                        if (meetingLayoutCallback != null) {
                            userInfoCallback = new UserInfoCallback();
                            meetingLayoutCallback.getExtraUserInfo(videoInfo.extUserId, userInfoCallback);
                        }
                    }
                } else {
                    logger.info("extUserId is null for: " + videoInfo.remoteUri + ", " + videoInfo.remoteName);
                }
            }
            // The overlays receive the info last, after the render state, surface and watermark
            // are settled.
            cellStateView.setVideoInfo(videoInfo);
            audioStateView.setVideoInfo(videoInfo);
        }
        // Each call to getRemoteNetwork scans the current network list again.
        if (getRemoteNetwork() != null) {
            setRemoteNetwork(getRemoteNetwork());
        }
    }

    /**
     * Loading means Requesting or Idle; a null videoInfo counts as not loading.
     */
    private boolean isLodingState() {
        if (videoInfo != null) {
            return videoInfo.videoState.equals("SDKVideoState_Requesting") || videoInfo.videoState.equals("SDKVideoState_Idle");
        }
        return false;
    }

    /**
     * A null videoInfo counts as having video.
     */
    private boolean isNoVideoState() {
        if (videoInfo != null) {
            return videoInfo.videoState.equals("SDKVideoState_NoDecoder")
                    || videoInfo.videoState.equals("SDKVideoState_NoBandwidth")
                    || videoInfo.videoState.equals("SDKVideoState_VideoMute");
        }
        return false;
    }

    public void setProfileDisplayMode(int mode) {
        //设置当前cell的showType
        cellStateView.setProfileDisplayMode(mode);
    }

    /**
     * Local tile: full width in full screen, otherwise height * 9 / 16, so a height of 640 gives
     * 360. Remote tile: a wider-than-tall source gets the full tile width, otherwise height * 9 /
     * 16, and no info gives 0. Orientation changes only the log line, not the result.
     */
    public int getVideoWidthN() {
        if (getId() == LOCAL_VIEW_ID) {
            logger.info("getVideoWidthN isLocal. isFullScreen: " + isFullScreen() + ", width: " + getWidth() + ",height: " + getHeight());
            if (isFullScreen()) {
                return getWidth();
            } else {
                return getHeight() * 9 / 16;
            }
        } else {
            logger.info("getVideoWidthN . isPortrait: " + isPortrait() + ", width: " + getWidth() + ",height: " + getHeight());
            if (isPortrait()) {
                return (videoInfo == null) ? (0) :
                        ((videoInfo.videoWidth > videoInfo.videoHeight) ? (getWidth()) : (getHeight() * 9 / 16));
            } else {
                return (videoInfo == null) ? (0) :
                        ((videoInfo.videoWidth > videoInfo.videoHeight) ? (getWidth()) : (getHeight() * 9 / 16));
            }
        }
    }

    public int getVideoHeightN() {
        return getHeight();

    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Once a layout has cached a size, the tile is first re-measured at exactly that size; before
     * that it is laid out with whatever was last measured.
     */
    public void refreshLayout(int l, int t, int r, int b) {
        if (cacheWidth > 0 && cacheHeight > 0) {
            measure(MeasureSpec.makeMeasureSpec(cacheWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cacheHeight, MeasureSpec.EXACTLY));
            layout(l, t, r, b);
        } else {
            layout(l, t, r, b);
        }
    }

    /**
     * childViewLayout is called directly so the children are placed even when layout() does not
     * call onLayout.
     */
    public void updateXYcellLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
        childViewLayout(l, t, r, b);
    }

    /**
     * Children are placed in the tile's own coordinates. The rect and watermark cover the whole
     * tile, while the video and both overlays are inset by the border width. For example, w=400,
     * h=300 and border 2 put the video at (2, 2, 398, 298). When not in a preview mode and a
     * whiteboard is shared, each layout also registers this tile as the whiteboard video cell.
     */
    public void childViewLayout(int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        rectView.layout(0, 0, w, h);
        watermarkView.layout(0, 0, w, h);
        int borderWidth = rectView.getBorderWidth();
        if (videoView != null) {
            videoView.layout(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
        }
        //非预览模式且正在共享白板时,设置白板视频格子
        if (!callViewModel.isVideoPreview() && !callViewModel.isVirtualAndBeautyEffectPreview()) {
            if (whiteboardViewModel.isShareWhiteBoard()) {
                whiteboardViewModel.setWhiteVideoCell(this);
            }
        }
        audioStateView.layout(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
        cellStateView.layout(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        // Cached for refreshLayout.
        cacheWidth = w;
        cacheHeight = h;
        logger.info("onLayout r-l=" + w + "  b-t=" + h + ",name: " + ((videoInfo == null) ? ("") : (videoInfo.remoteName)));
        childViewLayout(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured UNSPECIFIED with the tile size as a hint; their real bounds
        // come from childViewLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        }
    }

    public void requestRender() {
        if (videoView != null) {
            videoView.requestRender();
        }
    }

    public long getGLTid() {
        // Returns 0 when there is no video view.
        return videoView != null ? videoView.getGLTid() : 0;
    }

    public boolean isDraged() {
        return mDraged;
    }

    public void setDraged(boolean draged) {
        mDraged = draged;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Refreshes the watermark for content because its landscape flag comes from fullScreen.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (isActiveSpeakPage && videoInfo != null && videoInfo.isContent) {
            updateContentWatermark();
        }
    }

    /**
     * Sets scale 1 and offset 0 in both the fields and the video view; requires videoView.
     */
    public void resetContentZoom() {
        scaleFactor = minScaleFactor;
        videoView.setScale(minScaleFactor);
        mTranslateX = 0;
        mTranslateY = 0;
        videoView.setTransX(mTranslateX);
        videoView.setTransY(mTranslateY);
    }

    public void setMuteVideo(boolean muteVideo, String videoStatus) {
        cellStateView.setVideoMuteAndReason(muteVideo, videoStatus);
    }

    public void setMuteAudio(boolean muteAudio) {
        cellStateView.setMuteAudio(muteAudio);
    }

    /**
     * Audio-only shows the audio overlay and hides the video overlay.
     */
    public void setAudioOnlyMode(boolean isAudioOnlyMode) {
        if (cellStateView != null) {
            cellStateView.setVisibility(isAudioOnlyMode ? GONE : VISIBLE);
        }
        if (audioStateView != null) {
            audioStateView.setVisibility(isAudioOnlyMode ? VISIBLE : GONE);
        }
        //切换仅语音模式时，重置放大状态
        if (this.scaleFactor > offestScale) {
            resetContentZoom();
            mXYLayoutViewModel.setViewPage2Enable(!(whiteboardViewModel.isShareWhiteBoard()) && !(callViewModel.isContentOnlyMode()));
        }
    }


    public void setDisplayableEpCount(int count) {
        if (cellStateView != null) {
            cellStateView.setDisplayableEpCount(count);
        }
    }

    /**
     * Preview mode hides the border rect.
     */
    public void setVideoPreView(boolean videoPreview) {
        if (rectView != null) {
            this.rectView.setVisibility(videoPreview ? GONE : VISIBLE);
        }
        if (cellStateView != null) {
            cellStateView.setVideoPreview(videoPreview);
        }

    }

    public void updateEnergyAverage(int energyAverage) {
        cellStateView.updateEnergyAverage(energyAverage);
        audioStateView.updateEnergyAverage(energyAverage);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The GL surface is resized to the tile's current size unless the call is audio-only. The
        // zoom is always reset afterwards.
        if (videoView != null && !callViewModel.isAudioOnlyMode()) {
            videoView.onSurfaceTextureSizeChanged(videoView.getSurfaceTexture(), getWidth(), getHeight());
        }
        resetContentZoom();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResource();
    }

    private final ZoomGesturedDetector.SimpleOnZoomGestureListener mSimpleOnZoomGestureListener = new ZoomGesturedDetector.SimpleOnZoomGestureListener() {
        @Override
        public boolean onZoom(ZoomGesturedDetector zoomGesturedDetector) {
            //当手指捏合时候禁止掉ViewPage2的Touch事件
            mXYLayoutViewModel.setViewPage2Enable(false);
            // Zoom is multiplicative, so 1.5 with a step of 1.2 becomes 1.8. There is no upper
            // bound during the pinch.
            scaleFactor *= zoomGesturedDetector.getScaleFactor();
            if (scaleFactor < minScaleFactor) {
                scaleFactor = minScaleFactor;
            }
            videoView.setScale(scaleFactor);
            return true;
        }

        @Override
        public void onZoomEnd(ZoomGesturedDetector zoomGesturedDetector) {
            super.onZoomEnd(zoomGesturedDetector);
            //自动回弹过程
            //检测当前的图标大小是否超过设定的最大倍数,进入自动回弹
            if (scaleFactor > maxScaleFactor) {
                scaleFactor = maxScaleFactor;
                videoView.setScale(scaleFactor);
            }
            // A reset happens only below 1.2 and when either offset is non-zero.
            if (scaleFactor < offestScale && (mTranslateX != 0 || mTranslateY != 0)) {
                resetContentZoom();
            }
        }

        @Override
        public boolean onZoomBegin(ZoomGesturedDetector zoomGesturedDetector) {
            //当手指捏合时候禁止掉ViewPage2的Touch事件
            mXYLayoutViewModel.setViewPage2Enable(false);
            return true;
        }
    };

    /**
     * True for any zoom above 1.0, including values under the 1.2 pan threshold.
     */
    public boolean isScaling() {
        return scaleFactor > minScaleFactor;
    }

    /**
     * Ignores answers for any uid other than the tile's current extUserId, which covers a tile
     * that was reassigned while the fetch ran. The map is updated on the main thread and set back
     * on the view model so its observers run.
     */
    private final class UserInfoCallback implements ExtraUserInfoCallback {
        @Override
        public void onExtraUserInfoReady(String uid, ExtraUserInfo extraUserInfo) {
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.extUserId) && videoInfo.extUserId.equals(uid)) {
                logger.info("callback extraUserInfo for: " + videoInfo.remoteUri + ", " + videoInfo.remoteName);
                AppExecutors.getInstance().mainThread().execute(() -> {
                    Map<String, ExtraUserInfo> extraUserInfoMap = callViewModel.getExtraUserInfoMap();
                    extraUserInfoMap.put(uid, extraUserInfo);
                    callViewModel.setExtraUserInfoMap(extraUserInfoMap);
                });
            }

        }
    }

    /**
     * On any change to the map it re-sends the current videoInfo so the overlays can read the new
     * entry.
     */
    private final class ExtraUserInfoObserver implements Observer<Map<String, ExtraUserInfo>> {
        @Override
        public void onChanged(Map<String, ExtraUserInfo> extraUserInfoMap) {
            cellStateView.setVideoInfo(videoInfo);
            audioStateView.setVideoInfo(videoInfo);
        }
    }


    /**
     * Returns the first network whose call URI equals this tile's remoteUri. It returns null when
     * there is no list, the list is empty, nothing matches or videoInfo is null.
     */
    public ReceiveRemoteNetwork.Network getRemoteNetwork() {
        ReceiveRemoteNetwork receiveRemoteNetwork = callViewModel.getRemoteNetwork();
        if (receiveRemoteNetwork != null && receiveRemoteNetwork.getRemoteNetworks() != null && receiveRemoteNetwork.getRemoteNetworks().size() != 0) {
            for (ReceiveRemoteNetwork.Network network : receiveRemoteNetwork.getRemoteNetworks()) {
                if (videoInfo != null && network != null && Objects.equals(network.getCallUri(), videoInfo.remoteUri)) {
                    return network;
                }
            }
        }
        return null;
    }

    /**
     * Requests one frame and then reposts itself, forming a loop at frameRate until
     * excuteRequestRender(false) or destroy removes it.
     */
    protected final Runnable mRenderRunnabler = () -> {
        requestRender();
        excuteRequestRender(true);
    };

    /**
     * Resumes the GL view before scheduling the first tick.
     */
    public void startRender() {
        logger.info("startRender isRendering: " + isRendering);
        if (isRendering) {
            return;
        }
        onResume();
        excuteRequestRender(true);
        isRendering = true;
    }

    /**
     * Pauses the GL view and removes the pending tick.
     */
    public void pauseRender() {
        logger.info("pauseRender isRendering: " + isRendering);
        if (!isRendering) {
            return;
        }
        onPause();
        excuteRequestRender(false);
        isRendering = false;
    }

    private void excuteRequestRender(boolean isRun) {
        // Any pending tick is removed before posting a new one, so at most one is ever queued.
        removeCallbacks(mRenderRunnabler);
        if (isRun) {
            postDelayed(mRenderRunnabler, 1000 / frameRate);
        }
    }
}
