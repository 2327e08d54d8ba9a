/*
 * Wraps an Android CountDownTimer that ticks every second and works in one of two ways: it
 * rewrites a TextView with the remaining time highlighted, or it forwards each tick and the finish
 * to a CallBack. Nothing runs until timerStart is called, and timerCancel stops it.
 */
package com.jalrovik.meetingkit.call.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.DateUtils;

public class CountDownManager {
    /**
     * 倒计时颜色变化的文字
     */
    private String text;
    private CountDownTimer timer;


    /**
     * time is the total duration in milliseconds, and timeLeftContent is a template holding "{0}"
     * where the formatted remaining time goes.
     */
    public CountDownManager(final TextView time_left, String timeLeftContent, int time) {
        this.timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String countDownTime = DateUtils.formatTime(millisUntilFinished);

                // The text is reset from the template on each tick, so "{0}" is there to be
                // replaced with the new time every second.
                text = timeLeftContent;
                if (!TextUtils.isEmpty(text) && text.contains("{0}")) {
                    text = text.replace("{0}", countDownTime);
                }
                SpannableString ss = new SpannableString(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3876FF"));
                // The blue span covers the first place the formatted time appears in the text.
                ss.setSpan(colorSpan, text.indexOf(countDownTime), text.indexOf(countDownTime) + countDownTime.length(), 0);
                time_left.setText(ss);
            }

            @Override
            public void onFinish() {

            }
        };
    }

    /**
     * In this mode all display work is left to the callback; with a null callback the timer just
     * runs without any visible effect.
     */
    public CountDownManager(int time, CallBack callBack) {
        this.timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callBack != null) {
                    callBack.countDownTime(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timerCancel();
                if (callBack != null) {
                    callBack.countDownFinish();
                }
            }
        };
    }

    /**
     * 取消定时器
     */
    public void timerCancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 开始定时器
     */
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
