/*
 * A radio group whose buttons may sit in several rows (nested layouts). After inflation every
 * RadioButton under it gets its position as view id (0, 1, 2 ...), checking one unchecks the
 * others, and the listener receives the checked button's id.
 */
package com.jalrovik.meetingkit.call.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike a RadioGroup, the buttons may sit in inner layouts; mutual exclusion comes only from the
 * listeners installed on the collected buttons.
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    /**
     * Buttons in the order they were found; each button's index equals the id it was given.
     */
    private final List<RadioButton> radioButtons = new ArrayList<>();
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * True while clearAllButtonChecked runs, so the button callbacks do nothing.
     */
    private boolean clearing;

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present when inflation finishes are collected; buttons added later get no
        // id and no exclusion.
        collectRadioButtons(this);
    }

    /**
     * Depth-first walk: a row holding A and B followed by a row holding C gives ids 0, 1 and 2.
     * Any id set in XML is overwritten.
     */
    private void collectRadioButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setId(radioButtons.size());
                radioButtons.add(button);
                button.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Unchecks are ignored. Unchecking the others below re-enters this callback
                    // with isChecked false, so it stops at once instead of recursing.
                    if (!isChecked || clearing) {
                        return;
                    }
                    for (RadioButton other : radioButtons) {
                        if (other != buttonView && other.isChecked()) {
                            other.setChecked(false);
                        }
                    }
                    // Called only after every other button has been unchecked.
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(this, buttonView.getId());
                    }
                });
            } else if (child instanceof ViewGroup) {
                collectRadioButtons((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * Leaves no button checked and calls no group listener.
     */
    public void clearAllButtonChecked() {
        clearing = true;
        for (RadioButton button : radioButtons) {
            button.setChecked(false);
        }
        clearing = false;
    }
}
