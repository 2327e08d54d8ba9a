/*
 * Builds the module's modal dialogs: a sign-in prompt with a countdown, a sign-in result notice
 * and a published-answer notice. One static Dialog and one static CountDownManager are shared, so
 * only the latest dialog is tracked. Every show method calls closeDialog first to
 * dismiss the previous dialog and cancel its timer.
 * Each dialog ignores outside touches and cancellation, is sized in dp (often taller
 * for English), can set FLAG_SECURE to block screenshots, and reports button presses through
 * DialogCallBack. As Android dialogs, these must be shown on the UI thread with a live Activity.
 */
package com.melnetro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.log.L;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.call.utils.CountDownManager;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Locale;

public class MelneTroDialogUtil {

    private static final String TAG = "DialogUtil";
    /**
     * Holds the dialog from the most recent show call, and closeDialog acts only on this one.
     */
    private static Dialog dialog;
    private static CountDownManager countDownManager;

    /**
     * 签到对话框
     */
    public static void showSignDialog(final Activity context, final String title, final String content, String signCountDown,
                                      int sec, final CharSequence textBtn, boolean forbidScreenShot, final DialogCallBack callBack) {
        // Dismisses the previous dialog and cancels its timer before the field is overwritten,
        // otherwise the old one would stay on screen untracked.
        closeDialog();
        dialog = new Dialog(context, R.style.XYSignDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (forbidScreenShot) {
            // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }


        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = SizeConvert.dp2px(280);


        // The height depends on whether the countdown row is shown: 150dp without remaining time
        // and 170dp with it. Below, English bumps these to 170dp and 182dp.
        if (sec <= 0) {//签到获取不到剩余时间
            lp.height = SizeConvert.dp2px(150);
        } else {
            lp.height = SizeConvert.dp2px(170);
        }

        String language = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(language) && language.equals("en")) {
            if (sec <= 0) {//签到获取不到剩余时间
                lp.height = SizeConvert.dp2px(170);
            } else {
                lp.height = SizeConvert.dp2px(182);
            }
        }


        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setContentView(R.layout.xy_sign_dialog_alert_sign);
        ImageView iconClose = window.findViewById(R.id.icon_close);
        iconClose.setVisibility(View.VISIBLE);
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownManager != null) {
                    countDownManager.timerCancel();
                }
                dialog.dismiss();
                if (callBack != null) {
                    callBack.close();
                }
            }
        });
        TextView titleTV = window.findViewById(R.id.title);
        if (titleTV != null) {
            titleTV.setText(title);
        }
        TextView timeTv = window.findViewById(R.id.sign_time_left);
        TextView contentTv = window.findViewById(R.id.content);
        // This cast requires the content view's parent in this layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentTv.getLayoutParams();
        // With no remaining time, the countdown row is hidden and the content takes a 16dp top
        // margin to fill the gap. Otherwise it sits 1dp below the visible countdown.
        if (sec <= 0) {
            timeTv.setVisibility(View.GONE);
            layoutParams.topMargin = SizeConvert.dp2px(16);
            contentTv.setLayoutParams(layoutParams);
        } else {
            layoutParams.topMargin = SizeConvert.dp2px(1);
            contentTv.setLayoutParams(layoutParams);
            timeTv.setVisibility(View.VISIBLE);
        }
        if (contentTv != null) {
            contentTv.setText(content);
        }
        final Button btn = window.findViewById(R.id.btn_sure);
        btn.setText(textBtn);
        // sec is in seconds and the manager takes milliseconds, so sec = 30 gives 30000. The timer
        // is started even when sec is 0 and the row is hidden.
        countDownManager = new CountDownManager(timeTv, signCountDown, sec * 1000);
        countDownManager.timerStart();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled so it stops updating the dismissed view. The button is
                // disabled so a second tap cannot fire the callback again.
                if (countDownManager != null) {
                    countDownManager.timerCancel();
                }
                dialog.dismiss();
                btn.setEnabled(false);
                if (callBack != null) {
                    callBack.callBack();
                }
            }
        });
        // Consuming the back key keeps the prompt open, leaving the close icon and the button as
        // the user's only ways out.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });

    }


    /**
     * 显示签到结果对话框
     *
     * @param context          context
     * @param title            title
     * @param sec              time
     * @param timeLeft         timeLeft
     * @param textBtn          textBtn
     * @param forbidScreenShot forbidScreenShot
     */
    public static void showResultDialog(final Activity context, final String title, long sec, CharSequence timeLeft,
                                        final String textBtn, boolean forbidScreenShot) {
        closeDialog();
        dialog = new Dialog(context, R.style.XYSignDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (forbidScreenShot) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }


        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = SizeConvert.dp2px(280);


        if (sec <= 0) {//签到获取不到剩余时间
            lp.height = SizeConvert.dp2px(150);
        } else {
            lp.height = SizeConvert.dp2px(170);
        }


        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setContentView(R.layout.xy_sign_dialog_alert_sign_result);
        TextView titleTv = window.findViewById(R.id.title);
        titleTv.setText(title);
        TextView timeTv = window.findViewById(R.id.sign_time_left);
        // The remaining-time row shows timeLeft unless sec is 0 or less.
        if (sec <= 0) {
            timeTv.setVisibility(View.GONE);
        } else {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(timeLeft);
        }
        BlueButton btn = window.findViewById(R.id.btn_sure);
        btn.setText(textBtn);
        window.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        // Key events are not consumed here, but setCancelable(false) still stops the back key from
        // dismissing the dialog.
        dialog.setOnKeyListener((dialog, keyCode, event) -> false);

        // This timer has empty callbacks. It replaces the shared timer field so that closeDialog
        // cancels it together with this dialog.
        countDownManager = new CountDownManager(5000, new CountDownManager.CallBack() {
            @Override
            public void countDownTime(long l) {

            }

            @Override
            public void countDownFinish() {

            }
        });
        countDownManager.timerStart();
    }


    /**
     * Cancels the current timer and dismisses the tracked dialog if it is showing. The field is
     * never cleared, so later calls just see isShowing false on the old instance. A failing
     * dismiss is logged and swallowed.
     */
    public static void closeDialog() {
        if (countDownManager != null) {
            countDownManager.timerCancel();
        }
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                L.i(TAG, "closeDialog : " + e.getMessage());
            }
        }
    }


    public static void showAnswerResultDialog(final Activity context, final String title, final String content,
                                              final String textBtn, boolean forbidScreenShot, final DialogCallBack callBack) {
        // Like the other show methods, this one closes the previous dialog and timer first.
        closeDialog();
        dialog = new Dialog(context, R.style.XYSignDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();

        if (forbidScreenShot) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = SizeConvert.dp2px(280);
        String language = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(language) && language.equals("en")) {
            lp.height = SizeConvert.dp2px(170);
        } else {
            lp.height = SizeConvert.dp2px(150);
        }
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setContentView(R.layout.xy_sign_dialog_alert_publish_answer);

        TextView titleTv = window.findViewById(R.id.title);
        TextView contentTv = window.findViewById(R.id.content);
        titleTv.setText(title);
        contentTv.setText(content);
        final Button btn = window.findViewById(R.id.btn_sure);
        btn.setText(textBtn);

        // The callback runs before dismissing, the reverse of the sign dialog's order. The button
        // is disabled first so that repeated taps are ignored.
        window.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            btn.setEnabled(false);
            if (callBack != null) {
                callBack.callBack();
            }
            dialog.dismiss();
        });

        ImageView iconClose = window.findViewById(R.id.icon_close);
        iconClose.setVisibility(View.VISIBLE);
        iconClose.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.close();
            }
            dialog.dismiss();
        });
        //禁止返回键
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }


    /**
     * Reports the two ways a user leaves a dialog: callBack for the main button and close for the
     * close icon. Passing null is allowed, because every dialog checks before calling.
     */
    public interface DialogCallBack {
        void callBack();

        void close();
    }


    /**
     * Runs once as a global layout listener. After layout gives the TextView a width, it removes
     * itself, rewraps the text to that width and colours a quoted span.
     */
    private static class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private TextView mText;

        /**
         * @param text the text
         */
        public OnTvGlobalLayoutListener(final TextView text) {
            this.mText = text;
        }

        @Override
        public void onGlobalLayout() {
            // Removing itself first keeps the relayout caused by setText from running this again.
            mText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String text = autoSplitText(mText);
            if (!TextUtils.isEmpty(text)) {
                // The first double quote opens a blue font tag and every '@' closes it. For
                // example, say "hi@ becomes say <font color=#44b5ff>"hi"</font>.
                text = text.replaceFirst("\"", "<font color=#44b5ff>\"");
                text = text.replace("@", "\"</font>");
                mText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)); // 设置重新排版后的文本
            }
        }


        /**
         * 根据给定textview的可用宽度分行，主要是采用换行符方式.
         *
         * @param tv the tv
         * @return 按照给定textview的可用宽度重新排版后的文本
         */
        private String autoSplitText(final TextView tv) {
            final String rawText = tv.getText().toString(); // 原始文本
            final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
            // Measuring with the view's own Paint against the width minus padding matches what is
            // actually drawn.
            final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度

            // 将原始文本按行拆分
            String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
            StringBuilder sbNewText = new StringBuilder();
            // CR characters were removed and the text split on LF, so each source line is wrapped
            // on its own.
            for (String rawTextLine : rawTextLines) {
                if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                    // 如果整行宽度在控件可用宽度之内，就不处理了
                    sbNewText.append(rawTextLine);
                } else {
                    // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                    float lineWidth = 0;
                    // Characters are appended while the running width fits. On overflow, a newline
                    // goes in, the width resets and cnt steps back, so the same character starts
                    // the next line. With a width of 100 and characters 30 wide, three fit (90),
                    // the fourth reaches 120, and it moves to a fresh line.
                    for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                        char ch = rawTextLine.charAt(cnt);
                        lineWidth += tvPaint.measureText(String.valueOf(ch));
                        if (lineWidth <= tvWidth) {
                            sbNewText.append(ch);
                        } else {
                            sbNewText.append("\n");
                            lineWidth = 0;
                            --cnt;
                        }
                    }
                }

                // Every line, whether wrapped or not, gets a newline here.
                sbNewText.append("\n");
            }

            // 把结尾多余的\n去掉
            if (!rawText.endsWith("\n")) {
                // The final newline is dropped unless the raw text ended with one. Empty text
                // therefore yields an empty string, which onGlobalLayout leaves as it is.
                sbNewText.deleteCharAt(sbNewText.length() - 1);
            }
            return sbNewText.toString();
        }
    }
}
