/*
 * An EditText whose constructors all finish by applying fixed styling. It removes the background,
 * takes the text size from a dimension resource, and sets theme-aware text and hint colours.
 */
package com.jalrovik.base.uikit.inputview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.jalrovik.meetingkit.distribution.R;

public class InputView extends AppCompatEditText {

    public InputView(Context context) {
        super(context);
        initDefaultParams();
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultParams();
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultParams();
    }

    /**
     * This runs after the superclass constructor has read the XML attributes, so it overrides any
     * background, textSize, textColor or textColorHint given in layout XML or a style.
     */
    private void initDefaultParams() {
        setBackgroundResource(0);
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to keep
        // it from being scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.xy_dimen_dialog_input_text));

        setTextColor(getResources().getColor(
                R.color.xy_text_color_80393946, getContext().getTheme()));
        setHintTextColor(getResources().getColor(
                R.color.jalrovik_text_disable_color, getContext().getTheme()));
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }
}
