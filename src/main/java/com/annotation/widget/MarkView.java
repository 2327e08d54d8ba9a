/*
 * Builds a checkable tile that shows an icon above a one-line title and switches both between a
 * checked and an unchecked look. The constructor inflates the layout, reads styled attributes into
 * the colour, drawable and text fields, sizes the tile by mark type, and then applies the starting
 * state. Every later change goes through setChecked, either from a click that calls toggle or from
 * a direct call. setChecked updates the icon, colour and text together and then notifies the one
 * registered listener. The per-state setters only store a value, and repaint the view only when it
 * matches the current state.
 */
package com.annotation.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

/**
 * Implements Checkable, so callers can use isChecked, setChecked and toggle the same way they
 * would on other checkable widgets.
 */
public class MarkView extends RelativeLayout implements Checkable {

    /**
     * Called with the tile and its new state, and only when the state really flips.
     */
    interface OnCheckStateChangedListener {
        void onCheckedChange(MarkView markView, boolean z);
    }


    /**
     * Decides which of each paired field below (colour, drawable, text) is on screen.
     */
    private boolean checkState;
    private ColorImage iconIv;
    private OnCheckStateChangedListener onCheckStateChangedListener;
    private TextView titleTv;

    /**
     * These texts are shown only after a state change, so the title starts as the
     * annotationXYTitleText attribute until the first flip.
     */
    private String checkTxt;
    private String unCheckTxt;

    /**
     * These defaults stay in use unless the matching attribute is set, because initView replaces
     * them only when the value it reads is non-null.
     */
    private ColorStateList checkedColor = ColorStateList.valueOf(Color.parseColor("#44B5FF"));
    private ColorStateList uncheckColor = ColorStateList.valueOf(Color.parseColor("#4DFFFFFF"));

    private Drawable checkedDrawable;
    private Drawable uncheckDrawable;

    /**
     * Read from annotationXYOnDraw and handed straight to the icon view.
     */
    private boolean onDrawCircle;

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MarkView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.initView(attributeSet);
    }

    /**
     * Must run before anything else touches titleTv or iconIv, because those fields are assigned
     * here from the inflated layout.
     */
    private void initView(AttributeSet attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.xy_annotation_layout_mark_view, this);

        View inflatedView = findViewById(R.id.mark_view_root);
        titleTv = findViewById(R.id.mark_view_title_iv);
        iconIv = findViewById(R.id.mark_view_icon_iv);

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.XYAnnotationMarkView);

        String titleTxt = typedArray.getString(R.styleable.XYAnnotationMarkView_annotationXYTitleText);

        checkTxt = typedArray.getString(R.styleable.XYAnnotationMarkView_annotationXYCheckedTitleTxt);
        unCheckTxt = typedArray.getString(R.styleable.XYAnnotationMarkView_annotationXYUncheckTitleTxt);
        checkState = typedArray.getBoolean(R.styleable.XYAnnotationMarkView_annotationXYCheckState, false);


        // keep the default colors when the attributes are not set
        ColorStateList checkedTitleColor = typedArray.getColorStateList(R.styleable.XYAnnotationMarkView_annotationXYCheckedTitleColor);
        if (checkedTitleColor != null) {
            checkedColor = checkedTitleColor;
        }
        checkedDrawable = typedArray.getDrawable(R.styleable.XYAnnotationMarkView_annotationXYCheckedIcon);

        ColorStateList uncheckTitleColor = typedArray.getColorStateList(R.styleable.XYAnnotationMarkView_annotationXYUncheckTitleColor);
        if (uncheckTitleColor != null) {
            uncheckColor = uncheckTitleColor;
        }
        uncheckDrawable = typedArray.getDrawable(R.styleable.XYAnnotationMarkView_annotationXYUncheckIcon);

        // If the attribute is missing, the icon falls back to WRAP_CONTENT in that direction.
        int iconWidth = typedArray.getLayoutDimension(R.styleable.XYAnnotationMarkView_annotationXYIconWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int iconHeight = typedArray.getLayoutDimension(R.styleable.XYAnnotationMarkView_annotationXYIconHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        int type = typedArray.getInt(R.styleable.XYAnnotationMarkView_annotationXYMarkType, 0);
        boolean needMargin = typedArray.getBoolean(R.styleable.XYAnnotationMarkView_annotationXYNeedTextTopMargin, false);
        onDrawCircle = typedArray.getBoolean(R.styleable.XYAnnotationMarkView_annotationXYOnDraw, false);

        // recycle
        typedArray.recycle();


        int width, height;

        // Each tile starts with this icon colour, and setSelectColorStr can change it later.
        iconIv.setDefaultColor(true, "#ff6666");
        iconIv.setNeedOnDrawCircle(onDrawCircle);
        float fontSize = 10;
        // Type 0 gives a fixed 54x50 dp tile with a 10 sp title. Any other type gives a
        // wrap-width, 60 dp tall tile with a 9 sp title, plus an optional 11 dp top margin on the
        // title.
        if (type == 0) {
            width = SizeConvert.dp2px(getContext(), 54);
            height = SizeConvert.dp2px(getContext(), 50);
        } else {
            fontSize = 9;
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (needMargin) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
                layoutParams.topMargin = SizeConvert.dp2px(11);
                titleTv.setLayoutParams(layoutParams);
            }
            height = SizeConvert.dp2px(getContext(), 60);
        }
        // Sets the size of the inflated root view, not of MarkView itself.
        inflatedView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        // load property
        titleTv.setText(titleTxt);
        titleTv.setTextSize(fontSize);
        titleTv.setSingleLine(true);
        // Long titles keep their start and end and put an ellipsis in the middle.
        titleTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconIv.setLayoutParams(iconLayoutParams);
        // Applies the starting colour and icon only, so the title text is left as it is.
        updateColorIcon(checkState);

        // A tap flips the state through toggle, so it also fires the listener.
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                toggle();
            }
        });
    }

    public void setSelectColorStr(boolean needCustom,String colorStr) {
        iconIv.setDefaultColor(needCustom, colorStr);
    }

    /**
     * Stores the colour, and repaints the title only if the tile is checked now. Otherwise the
     * colour is used at the next flip.
     */
    public void setCheckedColor(ColorStateList checkedColor) {
        this.checkedColor = checkedColor;
        if (checkState) {
            titleTv.setTextColor(checkedColor);
        }
    }

    public void setUncheckColor(ColorStateList uncheckColor) {
        this.uncheckColor = uncheckColor;
        if (!checkState) {
            titleTv.setTextColor(uncheckColor);
        }
    }

    public void setCheckedDrawable(Drawable checkedDrawable) {
        this.checkedDrawable = checkedDrawable;

        if (checkState)
            iconIv.setImageDrawable(checkedDrawable);
    }

    public void setUncheckDrawable(Drawable uncheckDrawable) {
        this.uncheckDrawable = uncheckDrawable;

        if (!checkState)
            iconIv.setImageDrawable(uncheckDrawable);
    }

    public void setCheckedText(String checkedText) {
        checkTxt = checkedText;

        if (checkState)
            titleTv.setText(checkTxt);
    }

    public void setUncheckText(String uncheckedText) {
        unCheckTxt = uncheckedText;

        if (!checkState)
            titleTv.setText(unCheckTxt);
    }

    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    /**
     * The background only marks selection and is separate from checkState.
     */
    public void updateIconBackGround(boolean isSelect) {
        if (isSelect) {
            setBackgroundResource(R.drawable.xy_annotation_bg_button_style);
        } else {
            setBackground(null);
        }
    }

    /**
     * Nothing happens when the state is unchanged, so listeners never get a repeat event. The
     * listener is called after the views are updated, so it sees the new look.
     */
    public void setChecked(boolean state) {
        if (checkState != state) {
            checkState = state;
            updateColorIcon(checkState);
            updateTitleTxt(checkState);

            if (onCheckStateChangedListener != null) {
                onCheckStateChangedListener.onCheckedChange(this, checkState);
            }
        }
    }

    public boolean isChecked() {
        return checkState;
    }

    public void toggle() {
        setChecked(!checkState);
    }

    public void setOnCheckStateChangedListener(OnCheckStateChangedListener listener) {
        onCheckStateChangedListener = listener;
    }

    /**
     * Keeps the title colour and the icon in step for the given state.
     */
    private void updateColorIcon(boolean check) {
        if (check) {
            titleTv.setTextColor(checkedColor);
            iconIv.setImageDrawable(checkedDrawable);
        } else {
            titleTv.setTextColor(uncheckColor);
            iconIv.setImageDrawable(uncheckDrawable);
        }
    }

    /**
     * Sets the title from the stored text for that state, even when that text was never set.
     */
    private void updateTitleTxt(boolean checkState) {
        if (checkState) {
            titleTv.setText(checkTxt);
        } else {
            titleTv.setText(unCheckTxt);
        }
    }

}
