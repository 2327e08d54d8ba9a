/*
 * Letter keyboard that remaps layout slots 1 to 26 to letters, using either makeRandomArray's
 * order or a previous keyboard's order. It adds a shift key that flips every letter key between
 * lower and upper case. The shift state lives in each shift key's sticky flag, which onDraw reads
 * to choose that key's background and icon.
 */
package com.jalrovik.safekeyboard.keyboard;

import android.content.Context;
import android.graphics.Canvas;

import com.jalrovik.safekeyboard.util.KeyboardUtils;
import com.jalrovik.safekeyboard.view.SafeKeyboardView;

import java.util.List;

public class RandomQwertyKeyboard extends SafeKeyboard {
    private int[] numbers = new int['z' - 'a' + 1];

    public RandomQwertyKeyboard(Context context, int xmlLayoutResId, RandomQwertyKeyboard keyboard,
            SafeKeyboardView safeKeyboardView) {

        super(context, xmlLayoutResId, safeKeyboardView);

        // Fills 'a' to 'z' in order before reordering: index 0 holds 'a' (97) and index 25 holds
        // 'z'.
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = i + 'a';
        }

        numbers = keyboard == null ? KeyboardUtils.makeRandomArray(numbers, 16)
                : keyboard.getNumbers();

        // 设置随机码
        for (Key key : getKeys()) {
            final int primaryCode = key.codes[0];
            if (primaryCode <= 26 && primaryCode > 0) {
                final int index = primaryCode - 1;
                key.codes[0] = numbers[index];
                key.label = Character.toString((char) numbers[index]);
            }
        }
    }

    /**
     * Returns the array itself, so a keyboard built from this one shares it.
     */
    public int[] getNumbers() {
        return numbers;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        List<Key> keys = getKeys();
        if (keys == null || keys.isEmpty()) {
            return;
        }

        // 绘制大小写按钮状态
        for (Key key : keys) {
            // Runs after the base pass has already painted the shift key white, so these calls
            // paint over it.
            if (SHIFT == key.codes[0]) {
                if (key.sticky) {
                    drawKeyBackground(canvas, key, drWhite);
                    drawKeyIcon(canvas, key, drShiftSticky);
                } else {
                    drawKeyBackground(canvas, key, drGrey);
                    drawKeyIcon(canvas, key, drShift);
                }
            }
        }
    }

    @Override
    public void onKey(int primaryCode) {

        // 处理shift按钮，执行大小写切换，并重绘按钮状态
        if (SHIFT == primaryCode) {
            for (Key key : getKeys()) {
                if (SHIFT == key.codes[0]) {
                    key.sticky = !key.sticky;
                }

                // Case is toggled using the ASCII offset of 32: 'q' (113) becomes 'Q' (81), and
                // the next shift turns it back.
                if (key.codes[0] >= 'A' && key.codes[0] <= 'z') {

                    // 大写转小写
                    if (key.codes[0] <= 'Z') {
                        key.codes[0] += 32;
                    } else { // 小写转大写
                        key.codes[0] -= 32;
                    }

                    final char label = (char) key.codes[0];
                    key.label = Character.toString(label);
                }
            }

            // Returns without calling the base onKey, so shift inserts nothing into the field. The
            // redraw shows the new labels and the new shift state.
            mKeyboardView.invalidate();
            return;
        }

        super.onKey(primaryCode);
    }
}
