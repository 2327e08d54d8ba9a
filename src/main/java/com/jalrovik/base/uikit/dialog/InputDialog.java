/*
 * A DialogFragment with a title, one text field and two buttons. Builder writes the options
 * (initial text, input type, length limits, emoji filtering with the emoji still allowed, and
 * keeping the window out of screenshots) into the arguments Bundle; the primary button is enabled
 * only while the text is at least the minimum length, and reports the text to the callback.
 */
package com.jalrovik.base.uikit.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.uikit.textwatcher.FilterEmojiTextWatcher;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

/**
 * Holds the options read back from its arguments in onCreate. The callback is only a field, set
 * through setOnDialogCallback after build().
 */
public class InputDialog extends DialogFragment {

    private String title;
    private String inputText;
    private int inputType;
    private String supportEmoji;
    private boolean filterEmoji;
    private int maxLength;
    private int minLength;
    private boolean forbidScreenShot;
    @Nullable
    private OnDialogCallback callback;

    public void setOnDialogCallback(@Nullable OnDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * A restored instance closes itself at once, since its callback field would be empty after
     * re-creation. Unset options fall back to plain text input, no supported emoji and 0 for both
     * lengths. A max of 0 adds no length filter, and a min of 0 keeps the primary button enabled
     * even for empty text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        Bundle data = getArguments();
        if (data != null) {
            title = data.getString(Builder.TITLE);
            inputText = data.getString(Builder.INPUT_TEXT);
            inputType = data.getInt(Builder.INPUT_TYPE, InputType.TYPE_CLASS_TEXT);
            supportEmoji = data.getString(Builder.SUPPORT_EMOJI, "");
            filterEmoji = data.getBoolean(Builder.FILTER_EMOJI);
            maxLength = data.getInt(Builder.MAX_LENGTH, 0);
            minLength = data.getInt(Builder.MIN_LENGTH, 0);
            forbidScreenShot = data.getBoolean(Builder.FORBID_SCREEN_SHOT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_input_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTv = view.findViewById(R.id.dialog_title_tv);
        EditText inputEt = view.findViewById(R.id.dialog_input_et);
        Button primaryBtn = view.findViewById(R.id.dialog_primary_button);
        Button secondBtn = view.findViewById(R.id.dialog_second_button);

        titleTv.setText(title);
        inputEt.setInputType(inputType);
        // setFilters replaces any filters the field had. With a max of 10, typed or pasted text
        // beyond 10 characters is cut at 10.
        if (maxLength > 0) {
            inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (filterEmoji) {
            // The watcher's own filtering runs through super.onTextChanged, and the override skips
            // it only for an inserted run found in supportEmoji. For one emoji of two chars typed
            // at start 4 (before 0, count 2), the checked text is chars 4 and 5. A pasted run must
            // appear contiguous in supportEmoji, so two allowed emoji pasted together pass only if
            // they sit side by side there.
            inputEt.addTextChangedListener(new FilterEmojiTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Emoji listed as supported stay; any other emoji is removed.
                    if (count - before >= 1 && !TextUtils.isEmpty(supportEmoji)
                            && supportEmoji.contains(s.subSequence(start + before, start + count))) {
                        return;
                    }
                    super.onTextChanged(s, start, before, count);
                }
            });
        }
        // Whitespace is trimmed before counting. With a min of 2, " a " counts as 1 and disables
        // the button.
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                primaryBtn.setEnabled(s.toString().trim().length() >= minLength);
            }
        });
        // Both watchers are attached before this line, so with filtering on, the starting text
        // also goes through the emoji watcher and updates the button.
        inputEt.setText(inputText);
        // A non-null starting text puts the cursor at its end.
        if (inputText != null) {
            inputEt.setSelection(inputEt.getText().length());
        }
        // Sets the button from the text as it stands now, without relying on a change event having
        // fired.
        primaryBtn.setEnabled(inputEt.getText().toString().trim().length() >= minLength);

        // The primary button does not close the dialog; the callback gets the untrimmed text and
        // decides what to do. With no callback the tap does nothing.
        primaryBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback != null) {
                    callback.onPrimaryButtonClicked(primaryBtn, inputEt.getText().toString());
                }
            }
        });
        // Closes the dialog only when no callback is set; otherwise closing is left to
        // onSecondButtonClicked.
        secondBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback != null) {
                    callback.onSecondButtonClicked(secondBtn);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Window settings wait for onStart, when the dialog's window exists. FLAG_SECURE keeps its
     * contents out of screenshots and off non-secure displays. The width is fixed at 288dp, while
     * the height keeps the window's own setting.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            if (forbidScreenShot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            window.setBackgroundDrawableResource(R.drawable.xy_bg_dialog);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = SizeConvert.dp2px(getContext(), 288f);
            window.setAttributes(lp);
        }
    }

    /**
     * Each setter writes one key into a single Bundle, which build() hands to a new InputDialog as
     * its arguments. Options never set keep the defaults read in onCreate.
     */
    public static class Builder {
        private static final String TITLE = "title";
        private static final String INPUT_TEXT = "inputText";
        private static final String INPUT_TYPE = "inputType";
        private static final String SUPPORT_EMOJI = "supportEmoji";
        private static final String FILTER_EMOJI = "filterEmoji";
        private static final String MAX_LENGTH = "maxLength";
        private static final String MIN_LENGTH = "minLength";
        private static final String FORBID_SCREEN_SHOT = "forbid_screen_shot";

        private final Bundle mDataBundle = new Bundle();

        public Builder setTitle(String title) {
            mDataBundle.putString(TITLE, title);
            return this;
        }

        public Builder setInputText(String text) {
            mDataBundle.putString(INPUT_TEXT, text);
            return this;
        }

        public Builder setInputType(int inputType) {
            mDataBundle.putInt(INPUT_TYPE, inputType);
            return this;
        }

        /** Emoji characters that stay allowed when emoji are filtered. */
        public Builder setSupportEmoji(String characters) {
            mDataBundle.putString(SUPPORT_EMOJI, characters);
            return this;
        }

        public Builder setFilterEmoji(boolean filter) {
            mDataBundle.putBoolean(FILTER_EMOJI, filter);
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            mDataBundle.putInt(MAX_LENGTH, maxLength);
            return this;
        }

        public Builder setMinLength(int minLength) {
            mDataBundle.putInt(MIN_LENGTH, minLength);
            return this;
        }

        public Builder setForbidScreenShot(boolean forbidScreenShot) {
            mDataBundle.putBoolean(FORBID_SCREEN_SHOT, forbidScreenShot);
            return this;
        }

        public InputDialog build() {
            InputDialog dialog = new InputDialog();
            dialog.setArguments(mDataBundle);
            return dialog;
        }
    }

    /**
     * Once a callback is set, neither button handler closes the dialog, so dismissing is up to the
     * receiver.
     */
    public interface OnDialogCallback {
        void onPrimaryButtonClicked(Button button, String inputText);

        void onSecondButtonClicked(Button button);
    }
}
