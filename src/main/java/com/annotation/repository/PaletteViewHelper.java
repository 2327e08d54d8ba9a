/*
 * Connects the mark toolbar to the drawing view and positions the toolbar. Toolbar events set pen
 * width and color on the PaletteView or turn drawing off. Clear-all goes through a confirm dialog
 * that clears locally and notifies the annotation engine. The remaining methods compute the
 * display size and the toolbar's margins from the meeting view model.
 */
package com.annotation.repository;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.annotation.api.AnnotationEngine;
import com.annotation.api.AnnotationFactory;
import com.annotation.draw.PaletteView;
import com.annotation.listener.BaseAnnotationToolbarListener;
import com.annotation.model.PenType;
import com.annotation.widget.MarkToolbar;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.floatting.RomUtils;
import com.jalrovik.base.uikit.utils.ScreenUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

public class PaletteViewHelper {
    private static final String TAG = "PaletteViewHelper";
    private PaletteView paletteView;
    private AnnotationEngine annotationEngine;
    private Context mContext;
    private CallMeetingViewModel callMeetingViewModel;

    /**
     * The context is cast to ViewModelStoreOwner to get the shared CallMeetingViewModel, so any
     * other kind of context throws ClassCastException here.
     */
    public PaletteViewHelper(PaletteView paletteView, Context context) {
        this.paletteView = paletteView;
        this.mContext = context;
        this.annotationEngine = new AnnotationFactory().get(mContext);
        this.callMeetingViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(CallMeetingViewModel.class);
    }

    /**
     * Opening marking and changing the pen both go to setPenWidthColor; closing only turns drawing
     * off, and audio capture events are ignored.
     */
    public void bindMarkToollbar(MarkToolbar markToolbar) {
        markToolbar.addAnnotationToolbarListener(new BaseAnnotationToolbarListener() {
            @Override
            public void onOpenMark(PenType penType, String colorType) {
                setPenWidthColor(penType, colorType);
            }

            @Override
            public void onCloseMark() {
                paletteView.setEnableDraw(false);
            }

            @Override
            public void onPenStateChanged(PenType penType, String colorType) {
                setPenWidthColor(penType, colorType);
            }

            @Override
            public void onClearAll() {
                showClearMarkDialog();
            }

            @Override
            public void shareScreenAudioCapture(boolean isOpen) {
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so the user must pick a button;
     * its text differs when the meeting uses a multi-content layout.
     */
    private void showClearMarkDialog() {
        DoubleButtonDialog doubleButtonDialog = new DoubleButtonDialog.Builder().
                setTitle(paletteView.getContext().getString(R.string.xy_annotation_clear_title)).
                setContent(paletteView.getContext().getString(callMeetingViewModel.isMutilContentLayout() ? R.string.xy_annotation_clear_multi_content : R.string.xy_annotation_clear_content)).
                setPrimaryButton(paletteView.getContext().getString(R.string.xy_annotation_sure)).
                setSecondButton(paletteView.getContext().getString(R.string.xy_annotation_cancel)).
                build();
        doubleButtonDialog.setCancelable(false);
        doubleButtonDialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                // Local strokes are cleared first, then the clear is sent through the annotation
                // callback, then forceSendIdr(1) is called on the RTC engine.
                paletteView.clearAll();
                annotationEngine.getAnnotationCallback().sendCleaAnnotationMsg();
                XYRTCEngineEx.getInstance().forceSendIdr(1);
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        // The dialog is only shown from a FragmentActivity; from any other context clear-all does
        // nothing.
        if (paletteView.getContext() instanceof FragmentActivity) {
            doubleButtonDialog.show(((FragmentActivity) paletteView.getContext()).getSupportFragmentManager(), getClass().getSimpleName());
        }
    }

    /**
     * Widths 3, 18 and 30 are the values PaletteManager.localColor2Remote maps to alpha ff, 80 and
     * 00, so changing them here changes the transparency that is sent. Color.parseColor throws
     * IllegalArgumentException for a string it cannot read; the eraser ignores the color and
     * paints 0 at alpha 0.
     */
    private void setPenWidthColor(PenType penType, String colorType) {
        if (penType == PenType.OPAQUE) {
            paletteView.setFrontPenWidth(3);
            paletteView.setLocalPenColor(Color.parseColor(colorType), 255);
        }

        if (penType == PenType.TRANSLUCENT) {
            paletteView.setFrontPenWidth(18);
            paletteView.setLocalPenColor(Color.parseColor(colorType), 127);
        }

        if (penType == PenType.ERASER) {
            paletteView.setFrontPenWidth(30);
            paletteView.setLocalPenColor(0, 0);
        }
    }

    /**
     * Returns {width, height} of the default display in pixels.
     */
    public int[] getDisplaySize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        // MIUI 刘海屏竖屏且无导航栏时，高度加上导航栏高度
        if ((activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                && RomUtils.isMIUI() && ScreenUtil.hasNotch(activity)
                && !ScreenUtil.isNavigationBarExist(activity)) {
            height += ScreenUtil.getNavigationBarHeight(activity);
        }

        return new int[]{width, height};
    }

    /**
     * Expects RelativeLayout params. The bottom margin is 35dp while toolbarHeight is 0, otherwise
     * toolbarHeight plus 35dp in content-only mode or plus 15dp, e.g. 120px plus 15dp.
     */
    public void resetLayoutMargin(MarkToolbar markToolbar) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) markToolbar.getLayoutParams();
        layoutParams.setMargins(SizeConvert.dp2px(20f), 0, SizeConvert.dp2px(18f), markToolbar.toolbarHeight == 0 ? SizeConvert.dp2px(35f) : markToolbar.toolbarHeight + SizeConvert.dp2px(callMeetingViewModel.isContentOnlyMode() ? 35f : 15f));
        markToolbar.setLayoutParams(layoutParams);
    }

    /**
     * The height is stored before the margins are recomputed, because resetLayoutMargin reads it.
     */
    public void setToolbarHeight(int height, MarkToolbar markToolbar){
        markToolbar.setToolbarHeight(height);
        resetLayoutMargin(markToolbar);
    }
}
