/*
 * Removes text that StringUtils.isEmoji reports as emoji right after it is entered into an
 * editable. It calls the overridable onInputEmoji hook before each removal.
 */
package com.jalrovik.base.uikit.textwatcher;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.jalrovik.base.uikit.utils.StringUtils;

public class FilterEmojiTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count - before >= 1) {
            // Checks the characters past the replaced length, so inserting 2 characters at 3
            // checks 3 to 5. The delete below requires s to be a SpannableStringBuilder, or a
            // ClassCastException follows.
            int begin = start + before;
            int end = start + count;
            String input = s.subSequence(begin, end).toString();
            if (StringUtils.isEmoji(input)) {
                onInputEmoji();
                ((SpannableStringBuilder) s).delete(begin, end);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void onInputEmoji() {

    }
}
