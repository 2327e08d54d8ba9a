/*
 * A seek bar of 0 to 100 with its value written above it; a drag reports the new value to the
 * callback.
 */
package com.jalrovik.base.uikit.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class CustomTextSeekBar extends LinearLayout {

    private final TextView textView;
    private final SeekBar seekBar;
    private Callback callback;

    public CustomTextSeekBar(Context context) {
        this(context, null);
    }

    public CustomTextSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical orientation stacks the children in the order they are added, so the text sits
        // above the bar.
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        seekBar = new SeekBar(context);
        // Progress runs from 0 to 100.
        seekBar.setMax(100);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The label starts at "0" to match the initial progress, since no change callback reports
        // that initial value.
        textView.setText("0");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The label follows every change, including ones made through setProgress.
                textView.setText(String.valueOf(progress));
                // Only user drags reach the callback. A setProgress(40) from code updates the
                // label to "40" without calling the callback.
                if (fromUser && callback != null) {
                    callback.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setProgress(int progress) {
        // SeekBar clamps the value to 0..100. Setting the current value again changes nothing, so
        // the label is not rewritten.
        seekBar.setProgress(progress);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    /**
     * A null callback stops the reports.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onProgressChanged(int progress);
    }
}
