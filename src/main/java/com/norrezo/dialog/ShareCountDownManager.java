/*
 * Wraps an Android CountDownTimer that ticks once a second over a length in milliseconds, in one
 * of two modes. One mode rewrites a TextView from a template, putting the formatted remaining time
 * in place of {0} and colouring it blue. The other forwards every tick and the finish to a
 * CallBack. Nothing runs until timerStart, and timerCancel stops it.
 */
package com.norrezo.dialog;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.DateUtils;

public class ShareCountDownManager {

    private CountDownTimer timer;

    /**
     * Reset from the template on every tick, so each tick fills {0} in the original text rather
     * than in the previous result.
     */
    private String text;


    public ShareCountDownManager(final TextView time_left, String timeLeftContent, int sum) {
        // sum is in milliseconds, so 60000 gives about sixty one-second ticks.
        timer = new CountDownTimer(Long.valueOf(sum), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                final String time = DateUtils.formatTime(millisUntilFinished);
                text = timeLeftContent;
                if (!TextUtils.isEmpty(text) && text.contains("{0}")) {
                    text = text.replace("{0}", time);
                }
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#3876FF"));
                // Colours the first place the time string appears in the finished text.
                spannableString.setSpan(blueSpan, text.indexOf(time), text.indexOf(time) + time.length(), 0);
                time_left.setText(spannableString);
            }

            @Override
            public void onFinish() {
            }
        };
    }

    public ShareCountDownManager(int sum, CallBack callBack) {
        timer = new CountDownTimer(Long.valueOf(sum), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callBack != null) {
                    callBack.countDownTime(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cancels the timer before the callback is told, so any restart from
                // countDownFinish begins from a stopped timer.
                timerCancel();
                if (callBack != null) {
                    callBack.countDownFinish();
                }
            }
        };
    }

    public void timerCancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void timerStart() {
        if (timer != null) {
            timer.start();
        }
    }

    public interface CallBack {
        void countDownTime(long millisUntilFinished);

        void countDownFinish();
    }

}
