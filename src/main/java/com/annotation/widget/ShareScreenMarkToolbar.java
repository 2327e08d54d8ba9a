/*
 * Runs the floating toolbar shown while the screen is shared. It has a share bar (annotate, audio
 * capture, back to app, stop share, fold) and a row of markup tools (brush, highlighter, eraser,
 * clear, color), and the annotate button switches between them. Taps are passed to the
 * ShareScreenToolbarListener and to the base annotation listener. Audio capture state is synced
 * both ways with the ShareContentViewModel live data. Pen and color live in the inherited
 * currentPen and currentColor fields, and lastMarkView tracks which drawing tool is selected.
 */
package com.annotation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.annotation.listener.BaseAnnotationToolbarListener;
import com.annotation.listener.ShareScreenToolbarListener;
import com.annotation.model.PenType;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.ShareContentViewModel;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Objects;

/**
 * @Description: 会议界面共享屏幕时，显示的工具栏 Annotation
 */
public class ShareScreenMarkToolbar extends BaseAnnotationToolbar {

    private static final String TAG = "ShareScreenMarkToolbar";

    /**
     * Toggles markup mode; its listener swaps the share-bar items for the markup tool row.
     */
    private MarkView markOmv;
    private MarkView backAppOmv;
    private MarkView stopShareOmv;
    private MarkView markAudio;
    private Drawable annotationEnableDrawable;
    private Drawable annotationDisableDrawable;
    private Drawable audioOpenDrawable;
    private Drawable backAppDrawable;
    private Drawable finishApDrawable;

    //收起
    private RelativeLayout layoutFold;
    private ImageView imageFold;

    //toolbar
    private View shareFunView;
    private View markToolbar;
    private MarkView brushPenOmv;
    private MarkView fluorescentPenOmv;
    private MarkView eraserOmv;
    private MarkView clearOmv;
    private MarkView colorOmv;

    /**
     * The selected drawing tool: brush, highlighter or eraser. It starts as the brush and is never
     * clearOmv, because the clear branch returns before this field is reassigned.
     */
    private MarkView lastMarkView;

    /**
     * Set by the live data observer just before it changes markAudio, so the markAudio callback
     * can skip that one change instead of writing the value back. The callback clears the flag.
     */
    private boolean isLiveDataUpdateAudio;
    private CallMeetingViewModel meetingViewModel;
    private ShareContentViewModel shareContentViewModel;
    private Observer<Boolean> audioCaptureObserver;
    private ShareScreenToolbarListener shareScreenToolbarListener;

    /**
     * True while the toolbar is unfolded; only the fold control flips it.
     */
    private boolean isShowMarkTools = true;

    /**
     * True from opening markup mode until it is closed by markOmv or by
     * updateAnnotationPermission.
     */
    private boolean isMarking;

    /**
     * True only on API 29 (Q) and above; every place that shows markAudio also checks this flag.
     */
    private boolean supportAudio;
    /**
     * Public bounds, written together by setMarkToolbarLocation.
     */
    public int left;
    public int right;
    public int top;
    public int bottom;

    public ShareScreenMarkToolbar(Context context) {
        super(context);
    }

    public ShareScreenMarkToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareScreenMarkToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The context must be a ViewModelStoreOwner, or the cast throws ClassCastException. Both view
     * models come from that owner, so they are shared with other code that uses the same owner.
     * Call this after initView: the observer reads markAudio, and observeForever delivers any
     * value the live data already holds straight away.
     */
    public void init(Context context) {
        meetingViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(
                CallMeetingViewModel.class);
        shareContentViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(
                ShareContentViewModel.class);
        audioCaptureObserver = audioCapture -> {

            // Returns early when the button already matches, so the skip flag is set only when
            // setChecked actually changes state.
            if (markAudio.isChecked() == audioCapture) {
                return;
            }
            isLiveDataUpdateAudio = true;
            markAudio.setChecked(audioCapture);
        };

        // observeForever has no lifecycle owner, so the observer must be removed by hand;
        // onDetachedFromWindow does this.
        shareContentViewModel.shareScreenAudioCaptureLiveData()
                .observeForever(audioCaptureObserver);

    }

    /**
     * Loads the icons, inflates the layout into this view, finds the child views and wires every
     * listener. The default state is the brush tool with red pen icons.
     */
    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        annotationEnableDrawable =
                XYVectorDrawableCompat.create(getResources(), R.drawable.xy_annotation_icon_mark_screen_open,
                        context.getTheme());

        annotationDisableDrawable =
                XYVectorDrawableCompat.create(getResources(), R.drawable.xy_annotation_icon_disable, context.getTheme());

        audioOpenDrawable =
                XYVectorDrawableCompat.create(getResources(), R.drawable.xy_annotation_icon_scree_share_audio_open, context.getTheme());

        backAppDrawable =
                XYVectorDrawableCompat.create(getResources(), R.drawable.xy_annotation_icon_back_to_app, context.getTheme());

        finishApDrawable =
                XYVectorDrawableCompat.create(getResources(), R.drawable.xy_annotation_icon_finish_share, context.getTheme());

        LayoutInflater.from(getContext()).inflate(R.layout.xy_annotation_layout_share_screen_toolbar, this);
        markOmv = findViewById(R.id.share_toolbar_mark_omv);
        backAppOmv = findViewById(R.id.share_toolbar_back_app_omv);
        stopShareOmv = findViewById(R.id.share_toolbar_stop_share_omv);
        markAudio = findViewById(R.id.share_toolbar_audio);

        layoutFold = findViewById(R.id.layout_back);
        imageFold = findViewById(R.id.image_back);

        shareFunView = findViewById(R.id.share_fun_ll);
        markToolbar = findViewById(R.id.mark_toolbar_fun_ll);
        brushPenOmv = findViewById(R.id.mark_brush_pen_omv);
        fluorescentPenOmv = findViewById(R.id.mark_fluorescent_pen_omv);
        eraserOmv = findViewById(R.id.mark_eraser_omv);
        clearOmv = findViewById(R.id.mark_clear_omv);
        colorOmv = findViewById(R.id.mark_color_omv);

        // markOmv gets only an unchecked icon here; updateAnnotationPermission swaps it between
        // the enabled and disabled icons.
        markOmv.setUncheckDrawable(annotationEnableDrawable);
        markAudio.setCheckedDrawable(audioOpenDrawable);
        backAppOmv.setUncheckDrawable(backAppDrawable);
        // Back-to-app and stop-share use the same icon in both states, so toggling them never
        // changes how they look.
        backAppOmv.setCheckedDrawable(backAppDrawable);
        stopShareOmv.setCheckedDrawable(finishApDrawable);
        stopShareOmv.setUncheckDrawable(finishApDrawable);

        // Audio capture is shown only on Android 10 (API 29) and above.
        boolean isAndroidVersionGreaterThan10 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
        supportAudio = isAndroidVersionGreaterThan10;
        markAudio.setVisibility(supportAudio ? VISIBLE : GONE);

        // The brush starts selected and highlighted, which matches the default pen state.
        lastMarkView = brushPenOmv;
        brushPenOmv.updateIconBackGround(true);
        setPenDrawable(R.drawable.xy_annotation_icon_screen_mark_red, lastMarkView);
        setPenDrawable(R.drawable.xy_annotation_light_screen_pen_red, fluorescentPenOmv);

        // If annotationConfMgmt() is true, markup cannot open: the button is forced back to
        // unchecked and nothing else runs. Otherwise checking it hides audio, back-to-app and
        // fold, shows the tool row, and reports the current pen and color through onOpenMark.
        // Unchecking reverses these steps and calls onCloseMark.
        markOmv.setOnCheckStateChangedListener((v, checked) -> {

            L.i(TAG, "OnCheckState annotation: " + meetingViewModel.annotationConfMgmt());

            if (meetingViewModel.annotationConfMgmt()) {
                markOmv.setChecked(false);
                return;
            }

            if (shareScreenToolbarListener != null) {
                shareScreenToolbarListener.hideColorSelector();
            }

            if (checked) {

                markAudio.setVisibility(GONE);
                backAppOmv.setVisibility(GONE);

                layoutFold.setVisibility(GONE);
                markToolbar.setVisibility(VISIBLE);

                if (shareScreenToolbarListener != null) {
                    shareScreenToolbarListener.onOpenMark(currentPen, currentColor);
                }

                isMarking = true;

            } else {

                // Audio comes back only if supportAudio allows it.
                markAudio.setVisibility(supportAudio ? VISIBLE : GONE);
                backAppOmv.setVisibility(VISIBLE);

                layoutFold.setVisibility(VISIBLE);
                markToolbar.setVisibility(GONE);

                if (shareScreenToolbarListener != null) {
                    shareScreenToolbarListener.onCloseMark();
                }
                isMarking = false;
            }
        });

        // The checked value is ignored: any state change counts as a tap and triggers the action.
        backAppOmv.setOnCheckStateChangedListener((v, checked) -> {
            if (shareScreenToolbarListener != null) {
                shareScreenToolbarListener.hideColorSelector();
                shareScreenToolbarListener.onBackApp();
            }
        });

        stopShareOmv.setOnCheckStateChangedListener((v, checked) -> {
            if (shareScreenToolbarListener != null) {
                shareScreenToolbarListener.hideColorSelector();
                shareScreenToolbarListener.onStopShare();
            }
        });

        // Brush, highlighter, eraser and clear share one handler, which decides by which view
        // fired.
        MarkView.OnCheckStateChangedListener listener = this::onMarkFunClick;

        brushPenOmv.setOnCheckStateChangedListener(listener);
        fluorescentPenOmv.setOnCheckStateChangedListener(listener);
        eraserOmv.setOnCheckStateChangedListener(listener);
        clearOmv.setOnCheckStateChangedListener(listener);
        // Only asks the listener to show the color picker; the chosen color comes back later
        // through onColorSelect.
        colorOmv.setOnCheckStateChangedListener((view, checked) -> {
            if (shareScreenToolbarListener != null) {
                shareScreenToolbarListener.showColorSelector();
            }
        });

        // Folding hides markOmv, audio, back-to-app and stop-share and uses the folded background.
        // Unfolding brings them back, with audio still subject to supportAudio. The listener is
        // told the new fold state before the visibility is applied.
        layoutFold.setOnClickListener(v -> {

            if (isShowMarkTools) {
                isShowMarkTools = false;
                imageFold.setImageResource(R.drawable.xy_annotation_image_fold_show_screen);
                markOmv.setVisibility(GONE);
                shareFunView.setBackground(getResources().getDrawable(R.drawable.xy_annotation_bg_share_screen_toolbar_fold));
            } else {
                isShowMarkTools = true;
                imageFold.setImageResource(R.drawable.xy_annotation_icon_screen_share_fold);
                shareFunView.setBackground(getResources().getDrawable(R.drawable.xy_annotation_bg_share_screen_toolbar));
            }

            if (shareScreenToolbarListener != null) {
                shareScreenToolbarListener.screenShareToolsFold(!isShowMarkTools);
            }
            markOmv.setVisibility(isShowMarkTools ? VISIBLE : GONE);
            markAudio.setVisibility(isShowMarkTools ? (supportAudio ? VISIBLE : GONE) : GONE);
            backAppOmv.setVisibility(isShowMarkTools ? VISIBLE : GONE);
            stopShareOmv.setVisibility(isShowMarkTools ? VISIBLE : GONE);

        });

        // A user toggle goes to the listener and to the view model. When the view model's live
        // data then fires, the observer sees that the button already matches and returns, so there
        // is no loop.
        markAudio.setOnCheckStateChangedListener((v, checked) -> {

            if (isLiveDataUpdateAudio) {
                isLiveDataUpdateAudio = false;
                return;
            }

            if (shareScreenToolbarListener != null) {
                shareScreenToolbarListener.shareScreenAudioCapture(checked);
            }

            shareContentViewModel.setShareScreenAudioCapture(checked);
        });

    }

    /**
     * When annotationConfMgmt is true during markup, markup is closed with the same steps as
     * unchecking markOmv and isMarking is reset. In every case the annotate button is disabled
     * when management control is on, enabled when it is off, and given the matching icon.
     */
    public void updateAnnotationPermission(boolean annotationConfMgmt) {
        if (isMarking && annotationConfMgmt) {
            if (shareScreenToolbarListener != null) {
                shareScreenToolbarListener.hideColorSelector();
            }
            markToolbar.setVisibility(GONE);
            markAudio.setVisibility(supportAudio ? VISIBLE : GONE);
            backAppOmv.setVisibility(VISIBLE);
            layoutFold.setVisibility(VISIBLE);
            if (shareScreenToolbarListener != null) {
                shareScreenToolbarListener.onCloseMark();
            }
            isMarking = false;
            markOmv.setChecked(false);
        }
        markOmv.setEnabled(!annotationConfMgmt);
        markOmv.setUncheckDrawable(annotationConfMgmt ? annotationDisableDrawable : annotationEnableDrawable);
    }

    public boolean isMarking() {
        return isMarking;
    }

    /**
     * Handles a tool tap. Unchecks are ignored, and tapping the tool that is already selected does
     * nothing. Example: the brush is selected and the eraser is tapped. currentPen becomes ERASER,
     * the brush highlight turns off and the eraser highlight turns on, the brush is unchecked,
     * lastMarkView becomes the eraser, and onPenStateChanged receives ERASER with the current
     * color.
     */
    private void onMarkFunClick(MarkView markView, boolean checked) {
        if (!checked) {
            return;
        }

        //相同的就不进行切换
        if (markView == lastMarkView) {
            return;
        }

        if (shareScreenToolbarListener != null) {
            shareScreenToolbarListener.hideColorSelector();
        }

        // Clear is an action, not a tool. It re-checks the previous tool, unchecks itself and
        // clears all ink, leaving the pen and lastMarkView as they were.
        if (markView == clearOmv) {
            lastMarkView.setChecked(true);
            markView.setChecked(false);

            //清除所有墨迹
            if (annotationToolbarListener != null) {
                annotationToolbarListener.onClearAll();
            }

            return;
        }

        if (markView == brushPenOmv) {
            //画笔
            currentPen = PenType.OPAQUE;
            lastMarkView.updateIconBackGround(false);
            markView.updateIconBackGround(true);

        }
        if (markView == fluorescentPenOmv) {
            //荧光笔
            currentPen = PenType.TRANSLUCENT;
            lastMarkView.updateIconBackGround(false);
            markView.updateIconBackGround(true);
        }
        if (markView == eraserOmv) {
            //橡皮檫
            currentPen = PenType.ERASER;
            lastMarkView.updateIconBackGround(false);
            markView.updateIconBackGround(true);
        }

        // The old tool is unchecked before lastMarkView moves on, so only one tool stays checked.
        lastMarkView.setChecked(false);
        lastMarkView = markView;
        //标注功能菜单监听
        if (annotationToolbarListener != null) {
            annotationToolbarListener.onPenStateChanged(currentPen, currentColor);
        }
    }

    /**
     * Maps a color name to its hex value and swaps both pen icons to that color; for example,
     * "yellow" sets "#ffc766". An unknown name leaves currentColor as it was but still refreshes
     * the color button and notifies the listener.
     */
    public void onColorSelect(String color) {

        if (Objects.equals("blue", color)) {
            currentColor = "#2081bf";
            setPenDrawable(R.drawable.xy_annotation_icon_screen_mark_blue, brushPenOmv);
            setPenDrawable(R.drawable.xy_annotation_light_screen_pen_blue, fluorescentPenOmv);
        }

        if (Objects.equals("yellow", color)) {
            currentColor = "#ffc766";
            setPenDrawable(R.drawable.xy_annotation_icon_screen_mark_yellow, brushPenOmv);
            setPenDrawable(R.drawable.xy_annotation_light_screen_pen_yellow, fluorescentPenOmv);
        }

        if (Objects.equals("black", color)) {
            currentColor = "#181818";
            setPenDrawable(R.drawable.xy_annotation_icon_screen_mark_black, brushPenOmv);
            setPenDrawable(R.drawable.xy_annotation_light_screen_pen_black, fluorescentPenOmv);
        }

        if (Objects.equals("red", color)) {
            currentColor = "#ff6666";
            setPenDrawable(R.drawable.xy_annotation_icon_screen_mark_red, brushPenOmv);
            setPenDrawable(R.drawable.xy_annotation_light_screen_pen_red, fluorescentPenOmv);
        }

        // The color button shows the chosen color in both states.
        colorOmv.setSelectColorStr(true, currentColor);
        colorOmv.setChecked(true);
        colorOmv.setUncheckDrawable(getColorIcon());
        colorOmv.setCheckedDrawable(getColorIcon());

        //标注功能菜单监听
        if (annotationToolbarListener != null) {
            annotationToolbarListener.onPenStateChanged(currentPen, currentColor);
        }
    }

    /**
     * One drawable is used for both states, so the icon does not change when checked; selection is
     * shown through updateIconBackGround instead.
     */
    private void setPenDrawable(int drawableRes, MarkView markView) {
        markView.setCheckedDrawable(getResources().getDrawable(drawableRes));
        markView.setUncheckDrawable(getResources().getDrawable(drawableRes));
    }

    /**
     * The base class takes the listener first. A narrower reference is kept only when the listener
     * implements ShareScreenToolbarListener; otherwise any earlier share listener stays in place.
     */
    @Override
    public void addAnnotationToolbarListener(BaseAnnotationToolbarListener annotationToolbarListener) {
        super.addAnnotationToolbarListener(annotationToolbarListener);
        if (annotationToolbarListener instanceof ShareScreenToolbarListener) {
            this.shareScreenToolbarListener = (ShareScreenToolbarListener) annotationToolbarListener;
        }
    }

    /**
     * Stores the pen and then acts as if the user tapped that tool, which moves the highlight and
     * notifies the listener. If that tool is already lastMarkView, only the field changes.
     */
    public void setCurrentPen(PenType currentPen) {
        this.currentPen = currentPen;
        switch (currentPen) {
            case OPAQUE:
                onMarkFunClick(brushPenOmv, true);
                break;
            case TRANSLUCENT:
                onMarkFunClick(fluorescentPenOmv, true);
                break;
            case ERASER:
                onMarkFunClick(eraserOmv, true);
                break;
            default:
                break;
        }
    }

    /**
     * The reverse of onColorSelect: it takes a hex value directly. Unknown values update the color
     * button but leave the pen icons alone. Unlike onColorSelect, it does not notify the listener.
     */
    public void setCurrentColor(String currentColor) {

        this.currentColor = currentColor;

        colorOmv.setSelectColorStr(true, this.currentColor);
        colorOmv.setChecked(true);
        colorOmv.setUncheckDrawable(getColorIcon());
        colorOmv.setCheckedDrawable(getColorIcon());

        switch (this.currentColor) {
            case "#ff6666":
                setPenDrawable(R.drawable.xy_annotation_icon_screen_mark_red, brushPenOmv);
                setPenDrawable(R.drawable.xy_annotation_light_screen_pen_red, fluorescentPenOmv);
                break;
            case "#2081bf":
                setPenDrawable(R.drawable.xy_annotation_icon_screen_mark_blue, brushPenOmv);
                setPenDrawable(R.drawable.xy_annotation_light_screen_pen_blue, fluorescentPenOmv);
                break;
            case "#ffc766":
                setPenDrawable(R.drawable.xy_annotation_icon_screen_mark_yellow, brushPenOmv);
                setPenDrawable(R.drawable.xy_annotation_light_screen_pen_yellow, fluorescentPenOmv);
                break;
            case "#181818":
                setPenDrawable(R.drawable.xy_annotation_icon_screen_mark_black, brushPenOmv);
                setPenDrawable(R.drawable.xy_annotation_light_screen_pen_black, fluorescentPenOmv);
                break;
        }
    }

    /**
     * Taps markOmv only while the tool row is hidden, so repeated calls cannot toggle markup back
     * off.
     */
    public void startMark() {
        if (markToolbar.getVisibility() == GONE) {
            markOmv.callOnClick();
        }
    }

    /**
     * Taps markOmv only while the tool row is visible.
     */
    public void stopMark() {
        if (markToolbar.getVisibility() == VISIBLE) {
            markOmv.callOnClick();
        }
    }

    public void setMarkToolbarLocation(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public ImageView getImageFold() {
        return imageFold;
    }

    public View getShareFunView() {
        return shareFunView;
    }

    /**
     * While true, dispatchTouchEvent swallows every touch, so the toolbar ignores input.
     */
    private boolean showClearDialog;



    /**
     * Returning true without dispatching keeps touches from reaching any child view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (showClearDialog) {
            //true代表事件被消费
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Removes the forever observer. The null check covers a toolbar whose init never ran, where
     * shareContentViewModel would also be unset.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (audioCaptureObserver != null) {
            shareContentViewModel.shareScreenAudioCaptureLiveData().removeObserver(audioCaptureObserver);
        }
    }

    /**
     * Drops only the share listener; the base annotation listener is left as it is.
     */
    public void release() {
        shareScreenToolbarListener = null;
    }

    /**
     * Set by the host to block or restore touch handling; see dispatchTouchEvent.
     */
    public void setShowClearDialog(boolean showClearDialog) {
        this.showClearDialog = showClearDialog;
    }

}
