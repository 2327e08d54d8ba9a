/*
 * A row of six password boxes over one hidden edit field: each typed digit shows as a dot in the
 * next box. The listener hears every change and, once all boxes are filled, the whole password.
 */
package com.jalrovik.base.uikit.gridpassword;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.SizeConvert;

/**
 * The hidden edit field takes all input, and the box row drawn over it only mirrors the text.
 * Reading or clearing the password goes through getInputView or getPassWord.
 */
public class GridPasswordView extends FrameLayout {

    private static final int PASSWORD_LENGTH = 6;

    private final ImeDelBugFixedEditText inputView;
    private final TextView[] cells = new TextView[PASSWORD_LENGTH];
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inputView = new ImeDelBugFixedEditText(context);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the text at six characters, so the watcher below never sees more than six.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        // Transparent text and no cursor keep the field's own text from showing under the boxes.
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setBackground(null);
        inputView.setCursorVisible(false);
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            GradientDrawable box = new GradientDrawable();
            box.setStroke(SizeConvert.dp2px(context, 1), Color.LTGRAY);
            cell.setBackground(box);
            cells[i] = cell;
            // Zero width with weight 1 splits the row into six equal boxes.
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Taps on the boxes reach this view's click listener; the edit field keeps the focus.
        row.setOnClickListener(v -> performClick());

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For "123", boxes 0 to 2 get the mark and boxes 3 to 5 are cleared, then
                // onChanged reports "123". onMaxLength fires only when the length is exactly six.
                // Deleting runs the same loop, so boxes empty again as digits go.
                String password = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    cells[i].setText(i < password.length() ? "\u25CF" : "");
                }
                if (listener != null) {
                    listener.onChanged(password);
                    if (password.length() == PASSWORD_LENGTH) {
                        listener.onMaxLength(password);
                    }
                }
            }
        });
    }

    public ImeDelBugFixedEditText getInputView() {
        return inputView;
    }

    /**
     * Returns an empty string rather than null when the field has no text.
     */
    public String getPassWord() {
        return inputView.getText() == null ? "" : inputView.getText().toString();
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public interface OnPasswordChangedListener {
        void onChanged(String psw);

        void onMaxLength(String psw);
    }
}
