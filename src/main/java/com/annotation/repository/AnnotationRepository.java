/*
 * Places an annotation layer over a shared or received content view and keeps it in step with the
 * meeting's view models. A drawing surface (PaletteView) and a pen toolbar (MarkToolbar) are built
 * and torn down on a Handler's message queue. LiveData observers and toolbar callbacks then switch
 * drawing on or off, re-anchor the toolbar and fit the surface to the content's aspect ratio.
 * Local strokes are tagged with page info from pageInfoMap and sent through the engine callback.
 * Incoming whiteboard messages fill that map and draw or clear remote strokes. Most public calls
 * assume the add action has already run and created the views.
 */
package com.annotation.repository;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.annotation.api.AnnotationEngine;
import com.annotation.api.AnnotationFactory;
import com.annotation.draw.PaletteView;
import com.annotation.model.PenType;
import com.annotation.widget.MarkToolbar;
import com.jalrovik.base.uikit.utils.ScreenUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.data.VideoZoom;
import com.jalrovik.base.xyapp.thread.ThreadUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;

import io.jalrovik.rtc.model.annotation.LineMessage;
import io.jalrovik.rtc.model.whiteboard.PageWhiteBoardInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

public class AnnotationRepository {
    private static final String LOGGER_NAME = "AnnotationRepository";
    private final Logger mLogger = Logger.getLogger(AnnotationRepository.LOGGER_NAME);

    /**
     * Sends the add, remove and show requests to the Handler's queue, so they run one after
     * another in the order they were posted.
     */
    private final AnnotationHandler annotationHandler;

    private PaletteManager paletteManager;

    private PaletteView paletteView;

    private MarkToolbar markToolbar;
    private ViewGroup parentViewGroup;

    /**
     * Last show state applied by setShowingAnnotationAction. Repeated requests with the same value
     * are ignored, and layoutPalette and layoutMarkbar read it.
     */
    private boolean isShowingAnnotation;
    /**
     * Sizes stored by updateContentSize and handed to the palette in the next layoutPalette call.
     */
    private int originalWidth, originalHeight, contentWidth, contentHeight;
    /**
     * Last bounds passed to layoutAnnotationView, kept so onMarkbarExpand can lay the palette out
     * again without new input.
     */
    private int m_left, m_top, m_right, m_bottom;
    /**
     * Pen colour and type kept across removal and rebuilding of the toolbar. When set, they are
     * pushed into the new toolbar by addAnnotationGroupAction.
     */
    private String currentColor;
    private PenType currentPenType;

    /**
     * Page entry most recently looked up in pageInfoMap. The draw listener and incoming type 1
     * messages overwrite it, and removal sets it to null.
     */
    private PageWhiteBoardInfo.PBean pBean;

    private final ShareContentViewModel shareContentViewModel;
    private final CallMeetingViewModel callMeetingViewModel;
    private final MenuBarViewModel menuBarViewModel;
    private final FragmentActivity mActivity;
    /**
     * Page entries from type 7 messages, keyed by the entry's id, or by its url when the id is
     * empty. A later entry with the same key replaces the earlier one.
     */
    private final HashMap<String, PageWhiteBoardInfo.PBean> pageInfoMap = new HashMap<>();
    private final List<Runnable> observerRemovers = new ArrayList<>();
    private final AnnotationEngine annotationEngine;

    /**
     * All three view models come from the activity's ViewModelProvider, so they are the same
     * instances other components of that activity get. The Handler is created last because it only
     * holds a weak reference back to this object.
     */
    public AnnotationRepository(FragmentActivity activity) {
        callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        shareContentViewModel = new ViewModelProvider(activity).get(ShareContentViewModel.class);
        menuBarViewModel = new ViewModelProvider(activity).get(MenuBarViewModel.class);
        mActivity = activity;
        annotationEngine = new AnnotationFactory().get(activity);
        annotationHandler = new AnnotationHandler(this);
    }

    /**
     * Only stores the target group right away. The views are built later, when the Handler runs
     * MSG_ANNOTATION_ADD_VIEW_GROUP on its looper thread.
     */
    public void addAnnotationGroup(Context context, ViewGroup viewGroup) {
        parentViewGroup = viewGroup;
        mLogger.info("addAnnotationGroup called.");
        // 通过Handler发送消息执行
        annotationHandler.sendMessage(Message.obtain(annotationHandler, AnnotationHandler.MSG_ANNOTATION_ADD_VIEW_GROUP, viewGroup));
    }

    /**
     * Builds the palette and toolbar for parentViewGroup and wires them together. The palette is
     * added first so the toolbar sits above it. paletteManager is created before the listeners
     * because the draw listener uses it. Drawing starts enabled only when images are not being
     * shared and annotation is connected.
     */
    private void addAnnotationGroupAction() {
        mLogger.info("addAnnotationGroup action.");
        paletteView = new PaletteView(mActivity);
        paletteView.setMode(shareContentViewModel.isSharingImages() ? PaletteView.RECEIVE_MODE : PaletteView.SEND_MODE);
        paletteView.setEnableDraw(!shareContentViewModel.isSharingImages() && callMeetingViewModel.isAnnotationConnected());

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentViewGroup.addView(paletteView, lp);
        paletteView.setVisibility(shareContentViewModel.isSharingImages() ? View.VISIBLE : View.GONE);

        // The toolbar restores the expand state saved in the view model by onMarkbarExpand, so a
        // rebuilt group looks as it did before.
        markToolbar = new MarkToolbar(mActivity);
        markToolbar.updateToolBarState(callMeetingViewModel.isAnnotationMarkbarExpand());

        ViewGroup.LayoutParams annotationLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When images are shared, the toolbar goes into the group's parent, which must be a
        // RelativeLayout or the cast fails. Otherwise it goes into the group itself.
        if (shareContentViewModel.isSharingImages()) {
            ((RelativeLayout) parentViewGroup.getParent()).addView(markToolbar, annotationLp);
        } else {
            parentViewGroup.addView(markToolbar, annotationLp);
        }

        markToolbar.setToolbarType(MarkToolbar.BAR_SHARE_IMAGE);
        // Visible only in content-only mode and only when annotationConfMgmt is false. Later
        // layoutMarkbar calls recompute this.
        markToolbar.setVisible(callMeetingViewModel.isContentOnlyMode() && !callMeetingViewModel.annotationConfMgmt());

        if (callMeetingViewModel.isContentOnlyMode()) {
            markToolbarFold();
        }
        markToolbar.bringToFront();

        // Restores the pen state saved by removeAnnotationGroupAction or by
        // setCurrentPenColorType.
        if (!TextUtils.isEmpty(currentColor))
            markToolbar.setCurrentColor(currentColor);
        if (currentPenType != null)
            markToolbar.setCurrentPen(currentPenType);

        paletteManager = new PaletteManager(paletteView);

        new PaletteViewHelper(paletteView, mActivity).bindMarkToollbar(markToolbar);
        handleListener();
        bindTouchListener(mActivity);

        liveDataObserve();
    }

    /**
     * Requests for any group other than the one last given to addAnnotationGroup are ignored and
     * logged, so a stale caller cannot tear down the current group.
     */
    public void removeAnnotationGroup(ViewGroup viewGroup) {
        if (viewGroup != parentViewGroup) {
            mLogger.info("removeAnnotationGroup viewGroup != parentViewGroup");
            return;
        }
        mLogger.info("removeAnnotationGroup called.");
        annotationHandler.sendEmptyMessage(AnnotationHandler.MSG_ANNOTATION_REMOVE_VIEW_GROUP);
    }

    /**
     * stopAnnotation runs first, while the views still exist, so marking stops and drawing is
     * disabled before they are detached.
     */
    private void removeAnnotationGroupAction() {
        mLogger.info("removeAnnotationGroup action.");
        stopAnnotation();

        //确保view不使用后再置空
        paletteManager = null;
        // A view is removed and its field cleared only if it is still where the add action put
        // it: a direct child of parentViewGroup, or for the toolbar possibly of its parent.
        if (paletteView != null && paletteView.getParent() == parentViewGroup) {
            if (paletteView.getParent() == parentViewGroup) {
                paletteView.removeCallbacks(null);
                parentViewGroup.removeView(paletteView);
            }
            paletteView = null;
        }

        // Pen state is saved only while content is still being received or shared. When both have
        // ended, the observers in liveDataObserve reset it to the default instead.
        if (callMeetingViewModel.isRecvingVideoContent() || shareContentViewModel.isSharingContent()) {
            if (markToolbar != null) {
                //记录当前画笔状态
                currentColor = markToolbar.getCurrentColor();
                currentPenType = markToolbar.getCurrentPen();
            }
        }
        if (markToolbar != null && (markToolbar.getParent() == parentViewGroup
                || (parentViewGroup != null && markToolbar.getParent() == parentViewGroup.getParent()))) {
            if (markToolbar.getParent() != null)
                ((ViewGroup) markToolbar.getParent()).removeView(markToolbar);
            markToolbar = null;
        }
        // Clearing parentViewGroup means a later removeAnnotationGroup call matches only a null
        // group.
        pBean = null;
        parentViewGroup = null;
    }

    /**
     * Runs on the Looper of the thread that created it, since the no-argument Handler constructor
     * binds to the current thread's Looper. View work therefore happens on that thread.
     */
    private static final class AnnotationHandler extends Handler {

        public static final int MSG_ANNOTATION_ADD_VIEW_GROUP = 1;
        public static final int MSG_ANNOTATION_REMOVE_VIEW_GROUP = 2;
        public static final int MSG_ANNOTATION_SET_SHOWING = 3;

        /**
         * A weak reference, so queued messages do not keep the repository alive. If it has been
         * collected, the message is logged and dropped.
         */
        private final WeakReference<AnnotationRepository> repositoryWef;
        private final Logger mLogger = Logger.getLogger(AnnotationRepository.LOGGER_NAME);

        public AnnotationHandler(AnnotationRepository repository) {
            super();
            repositoryWef = new WeakReference<>(repository);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AnnotationRepository repository = repositoryWef.get();
            if (repository == null) {
                mLogger.info("repositoryWef get null. action fail: " + msg.what);
                return;
            }

            switch (msg.what) {
                case MSG_ANNOTATION_ADD_VIEW_GROUP:
                    repository.parentViewGroup = (ViewGroup) msg.obj;
                    repository.addAnnotationGroupAction();
                    break;
                case MSG_ANNOTATION_REMOVE_VIEW_GROUP:
                    repository.removeAnnotationGroupAction();
                    break;
                case MSG_ANNOTATION_SET_SHOWING:
                    // The Boolean was boxed into msg.obj by setShowingAnnotation.
                    repository.setShowingAnnotationAction((Boolean) msg.obj);
                    break;
                default:
            }
        }
    }

    /**
     * Observers are bound to the activity's lifecycle and can fire after the views are removed,
     * which is why each one null-checks markToolbar or paletteView.
     */
    private void liveDataObserve() {
        for (Runnable remover : observerRemovers) {
            remover.run();
        }
        observerRemovers.clear();
        observeLiveData(callMeetingViewModel.isContentOnlyModeLiveData(), isContentOnly -> {
            if (markToolbar != null)
                markToolbar.setContentOnlyMode(isContentOnly);
        });

        // The toolbar counts as enabled while content is shared, whatever the flag says.
        // layoutMarkbar then shows or hides it to match.
        observeLiveData(callMeetingViewModel.annotionEnableLiveData(), isEnable -> {
            if (markToolbar != null)
                markToolbar.setAnnotationEnabled(shareContentViewModel.isSharingContent() || isEnable);
            layoutMarkbar();

        });

        // Re-folds the toolbar so its bottom margin follows the new toolbar height. This is
        // skipped while marking, so an open toolbar is not collapsed.
        observeLiveData(menuBarViewModel.toobarHeightLiveData(), result -> {
            //工具栏高度变化时重新折叠定位markbar
            if ((isShowingAnnotation || callMeetingViewModel.isContentOnlyMode())) {
                if (markToolbar != null && markToolbar.isAnnotationEnabled() && !markToolbar.isMarking()) {
                    markToolbarFold();
                }
            }
        });

        // On reconnect, drawing is enabled again unless images are shared. On disconnect, marking
        // stops and local strokes are cleared unless content is shared.
        observeLiveData(callMeetingViewModel.annotionConnectedLiveData(), isConnected -> {
            if (isConnected) {
                if (paletteView != null) {
                    paletteView.setEnableDraw(!shareContentViewModel.isSharingImages());
                }
            } else {
                stopAnnotation();
            }
        });

        observeLiveData(menuBarViewModel.annotationLiveData(), isShowAnnotation -> {
            setShowingAnnotation(isShowAnnotation);
        });

        // This observer and the next one each check the other flag, so the pen resets only once
        // both receiving and sharing have ended.
        observeLiveData(callMeetingViewModel.recvingVideoContentLiveData(), recving -> {
            if (!recving && !shareContentViewModel.isSharingContent()) {
                resetPenColorType();
            }
        });

        observeLiveData(shareContentViewModel.isSharingContentLiveData(), sharing -> {
            if (!sharing && !callMeetingViewModel.isRecvingVideoContent()) {
                resetPenColorType();
            }
        });
    }

    private <T> void observeLiveData(LiveData<T> liveData, Observer<T> observer) {
        liveData.observe(mActivity, observer);
        observerRemovers.add(() -> liveData.removeObserver(observer));
    }

    /**
     * Restores the default pen: the fixed colour here with the OPAQUE type, applied to the toolbar
     * if it exists.
     */
    private void resetPenColorType() {
        currentColor = "#ff6666";
        currentPenType = PenType.OPAQUE;
        if (markToolbar != null) {
            markToolbar.setCurrentPen(PenType.OPAQUE);
            markToolbar.setCurrentColor(currentColor);
        }
    }

    private void handleListener() {
        markToolbar.setOnMarkToolbarListener(new MarkToolbar.OnMarkToolbarListener() {
            @Override
            public boolean onMarkbarScroll(float dx, float dy, MarkToolbar view) {
                // Reports every scroll as handled.
                return true;
            }

            // Called when the toolbar opens or closes. Opening outside content sharing lays the
            // palette out again with the stored bounds. The palette stays visible while images are
            // shared even when the toolbar closes, but drawing follows the toolbar state.
            @Override
            public void onMarkbarExpand(MarkToolbar markToolbar, boolean visible) {
                if (paletteView == null) {
                    mLogger.info("onMarkbarExpand paletteView is null");
                    return;
                }

                if (visible && !shareContentViewModel.isSharingContent()) {
                    layoutAnnotationView(m_left, m_top, m_right, m_bottom);
                }

                // Saved so a rebuilt toolbar starts in the same state.
                callMeetingViewModel.setAnnotationMarkbarExpand(visible);
                paletteView.setVisibility(visible || shareContentViewModel.isSharingImages() ? View.VISIBLE : View.GONE);
                paletteView.setEnableDraw(visible);

                // Copies the current video zoom and pan onto the palette so strokes line up with
                // the zoomed content. A null zoom leaves the previous values in place.
                VideoZoom videoZoom = annotationEngine.getAnnotationCallback().getVideoZoom();
                if (videoZoom != null) {
                    paletteView.setscale(videoZoom.scaleFactor);
                    paletteView.setTransX(videoZoom.translateX);
                    paletteView.setTransY(videoZoom.translateY);
                }

                annotationEngine.getAnnotationCallback().onMarkbarExpand(visible);
                layoutMarkbar();
            }
        });

        // Converts each finished local line and tags it with the page and id of the matching page
        // entry. The sharer uses its own URI as the key. A receiver uses the full video's remote
        // URI, or an empty key when there is no full video info. Only messages of type 1 are sent.
        paletteView.setOnDrawListener((line) -> {
            LineMessage lineMessage = paletteManager.xyLine2LineMessage(line);

            if (shareContentViewModel.isSharingImages() || shareContentViewModel.isSharingScreen()) {//显示自己的笔迹
                pBean = pageInfoMap.get(callMeetingViewModel.getLocalCallUri());
            } else {
                //接收端使用对方的页信息
                pBean = pageInfoMap.get(callMeetingViewModel.getFullVideoInfo() != null ?
                        callMeetingViewModel.getFullVideoInfo().remoteUri : "");
            }
            // With no matching page entry, the message goes out without page or id.
            if (pBean != null) {
                lineMessage.setPageId(pBean.getPageId());
                lineMessage.setId(pBean.getId());
            }

            if (lineMessage.getType() == 1) {
                annotationEngine.getAnnotationCallback().sendAnnotationMessage(lineMessage.toJson());
            }
        });
    }

    /**
     * 设置标注工具栏可拖动功能
     */
    public void bindTouchListener(Activity activity) {
        // Makes the toolbar draggable. Drawing is turned off while it moves so the drag is not
        // recorded as a stroke, and turned back on at release only if marking is still active.
        ViewMoveTouchHelper touchHelper = new ViewMoveTouchHelper(activity, ScreenUtil.isNavigationBarExist(activity));
        touchHelper.bindTouchListener(markToolbar, ViewMoveTouchHelper.VIEW_SHOW_TYPE_INNER, new ViewMoveTouchHelper.TouchCallback() {
            @Override
            public void onTouchUp(View view, MotionEvent event) {
                if (markToolbar == null || !markToolbar.isMarking() || paletteView == null) {
                    return;
                }
                paletteView.setEnableDraw(true);
            }

            @Override
            public void onTouchDown(View view, MotionEvent event) {
                mLogger.info("onTouchDown");
            }

            @Override
            public void onTouchMoving(View view, MotionEvent event) {//移动中禁止书写
                if (paletteView != null && paletteView.isEnableDraw() && markToolbar.isMarking()) {
                    paletteView.setEnableDraw(false);
                }
            }

        });
        // The content-only flag is read once, at bind time.
        touchHelper.setContentOnly(callMeetingViewModel.isContentOnlyMode());
    }

    /**
     * Queues the request instead of applying it, so it runs after any add or remove already
     * posted.
     */
    public void setShowingAnnotation(boolean isShowing) {
        mLogger.info("setShowingAnnotation: " + isShowing);
        annotationHandler.sendMessage(Message.obtain(annotationHandler, AnnotationHandler.MSG_ANNOTATION_SET_SHOWING, isShowing));
    }

    /**
     * Requests are ignored while content is shared in content-only mode, and when the value has
     * not changed. Showing opens the toolbar outside content-only mode. With shared images under
     * annotationConfMgmt, drawing is blocked and taps on the palette go to the engine callback.
     * Any other hide stops annotation.
     */
    private void setShowingAnnotationAction(boolean isShowing) {
        mLogger.info("setShowingAnnotationAction isShowing: " + isShowing);
        if (shareContentViewModel.isSharingContent() && callMeetingViewModel.isContentOnlyMode()) {
            return;
        }
        if (isShowingAnnotation == isShowing) return;
        isShowingAnnotation = isShowing;
        if (markToolbar != null && isShowing && !callMeetingViewModel.isContentOnlyMode()) {
            markToolbar.setVisible(true);
            markToolbar.startAnnotation();
        } else if (paletteView != null && shareContentViewModel.isSharingImages() && callMeetingViewModel.annotationConfMgmt()) {
            paletteView.setEnableDraw(false);
            if (markToolbar != null) {
                markToolbar.stopMark();
                markToolbar.setVisible(false);
            }
            paletteView.setOnClickListener((v) -> annotationEngine.getAnnotationCallback().onPaletteViewonClick());
        } else {
            if (!isShowing) {
                stopAnnotation();
            }
        }
    }

    /**
     * Stores the bounds for later relayout, then fits the palette and re-anchors the toolbar.
     */
    public void layoutAnnotationView(int left, int top, int right, int bottom) {
        m_left = left;
        m_top = top;
        m_right = right;
        m_bottom = bottom;
        layoutPalette(left, top, right, bottom);
        layoutMarkbar();

    }

    /**
     * Sizes the palette to the largest rectangle with the content's aspect ratio that fits the
     * display bounds, then centres it. The field sizes are passed to the palette first, and the
     * locals read back shadow those fields. The palette is hidden when annotation is not shown,
     * outside content-only mode, or when the toolbar is disabled.
     */
    private void layoutPalette(int left, int top, int right, int bottom) {

        if (paletteView == null) {
            mLogger.info("layoutPalette paletteView is null");
            return;
        }
        if ((!isShowingAnnotation && !callMeetingViewModel.isContentOnlyMode()) || !markToolbar.isAnnotationEnabled()) {
            paletteView.setVisibility(View.GONE);
            return;
        }

        paletteView.updateSize(contentWidth, contentHeight, originalWidth, originalHeight);
        int contentWidth = paletteView.getContentWidth();
        int contentHeight = paletteView.getContentHeight();
        int originalWidth = paletteView.getOriginalWidth();
        int originalHeight = paletteView.getOriginalHeight();

        int displayWidth, displayHeight, width, height;
        displayWidth = right - left;
        displayHeight = bottom - top;
        mLogger.info("layoutPalette, contentWidth:" + contentWidth + ", contentHeight:" + contentHeight +
                ", originalWidth : " + originalWidth + ", originalHeight : " + originalHeight +
                ", displayWidth : " + displayWidth + ", displayHeight : " + displayHeight);
        //适配任意分辨率
        boolean isAnyResolution = contentWidth * originalHeight == contentHeight * originalWidth;
        // The two ratios are compared by cross-multiplying. For example, with content 1280x720,
        // original 1280x720 and display 1920x1080, the ratios are equal. The original ratio is not
        // wider than the display, so height is 1080 and width is 1080*1280/720 = 1920.
        if (isAnyResolution) {
            if (originalWidth * 1.0f / originalHeight > displayWidth * 1.0f / displayHeight) {
                width = displayWidth;
                height = (int) (width * originalHeight * 1.0f / originalWidth);
            } else {
                height = displayHeight;
                width = (int) (height * originalWidth * 1.0f / originalHeight);
            }
        } else {
            if (contentWidth * 1.0f / contentHeight > displayWidth * 1.0f / displayHeight) {
                width = displayWidth;
                height = (int) (width * contentHeight * 1.0f / contentWidth);
            } else {
                height = displayHeight;
                width = (int) (height * contentWidth * 1.0f / contentHeight);
            }

            // When the ratios differ, the content box is fitted first and then cut down to the
            // original ratio. For example, content 1920x1080 fits a 1920x1080 display at full
            // size. An original of 1280x1024 (ratio 1.25) is narrower, so width becomes
            // (int)(1080*1.25) = 1350.
            if (originalWidth * 1.0f / originalHeight < contentWidth * 1.0f / contentHeight) {
                width = (int) (height * (originalWidth * 1.0f / originalHeight));
            } else {
                height = (int) (width / (originalWidth * 1.0f / originalHeight));
            }
        }

        // The line-width rate scales strokes from original pixels to displayed pixels. With the
        // 1350-wide example it is 1350/1280, about 1.055. The zero checks keep the division
        // defined.
        if (width != 0 && originalWidth != 0) {
            float lineWidthRate = width * 1.0f / originalWidth;
            mLogger.info("layoutPalette, lineWidthRate:" + lineWidthRate + ", isAnyResolution : " + isAnyResolution);
            if (paletteManager.getLineWidthRate() != lineWidthRate) {
                paletteManager.setLineWidthRate(lineWidthRate);
            }
        }

        // Centres the box inside the display area. In the 1350-wide example, left is (1920-1350)/2
        // = 285 and top is 0.
        left = (displayWidth - width) / 2;
        right = left + width;
        top = (displayHeight - height) / 2;
        bottom = top + height;
        mLogger.info("layoutPalette, width : " + width + ", height : " + height +
                "，left : " + left + ", right : " + right + ", top : " + top + ", bottom : " + bottom);

        int finalWidth = width;
        int finalHeight = height;
        int finalTop = top;
        int finalLeft = left;
        // Layout params are applied in a posted task, after the current work, so paletteView is
        // checked again in case the group was removed in between. The params are copied into a
        // FrameLayout type for the margins.
        paletteView.post(() -> {
            if (paletteView != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(paletteView.getLayoutParams());
                lp.width = finalWidth;
                lp.height = finalHeight;
                lp.topMargin = finalTop;
                lp.leftMargin = finalLeft;
                paletteView.setLayoutParams(lp);

                if (markToolbar != null && markToolbar.isMarking()) {
                    paletteView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides the toolbar when annotation is neither shown nor in content-only mode, or when the
     * toolbar is disabled. Otherwise it lays the toolbar out open while marking and folded when
     * not, then works out its visibility.
     */
    private void layoutMarkbar() {
        if (markToolbar != null) {
            mLogger.info("layoutMarkbar, isShowingAnnotation : " + isShowingAnnotation +
                    ", isAnnotationEnabled : " + markToolbar.isAnnotationEnabled() +
                    ", isMaking : " + markToolbar.isMarking()
                    + ",group parent audio: ");
            // Stopping a marking session before hiding keeps the palette from staying in drawing
            // mode behind a hidden toolbar.
            if ((!isShowingAnnotation && !callMeetingViewModel.isContentOnlyMode())
                    || !markToolbar.isAnnotationEnabled()) {
                if (markToolbar.isMarking()) markToolbar.stopMark();
                markToolbar.setVisible(false);
                if (!callMeetingViewModel.isContentOnlyMode()) {
                    markToolbarShowLayout();
                }
            } else {
                if (markToolbar.isMarking()) {
                    // In content-only mode under annotationConfMgmt, the palette keeps its marking
                    // layout but cannot be drawn on, and taps go to the engine callback.
                    if (callMeetingViewModel.isContentOnlyMode() && callMeetingViewModel.annotationConfMgmt()) {
                        paletteView.setEnableDraw(false);
                        paletteView.setOnClickListener((v) -> annotationEngine.getAnnotationCallback().onPaletteViewonClick());
                    } else {
                        paletteView.setEnableDraw(true);
                        markToolbarShowLayout();
                    }
                } else {
                    markToolbarFold();
                }
                // In content-only mode, visibility depends on isLockContent when the layout has
                // multiple contents, and otherwise on annotationConfMgmt being false. Outside it,
                // && binds before ||, so the toolbar is hidden when annotationConfMgmt is true, or
                // when the layout has multiple unlocked contents and images are not being shared.
                markToolbar.setVisible(callMeetingViewModel.isContentOnlyMode()
                        ? (callMeetingViewModel.isMutilContentLayout() ? shareContentViewModel.isLockContent() : !callMeetingViewModel.annotationConfMgmt())
                        : !(callMeetingViewModel.annotationConfMgmt() || (callMeetingViewModel.isMutilContentLayout() && !shareContentViewModel.isLockContent()) && !shareContentViewModel.isSharingImages()));
                markToolbar.bringToFront();
            }
        }
    }

    /**
     * Collapses the toolbar to a 50dp square at the bottom right. The parent converts the plain
     * params given in addView into its own type, and that type decides which branch runs. Any
     * other type is left unchanged.
     */
    private void markToolbarFold() {
        if (markToolbar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) markToolbar.getLayoutParams();
            lp.width = SizeConvert.dp2px(mActivity, 50);
            lp.height = SizeConvert.dp2px(mActivity, 50);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The bottom margin is 35dp with no menu toolbar, and otherwise 15dp above it. For
            // example, at density 2 with a 120px toolbar, the margin is 30 + 120 = 150px.
            lp.bottomMargin = menuBarViewModel.getToolbarHeight() == 0 ? SizeConvert.dp2px(mActivity, 35) :
                    SizeConvert.dp2px(mActivity, 15) + menuBarViewModel.getToolbarHeight();
            lp.rightMargin = (SizeConvert.dp2px(18));
            markToolbar.setLayoutParams(lp);
        } else if (markToolbar.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) markToolbar.getLayoutParams();
            lp.width = SizeConvert.dp2px(mActivity, 50);
            lp.height = SizeConvert.dp2px(mActivity, 50);
            lp.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
            lp.bottomMargin = menuBarViewModel.getToolbarHeight() == 0 ? SizeConvert.dp2px(mActivity, 35) :
                    SizeConvert.dp2px(mActivity, 15) + menuBarViewModel.getToolbarHeight();
            lp.rightMargin = (SizeConvert.dp2px(18));
            markToolbar.setLayoutParams(lp);
        }
    }

    /**
     * Opens the toolbar to 315x50dp, 75dp above the bottom edge and 18dp from the right. A toolbar
     * the user has dragged keeps its position until resetMarkbar clears the flag.
     */
    private void markToolbarShowLayout() {
        if (markToolbar.hasDraged()) {
            return;
        }
        if (markToolbar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) markToolbar.getLayoutParams();
            lp.width = SizeConvert.dp2px(mActivity, 315);
            lp.height = SizeConvert.dp2px(mActivity, 50);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(0, 0, SizeConvert.dp2px(18), SizeConvert.dp2px(mActivity, 75));
            markToolbar.setLayoutParams(lp);
        } else if (markToolbar.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) markToolbar.getLayoutParams();
            lp.width = SizeConvert.dp2px(mActivity, 315);
            lp.height = SizeConvert.dp2px(mActivity, 50);
            lp.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
            lp.setMargins(0, 0, SizeConvert.dp2px(18), SizeConvert.dp2px(mActivity, 75));
            markToolbar.setLayoutParams(lp);
        }
    }


    /**
     * Only lays the toolbar out again, and only while images are shared.
     */
    public void orientationChanged(boolean isLandscape) {
        if (shareContentViewModel.isSharingImages())
            layoutMarkbar();
    }

    /**
     * Removes the received stroke with the given cid from the palette. If there is no palette, the
     * call is only logged.
     */
    public void clearLocalLine(String cid) {
        if (paletteView == null) {
            mLogger.info("clearLocalLine cid: " + cid);
            return;
        }
        paletteView.clearReceiptLine(cid);
    }

    public boolean isMarking() {
        if (markToolbar == null) return false;
        return markToolbar.isMarking();
    }

    /**
     * While content is shared, strokes stay on the palette and only drawing is turned off.
     * Otherwise the palette is also cleared and hidden.
     */
    public void stopAnnotation() {
        mLogger.info("stopAnnotation");
        if (markToolbar != null) {
            markToolbar.stopMark();
            markToolbar.setVisible(false);
        }
        if (paletteView != null) {
            paletteView.setEnableDraw(false);
            if (!shareContentViewModel.isSharingContent()) {
                paletteView.clearAll();
                paletteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike stopAnnotation, this always clears and hides the palette, whatever the sharing state.
     */
    public void resetAnnotation() {
        mLogger.info("resetAnnotation");
        if (markToolbar != null) {
            markToolbar.stopMark();
            markToolbar.setVisible(false);
        }
        if (paletteView != null) {
            paletteView.setEnableDraw(false);
            paletteView.clearAll();
            paletteView.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the drag flag lets the next markToolbarShowLayout move the toolbar back to its
     * default anchor.
     */
    public void resetMarkbar() {
        mLogger.info("resetMarkbar");
        if (markToolbar == null) {
            mLogger.info("markToolbar null");
            return;
        }
        if (markToolbar.hasDraged()) {
            markToolbar.setHasDraged(false);

        }
    }

    /**
     * Only stores the sizes. They take effect at the next layoutPalette call.
     */
    public void updateContentSize(int contentWidth, int contentHeight, int originalWidth, int originalHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    /**
     * Handles incoming whiteboard messages by type, and the set of types handled depends on
     * whether images are being shared. In every case, type 7 fills pageInfoMap.
     */
    public void onAnnotationMsgReceived(WhiteBoardInfo whiteBoardInfo) {
        if (shareContentViewModel.isSharingImages()) {
            switch (whiteBoardInfo.getType()) {
                // While sharing images, a remote line is drawn if its page matches the local page
                // entry, or if its page id is 0 while content live is disabled or there is no
                // conference property info.
                case 1:
                    pBean = pageInfoMap.get(callMeetingViewModel.getLocalCallUri());
                    if ((pBean != null && pBean.getPageId() == whiteBoardInfo.getPageId())
                            || ((callMeetingViewModel.getConfPropertyInfo() == null || !callMeetingViewModel.getConfPropertyInfo().enableContentLive) && whiteBoardInfo.getPageId() == 0)) {
                        //跳过自己发出的笔迹
                        if (whiteBoardInfo.getId().equals(callMeetingViewModel.getLocalCallUri())) {
                            return;
                        }
                        try {
                            LineMessage lineMessage = LineMessage.convertToLine(whiteBoardInfo);
                            paletteManager.drawLineMessage(lineMessage);
                            // About 2000 ms after drawing, the line's cid is reported back through
                            // the engine callback. A failure to convert or draw the line is caught
                            // and logged, so no report is scheduled for it.
                            ThreadUtils.delayRun(2000L, o -> {
                                annotationEngine.getAnnotationCallback().sendReceivedAnnotationMsg(lineMessage.getCid());
                            });
                        } catch (Exception e) {
                            mLogger.info("receiveAnnotationLines error:" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    break;
                // Clears every stroke on the palette, local and received.
                case 2:
                    if (paletteView != null)
                        paletteView.clearAll();
                    break;
                case 7:
                    // Empty or missing page lists change nothing, and entries already in the map
                    // are kept.
                    if (whiteBoardInfo.getPageWhiteBoard() != null && whiteBoardInfo.getPageWhiteBoard().getP() != null && whiteBoardInfo.getPageWhiteBoard().getP().size() > 0) {
                        for (PageWhiteBoardInfo.PBean pBean : whiteBoardInfo.getPageWhiteBoard().getP()) {
                            pageInfoMap.put(TextUtils.isEmpty(pBean.getId()) ? pBean.getUrl() : pBean.getId(), pBean);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (whiteBoardInfo.getType()) {
                case 7:
                    if (whiteBoardInfo.getPageWhiteBoard() != null && whiteBoardInfo.getPageWhiteBoard().getP() != null && whiteBoardInfo.getPageWhiteBoard().getP().size() > 0) {
                        for (PageWhiteBoardInfo.PBean pBean : whiteBoardInfo.getPageWhiteBoard().getP()) {
                            pageInfoMap.put(TextUtils.isEmpty(pBean.getId()) ? pBean.getUrl() : pBean.getId(), pBean);
                        }
                    }
                    break;
                // While not sharing images, type 12 removes one received stroke by its cid.
                case 12:
                    clearLocalLine(whiteBoardInfo.getCid());
                    break;
            }
        }
    }

    /**
     * Only stores the pen state. It reaches a toolbar when addAnnotationGroupAction next builds
     * one.
     */
    public void setCurrentPenColorType(PenType currentPenType, String currentColor) {
        this.currentPenType = currentPenType;
        this.currentColor = currentColor;
    }

    public String getCurrentColor() {
        return this.currentColor;
    }

    public PenType getCurrentPenType() {
        return this.currentPenType;
    }

    /**
     * Expects the add action to have run already, because markToolbar is used without a null
     * check.
     */
    public void setAnnotationToolsExpand() {
        markToolbar.startAnnotation();
    }
}
