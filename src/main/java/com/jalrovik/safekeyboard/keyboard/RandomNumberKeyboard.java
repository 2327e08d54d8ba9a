/*
 * Numeric keypad whose digit keys are reassigned when it is built, using the order returned by
 * KeyboardUtils.makeRandomArray. If a previous keyboard is passed in, its order is reused instead,
 * so a rebuilt keypad keeps the same layout.
 */
package com.jalrovik.safekeyboard.keyboard;

import android.content.Context;
import android.graphics.Canvas;

import com.jalrovik.safekeyboard.util.KeyboardUtils;
import com.jalrovik.safekeyboard.view.SafeKeyboardView;

public class RandomNumberKeyboard extends SafeKeyboard {
    /**
     * Holds character codes, not digit values: numbers[i] is what the layout key with code i+1
     * will type.
     */
    private int[] numbers = new int[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    public RandomNumberKeyboard(Context context, int xmlLayoutResId,
            RandomNumberKeyboard keyboard, SafeKeyboardView safeKeyboardView) {
        super(context, xmlLayoutResId, safeKeyboardView);
        numbers = keyboard == null ? KeyboardUtils.makeRandomArray(numbers, 6) : keyboard.getNumbers();

        // 设置随机码
        for (Key key : getKeys()) {
            final int primaryCode = key.codes[0];
            // Layout codes 1 to 10 mark the digit slots. For example, code 3 becomes numbers[2],
            // both as the typed code and as the label. Other codes, such as BACK, are left
            // unchanged.
            if (primaryCode <= 10 && primaryCode > 0) {
                final int index = primaryCode - 1;
                key.codes[0] = numbers[index];
                key.label = Character.toString((char) numbers[index]);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onKey(int primaryCode) {
        super.onKey(primaryCode);
    }

    public int[] getNumbers() {
        return numbers;
    }
}
