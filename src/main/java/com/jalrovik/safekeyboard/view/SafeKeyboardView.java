/*
 * A KeyboardView that owns a random number keyboard, a random QWERTY keyboard and a symbol
 * keyboard. It picks one from the bound EditText's input type and routes drawing and key actions
 * to whichever SafeKeyboard is current. initKeyboard rebuilds all three and reselects one of the
 * same kind as the current keyboard; it runs on size change and on every setEditor call. The
 * window registers as onKeyboardListener, and getKeyboardListener exposes it to other code.
 */
package com.jalrovik.safekeyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jalrovik.meetingkit.distribution.R;
import com.jalrovik.safekeyboard.keyboard.RandomNumberKeyboard;
import com.jalrovik.safekeyboard.keyboard.RandomQwertyKeyboard;
import com.jalrovik.safekeyboard.keyboard.SafeKeyboard;
import com.jalrovik.safekeyboard.keyboard.SymbolKeyboard;

/**
 * 描述: 安全键盘布局类
 **/
public class SafeKeyboardView extends KeyboardView {

    private final Context mContext;
    private EditText mEditText;
    private onKeyboardListener keyboardListener;
    // 符号键盘
    private SymbolKeyboard mSymbolKeyboard;
    private RandomNumberKeyboard mRandomNumberKeyboard;
    private RandomQwertyKeyboard mRandomQwertyKeyboard;

    public interface onKeyboardListener{
        void onInputDone();
    }
    /**
     * Input type last applied by setEditor; it starts at 0, so the first field with a non-zero
     * type always triggers a keyboard choice.
     */
    private int inputType;

    /**
     * Both constructors install actionListener. The three-argument one also builds the keyboards
     * at once.
     */
    public SafeKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // 要求可用
        setEnabled(true);
        // 不显示预览
        setPreviewEnabled(false);

        // 设置键盘代理事件
        setOnKeyboardActionListener(actionListener);
    }

    public SafeKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOnKeyboardActionListener(actionListener);
        initKeyboard();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        initKeyboard();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void initKeyboard() {
        // The current keyboard is read before rebuilding, so its class decides which new instance
        // is selected; with no keyboard yet, or a QWERTY one, QWERTY is chosen. The old number and
        // QWERTY instances are passed into their replacements' constructors.
        Keyboard keyboard = getKeyboard();
        // 数字安全键盘
        mRandomNumberKeyboard = new RandomNumberKeyboard(mContext, R.xml.xy_safe_keyboard_keyboard_number, mRandomNumberKeyboard, this);
        // 字母安全键盘
        mRandomQwertyKeyboard = new RandomQwertyKeyboard(mContext, R.xml.xy_safe_keyboard_keyboard_qwerty, mRandomQwertyKeyboard, this);
        // 符号键盘
        mSymbolKeyboard = new SymbolKeyboard(mContext, R.xml.xy_safe_keyboard_keyboard_symbol, this);
        if (keyboard instanceof RandomNumberKeyboard) {
            setKeyboard(mRandomNumberKeyboard);
        } else if (keyboard instanceof SymbolKeyboard) {
            setKeyboard(mSymbolKeyboard);
        } else {
            setKeyboard(mRandomQwertyKeyboard);
        }
    }

    public void setOnKeyboardListener(onKeyboardListener listener){
        this.keyboardListener = listener;
    }

    public onKeyboardListener getKeyboardListener(){
        return this.keyboardListener;
    }

    public void setEditor(EditText editText) {
        // initKeyboard runs before the type check, so every bind rebuilds the keyboards and keeps
        // the current kind; the check below can then switch the kind.
        initKeyboard();
        mEditText = editText;
        int newInputType = mEditText.getInputType();
        // The kind changes only when the input type differs from the last bound field's, so two
        // fields of the same type keep whatever keyboard the user switched to, for example the
        // symbol keyboard.
        if (inputType != newInputType) {
            inputType = newInputType;

            boolean isNumberKeyBoard;
            // Types are matched exactly, so a number field with both the signed and decimal flags
            // (2|4096|8192 = 12290) matches none of these and gets QWERTY, as does any text or
            // text-password type.
            if (inputType == InputType.TYPE_CLASS_PHONE) { // 电话
                isNumberKeyBoard = true;
            } else if (inputType == InputType.TYPE_CLASS_NUMBER
                    || inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                    || inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
                    || inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
                // 数字、数字密码、带符号数字、小数 都用数字键盘
                isNumberKeyBoard = true;
            } else {
                // 日期时间、日期、时间
                isNumberKeyBoard = inputType == InputType.TYPE_CLASS_DATETIME
                        || inputType == (InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE)
                        || inputType == (InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
            }
            if (isNumberKeyBoard) {
                setKeyboard(mRandomNumberKeyboard);
            } else {
                setKeyboard(mRandomQwertyKeyboard);
            }

        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public SymbolKeyboard getSymbolKeyboard() {
        return mSymbolKeyboard;
    }

    public RandomNumberKeyboard getRandomNumberKeyboard() {
        return mRandomNumberKeyboard;
    }

    public RandomQwertyKeyboard getRandomQwertyKeyboard() {
        return mRandomQwertyKeyboard;
    }

    /**
     * Drawing is left entirely to the current SafeKeyboard, and super.onDraw is not called; the
     * cast throws if the current keyboard is not a SafeKeyboard.
     */
    @Override
    public void onDraw(Canvas canvas) {
        ((SafeKeyboard) getKeyboard()).onDraw(canvas);

    }

    /**
     * Forwards press, release and key events to the current SafeKeyboard; text and swipe callbacks
     * do nothing. The keyboard is looked up on each event, so switching keyboards redirects input
     * without registering again.
     */
    KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {
            ((SafeKeyboard) getKeyboard()).onPress(primaryCode);
        }

        @Override
        public void onRelease(int primaryCode) {
            ((SafeKeyboard) getKeyboard()).onRelease(primaryCode);
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            ((SafeKeyboard) getKeyboard()).onKey(primaryCode);
        }

        @Override
        public void onText(CharSequence charSequence) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

}
