/*
 * A PopupWindow built in a chain: content, focus and outside-touch dismissal, dimming of the
 * window behind, and keeping it out of screenshots; it shows beside an anchor view.
 * Vertical placement: 0 centred on the anchor, 1 above it, 2 below it, 3 top edges aligned,
 * 4 bottom edges aligned. Horizontal: 0 centred, 1 left of it, 2 right of it, 3 left edges
 * aligned, 4 right edges aligned. The window itself is a PopupWindow held inside.
 */
package com.jalrovik.base.uikit.easypop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalrovik.base.uikit.utils.PopNoRecordUtils;

/**
 * Setters only store values; apply() moves them onto the PopupWindow. apply() must run before
 * showing, because it also installs the dismiss listener that removes the dim.
 */
public class EasyPopup {

    private final PopupWindow popupWindow = new PopupWindow();
    private boolean focusable = true;

    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private boolean forbidScreenShot;
    /**
     * Dim strength from 0 to 1, turned into an alpha in dim(). The default 0.7 gives (int)(255 ×
     * 0.7) = 178.
     */
    private float dimValue = 0.7f;
    private int dimColor = Color.BLACK;
    private PopupWindow.OnDismissListener onDismissListener;
    private ColorDrawable dimDrawable;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    /**
     * Width and height follow the content's own size.
     */
    public EasyPopup setContentView(View contentView) {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public View getContentView() {
        return popupWindow.getContentView();
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        backgroundDimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    public EasyPopup setDimColor(int color) {
        dimColor = color;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public EasyPopup setForbidScreenShot(boolean forbid) {
        forbidScreenShot = forbid;
        return this;
    }

    public EasyPopup setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    /** Finishes the set-up; call once after the chain. */
    public EasyPopup apply() {
        // When outside taps dismiss the popup, it is made focusable whatever setFocusable said.
        // The focusable setting on its own applies only when outside dismissal is off.
        popupWindow.setFocusable(focusable || focusAndOutsideEnable);
        if (focusAndOutsideEnable) {
            popupWindow.setOutsideTouchable(true);
            // The transparent drawable gives the window a background without drawing anything.
            // With outside dismissal off, the background is cleared.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
        }
        // On each dismissal the dim is taken off before the caller's listener runs.
        popupWindow.setOnDismissListener(() -> {
            View content = popupWindow.getContentView();
            if (content != null) {
                dim(content.getContext(), false);
            }
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        PopNoRecordUtils.getInstance().noScreenRecord(popupWindow, forbidScreenShot);
        return this;
    }

    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        showAtAnchorView(anchor, yGravity, xGravity, 0, 0);
    }

    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        View content = getContentView();
        // Measured with no limits because the content is not laid out before it first shows; its
        // natural size feeds the offsets below.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        // Offsets are relative to showAsDropDown's default spot, the anchor's bottom-left corner.
        // For an anchor of 100×40, content of 60×30 and both gravities 0: offX = (100 − 60)/2 = 20
        // and offY = −(40 + 30)/2 = −35. That puts the popup's top 5px below the anchor's top and
        // its centre on the anchor's centre.
        int offX;
        switch (xGravity) {
            case 1:
                offX = -w;
                break;
            case 2:
                offX = anchor.getWidth();
                break;
            case 3:
                offX = 0;
                break;
            case 4:
                offX = anchor.getWidth() - w;
                break;
            default:
                offX = (anchor.getWidth() - w) / 2;
                break;
        }
        int offY;
        switch (yGravity) {
            case 1:
                offY = -(h + anchor.getHeight());
                break;
            case 2:
                offY = 0;
                break;
            case 3:
                offY = -anchor.getHeight();
                break;
            case 4:
                offY = -h;
                break;
            default:
                offY = -(anchor.getHeight() + h) / 2;
                break;
        }
        dim(anchor.getContext(), true);
        // The caller's x and y are added on top of the gravity offsets.
        popupWindow.showAsDropDown(anchor, offX + x, offY + y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** Lays a dim colour over the activity's window while the popup shows. */
    private void dim(Context context, boolean on) {
        // Does nothing unless dimming is on and the context is an Activity; any other context
        // leaves the screen undimmed.
        if (!backgroundDimEnable || !(context instanceof Activity)) {
            return;
        }
        ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        if (on) {
            // The null check keeps repeated shows from stacking a second layer. Colour, strength
            // and size are fixed when the layer is made, with the size taken from the root view at
            // that moment.
            if (dimDrawable == null) {
                dimDrawable = new ColorDrawable(dimColor);
                dimDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
                dimDrawable.setAlpha((int) (255 * dimValue));
                root.getOverlay().add(dimDrawable);
            }
        } else if (dimDrawable != null) {
            // Clearing the field lets the next show build a new layer with the current settings.
            root.getOverlay().remove(dimDrawable);
            dimDrawable = null;
        }
    }
}
