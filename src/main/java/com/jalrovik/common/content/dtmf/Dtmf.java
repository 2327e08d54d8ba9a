/*
 * DTMF keypad of the content layer: a line with the digits typed so far, twelve keys (1-9, *, 0,
 * #) and a close key. Each key press adds its digit to the line and sends it through the content
 * layer's callback (onDtmf); the close key hides the pad.
 */
package com.jalrovik.common.content.dtmf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.common.content.api.ContentLayerEngine;
import com.jalrovik.common.content.api.ContentLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

public class Dtmf extends LinearLayout {
    /**
     * In the three-column grid, this order fills the rows as 1 2 3, 4 5 6, 7 8 9, * 0 #, like a
     * phone keypad.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};

    private final TextView inputView;
    /**
     * Digits typed since the pad was last hidden; only setVisible(false) clears them.
     */
    private final StringBuilder input = new StringBuilder();

    public Dtmf(Context context) {
        this(context, null);
    }

    /**
     * This two-argument form is the one used when the view is inflated from XML.
     */
    public Dtmf(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = SizeConvert.dp2px(context, 12);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // parseColor reads eight hex digits as AARRGGBB, so the first pair makes the background
        // partly transparent.
        background.setColor(Color.parseColor("#E6393946"));
        background.setCornerRadius(SizeConvert.dp2px(context, 8));
        setBackground(background);
        // Being clickable, the pad consumes touches on its background and padding, so they do not
        // reach the views beneath it.
        setClickable(true);

        inputView = new TextView(context);
        inputView.setTextColor(Color.WHITE);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        inputView.setGravity(Gravity.CENTER);
        inputView.setSingleLine(true);
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, SizeConvert.dp2px(context, 40)));

        GridLayout keypad = new GridLayout(context);
        keypad.setColumnCount(3);
        int keySize = SizeConvert.dp2px(context, 64);
        for (String key : KEYS) {
            Button button = new Button(context);
            button.setText(key);
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            button.setBackgroundColor(Color.TRANSPARENT);
            // The for-each variable is a fresh value on each pass, so each lambda sends its own
            // button's key.
            button.setOnClickListener(v -> onKey(key));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // The key size is in pixels; three 64dp columns make the keypad 192dp wide.
            params.width = keySize;
            params.height = keySize;
            keypad.addView(button, params);
        }
        addView(keypad, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Button close = new Button(context);
        close.setText(R.string.xy_dtmf_close);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.TRANSPARENT);
        // Closing goes through setVisible so the typed digits are cleared as well.
        close.setOnClickListener(v -> setVisible(false));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void onKey(String key) {
        input.append(key);
        inputView.setText(input);
        // A new factory looks the engine up from the context on every press; each press sends only
        // its own digit, not the whole line.
        ContentLayerEngine engine = new ContentLayerFactory().get(getContext());
        engine.getContentLayerCallback().onDtmf(key);
    }

    public void setVisible(boolean visible) {
        if (!visible) {
            // Hiding empties both the buffer and the shown line, so the pad always opens empty
            // after being closed; showing leaves them untouched.
            input.setLength(0);
            inputView.setText("");
        }
        // GONE rather than INVISIBLE, so the hidden pad takes no space in its parent's layout.
        setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isVisible() {
        // Only VISIBLE counts, so a pad set INVISIBLE from elsewhere reports false.
        return getVisibility() == VISIBLE;
    }
}
