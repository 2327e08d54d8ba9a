/*
 * Shared base for the custom keyboards. It loads the drawables and paint used to draw keys, and
 * turns key codes into edits on the EditText held by the SafeKeyboardView. onDraw paints each
 * key's background, label and icon. onPress and onRelease record the pressed code, which the
 * drawing methods use to pick a pressed background and to lower the label. onKey switches between
 * the qwerty, number and symbol keyboards the view holds, reports DONE to the view's listener, and
 * otherwise inserts or deletes at the cursor.
 */
package com.jalrovik.safekeyboard.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.safekeyboard.util.KeyboardUtils;
import com.jalrovik.safekeyboard.view.SafeKeyboardView;

import java.util.List;

public abstract class SafeKeyboard extends Keyboard {

    /**
     * These control codes are all above 26, so the random keyboards never reassign them. Any code
     * that onKey does not handle is typed as its char value.
     */
    public static final int BACK = 1444;
    public static final int SPACE = 1666;
    public static final int DOT_CN = 1001;
    public static final int DOS_CN = 1002;
    public static final int SHIFT = 1888;
    public static final int QWERTY = 1222;
    public static final int SYMBOL = 1333;
    public static final int NUMBER = 1555;
    public static final int DONE = 1777;

    protected int mDefaultTextColor;
    protected int mDisableTextColor;
    protected Drawable drWhite;
    protected Drawable drPressed;
    protected Drawable drGrey;
    protected Drawable drShift;
    protected Drawable drShiftSticky;
    protected SafeKeyboardView mKeyboardView;

    protected Paint mPaint = new Paint();
    protected Rect mKeyRect = new Rect();
    /**
     * Code of the key currently held down, or -1 when none is.
     */
    protected int mPressedKey = -1;

    public SafeKeyboard(Context context, int xmlLayoutResId, SafeKeyboardView safeKeyboardView) {
        super(context, xmlLayoutResId);
        mKeyboardView = safeKeyboardView;
        drWhite = context.getDrawable(R.drawable.xy_safe_keyboard_drawable_keyboard_white);
        drPressed = context.getDrawable(R.drawable.xy_safe_keyboard_drawable_keyboard_pressed);
        drGrey = context.getDrawable(R.drawable.xy_safe_keyboard_drawable_keyboard_grey);
        drShift = context.getDrawable(R.drawable.xy_safe_keyboard_ic_soft_input_shift);
        drShiftSticky = context.getDrawable(R.drawable.xy_safe_keyboard_ic_soft_input_shift_sticky);
        mDefaultTextColor = context.getResources().getColor(R.color.xy_color_component_dark);
        mDisableTextColor = context.getResources()
                .getColor(R.color.xy_safe_keyboard_color_soft_input_key_color_dis_enable);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Typeface mType = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        mPaint.setTypeface(mType);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(KeyboardUtils.sp2px(17.0F));
        mPaint.setColor(mDefaultTextColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void onDraw(Canvas canvas) {
        List<Key> keys = getKeys();
        if (keys == null || keys.isEmpty()) {
            return;
        }
        mPaint.setColor(mDefaultTextColor);
        // 绘制按钮背景
        for (Key key : keys) {
            int keyCode = key.codes[0];
            // Mode-switch, back and done keys get the grey background; all other keys get white.
            if (SYMBOL == keyCode || NUMBER == keyCode || BACK == keyCode || QWERTY == keyCode
                    || DONE == keyCode) {
                drawKeyBackground(canvas, key, drGrey);
            } else {
                drawKeyBackground(canvas, key, drWhite);
            }

            // 绘制按钮文本
            if (key.label != null && DONE != keyCode) {
                drawKeyText(canvas, key, mDefaultTextColor);
            }

            // 绘制按钮图标
            if (key.icon != null) {
                drawKeyIcon(canvas, key, key.icon);
            }

            // 特殊处理完成按钮：输入为空时显示为不可用
            if (DONE == keyCode) {
                // When the bound field is empty, DONE's label is drawn in the disabled
                // colour, matching onKey, which ignores DONE on empty text. With no view or no
                // field, the label is drawn in the default colour.
                if (mKeyboardView != null) {
                    final EditText editText = mKeyboardView.getEditText();
                    if (editText != null && TextUtils.isEmpty(editText.getText().toString())) {
                        drawKeyText(canvas, key, mDisableTextColor);
                        continue;
                    }
                }

                drawKeyText(canvas, key, mDefaultTextColor);
            }
        }
    }

    protected void drawKeyIcon(Canvas canvas, Key key, Drawable icon) {
        // Centres the icon at its intrinsic size. For example, a key at x 0 with width 100 and a
        // 40-wide icon gets left 30 and right 70.
        int keyIconCenterX = key.x + key.width / 2;
        int keyIconCenterY = key.y + key.height / 2;
        int offsetIconCenterW = icon.getIntrinsicWidth() / 2;
        int offsetIconCenterH = icon.getIntrinsicHeight() / 2;
        int left = keyIconCenterX - offsetIconCenterW;
        int top = keyIconCenterY - offsetIconCenterH;
        int right = keyIconCenterX + offsetIconCenterW;
        int bottom = keyIconCenterY + offsetIconCenterH;
        icon.setBounds(left, top, right, bottom);
        icon.draw(canvas);
    }

    protected void drawKeyText(Canvas canvas, Key key, int textColor) {
        int keyCode = key.codes[0];
        mKeyRect.left = key.x;
        // The pressed key's text drops 6 pixels. Because the match is by code, every key sharing
        // that code moves too.
        mKeyRect.top = key.y + (mPressedKey == keyCode ? 6 : 0);
        mKeyRect.right = mKeyRect.left + key.width;
        mKeyRect.bottom = mKeyRect.top + key.height;

        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Centres the text vertically. With top 0, bottom 100, font top -20 and font bottom 5, the
        // baseline is (100 + 0 - 5 + 20) / 2 = 57.
        int baseline = (mKeyRect.bottom + mKeyRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        // Leaves the paint in this colour; onDraw resets it to the default colour at the start of
        // each pass.
        mPaint.setColor(textColor);
        canvas.drawText(key.label.toString(), mKeyRect.centerX(), baseline, mPaint);
    }

    /**
     * The parameter is compared by identity with the drGrey and drWhite fields. Grey keys turn
     * white while pressed, white keys show drPressed while pressed, and any other drawable draws
     * nothing.
     */
    protected void drawKeyBackground(Canvas canvas, Key key, Drawable drGrey) {
        int keyCode = key.codes[0];
        if (drGrey == this.drGrey) {
            if (mPressedKey == keyCode) {
                drWhite.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drWhite.draw(canvas);
            } else {
                this.drGrey.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                this.drGrey.draw(canvas);
            }
        } else if (drGrey == drWhite) {
            if (mPressedKey == keyCode) {
                drPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drPressed.draw(canvas);
            } else {
                drWhite.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drWhite.draw(canvas);
            }
        }
    }

    public void onKey(int primaryCode) {
        if (QWERTY == primaryCode) {
            // Switching keyboards returns at once, so these codes never reach the field.
            RandomQwertyKeyboard qwertyKeyboard = mKeyboardView.getRandomQwertyKeyboard();
            mKeyboardView.setKeyboard(qwertyKeyboard);
            return;
        }

        if (NUMBER == primaryCode) {
            RandomNumberKeyboard numberKeyboard = mKeyboardView.getRandomNumberKeyboard();
            mKeyboardView.setKeyboard(numberKeyboard);
            return;
        }

        if (SYMBOL == primaryCode) {
            SymbolKeyboard symbolKeyboard = mKeyboardView.getSymbolKeyboard();
            mKeyboardView.setKeyboard(symbolKeyboard);
            return;
        }

        EditText editText = mKeyboardView.getEditText();
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();

        // 处理独立按钮
        if (DONE == primaryCode) {
            SafeKeyboardView.onKeyboardListener keyboardListener =
                    mKeyboardView.getKeyboardListener();
            // DONE fires only when a listener is set and the text is non-empty, the same rule
            // onDraw uses to grey the key out.
            if (keyboardListener == null || TextUtils.isEmpty(text.toString())) {
                return;
            }
            keyboardListener.onInputDone();
            return;
        }

        // 处理通用键盘按钮
        int start = editText.getSelectionStart();
        if (BACK == primaryCode) {
            // Deletes the one character before the cursor; at position 0 or on empty text, nothing
            // happens.
            if (!(text == null || text.length() <= 0) && start > 0) {
                text.delete(start - 1, start);
            }
            return;
        }

        if (SPACE == primaryCode) {
            text.insert(start, " ");
            return;
        }

        // 通用按钮处理
        char code = (char) primaryCode;
        // Every remaining code is inserted at the selection start as its char value; for example,
        // 113 types 'q'.
        text.insert(start, Character.toString(code));
    }

    public void onPress(int primaryCode) {
        // Lets drawKeyText and drawKeyBackground treat this key as pressed until onRelease resets
        // the value to -1.
        mPressedKey = primaryCode;
    }

    public void onRelease(int primaryCode) {
        mPressedKey = -1;
    }
}
