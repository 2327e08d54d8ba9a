/*
 * A toggle button built from an inflated title and icon that keeps a checked flag, swaps between a
 * checked and an unchecked look, and notifies one listener when the flag changes. All constructors
 * end in initView, which reads the title, starting state, colors and icons from XML attributes and
 * draws the starting look. A click toggles the flag through setChecked(boolean), which stores the
 * state and fires the listener but does not repaint. Repainting is done by updateIconBackGround,
 * which runs from initView and from the two- and three-argument setChecked overloads when
 * updateBackGround is true.
 */
package com.jalrovik.whiteboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.meetingkit.distribution.R;

public class WhiteBoardButtonView extends LinearLayout implements Checkable {
    private TextView tvTitle;
    private ImageView imageIcon;
    private boolean checkState;
    /**
     * The defaults here are replaced in initView by whatever the XML attributes yield, so they
     * only hold between field initialization and that read.
     */
    private ColorStateList checkedColor = ColorStateList.valueOf(Color.parseColor("#e6393946"));
    private ColorStateList uncheckColor = ColorStateList.valueOf(Color.parseColor("#e6393946"));
    private Drawable checkedDrawable;
    private Drawable uncheckDrawable;
    private Drawable disableDrawable;
    /**
     * Only one listener is held; setting another replaces it.
     */
    private OnCheckStateChangedListener onCheckStateChangedListener;

    public WhiteBoardButtonView(Context context) {
        // The one- and two-argument constructors pass null attributes and style 0 down this chain,
        // so initView always runs exactly once.
        this(context, null);
    }

    public WhiteBoardButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteBoardButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Inflating with this as the root attaches the children to this layout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.xy_whiteboard_layout_button, this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        imageIcon = (ImageView) findViewById(R.id.image_icon);


        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.XYWhiteBoardBtView);
        String title = typedArray.getString(R.styleable.XYWhiteBoardBtView_whiteboardXYTitleDescribe);
        checkState = typedArray.getBoolean(R.styleable.XYWhiteBoardBtView_whiteboardXYSelectState, false);
        checkedColor = typedArray.getColorStateList(R.styleable.XYWhiteBoardBtView_whiteboardXYSelectTitleColor);
        checkedDrawable = typedArray.getDrawable(R.styleable.XYWhiteBoardBtView_whiteboardXYSelectIcon);
        uncheckColor = typedArray.getColorStateList(R.styleable.XYWhiteBoardBtView_whiteboardXYUnSelectTitleColor);
        uncheckDrawable = typedArray.getDrawable(R.styleable.XYWhiteBoardBtView_whiteboardXYUnSelectIcon);
        int imageWidth = typedArray.getLayoutDimension(R.styleable.XYWhiteBoardBtView_whiteboardXYImageWidth, LayoutParams.WRAP_CONTENT);
        int imageHeight = typedArray.getLayoutDimension(R.styleable.XYWhiteBoardBtView_whiteboardXYImageHeight, LayoutParams.WRAP_CONTENT);
        // Recycling must come after every attribute read, since the TypedArray cannot be read
        // afterwards.
        typedArray.recycle();

        tvTitle.setText(title);
        // The starting look is drawn directly, without going through setChecked, so the listener
        // is not told about the XML starting state.
        updateIconBackGround(checkState);
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // toggle flips the flag and notifies the listener, but icon and background stay as
                // they are until an overload with updateBackGround set, or another setter,
                // repaints them.
                WhiteBoardButtonView.this.toggle();
            }
        });
    }


    /**
     * The stored title color is applied only here and only when the current state matches; later
     * state changes do not reapply it.
     */
    public void setCheckedColor(ColorStateList checkedColor) {
        this.checkedColor = checkedColor;
        if (checkState) {
            tvTitle.setTextColor(checkedColor);
        }
    }

    public void setUncheckColor(ColorStateList uncheckColor) {
        this.uncheckColor = uncheckColor;
        if (!checkState) {
            tvTitle.setTextColor(uncheckColor);
        }
    }

    /**
     * The stored drawable is what updateIconBackGround shows on the next checked repaint, and it
     * is also shown at once if the button is already checked.
     */
    public void setCheckedDrawable(Drawable checkedDrawable) {
        this.checkedDrawable = checkedDrawable;
        if (checkState) {
            imageIcon.setImageDrawable(checkedDrawable);
        }
    }

    public void setUncheckDrawable(Drawable uncheckDrawable) {
        this.uncheckDrawable = uncheckDrawable;
        if (!checkState) {
            imageIcon.setImageDrawable(uncheckDrawable);
        }
    }

    /**
     * Shown at once whatever the state; updateIconBackGround never uses it, so the next repaint
     * replaces it with the checked or unchecked icon.
     */
    public void setDisableDrawable(Drawable disableDrawable) {
        this.disableDrawable = disableDrawable;
        imageIcon.setImageDrawable(disableDrawable);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }


    /**
     * Checked draws the button background style and the checked icon; unchecked removes the
     * background and shows the unchecked icon, which is empty if no unchecked drawable was set.
     */
    private void updateIconBackGround(boolean isChecked) {
        if (isChecked) {
            setBackgroundResource(R.drawable.xy_whiteboard_bg_button_style);
            imageIcon.setImageDrawable(checkedDrawable);
        } else {
            setBackground(null);
            imageIcon.setImageDrawable(uncheckDrawable);
        }
    }

    @Override
    public void setChecked(boolean checkd) {
        // An unchanged value returns early, so the listener fires only on a real change: with the
        // flag already true, setChecked(true) does nothing.
        if (checkState == checkd) {
            return;
        }
        checkState = checkd;
        if (onCheckStateChangedListener != null) {
            onCheckStateChangedListener.onCheckedChange(this, checkState);
        }
    }


    public void setChecked(boolean isChecked, boolean updateBackGround) {
        // The repaint runs before the state check, so setChecked(true, true) on a checked button
        // repaints it without notifying the listener.
        if (updateBackGround) {
            updateIconBackGround(isChecked);
        }
        setChecked(isChecked);
    }

    public void setChecked(boolean isChecked, boolean updateBackGround, Drawable drawable) {
        if (updateBackGround) {
            updateIconBackGround(isChecked);
        }
        setChecked(isChecked);
        // Set last, so this drawable overrides the icon that updateIconBackGround just chose.
        imageIcon.setImageDrawable(drawable);
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void toggle() {
        setChecked(!checkState);
    }

    public void setOnCheckStateChangedListener(OnCheckStateChangedListener listener) {
        this.onCheckStateChangedListener = listener;
    }

    /**
     * Package-private, so only code in this package can implement the listener.
     */
    interface OnCheckStateChangedListener {
        void onCheckedChange(WhiteBoardButtonView whiteboardButtonView, boolean checked);
    }

}
