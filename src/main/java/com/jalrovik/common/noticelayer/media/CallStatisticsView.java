/*
 * Closable panel with the call's media statistics as text, one "key: value" line per entry of the
 * map the engine reports (nested values print as they are). Its close key hides the panel and
 * tells the notice layer callback, as the roster panel does.
 */
package com.jalrovik.common.noticelayer.media;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Map;

/**
 * A single scrolling text block that is rewritten whole on each update, with a close button over
 * its top-right corner.
 */
public class CallStatisticsView extends FrameLayout {
    private final TextView statisticsText;

    public CallStatisticsView(Context context) {
        this(context, null);
    }

    public CallStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#99000000"));
        int padding = SizeConvert.dp2px(context, 12);
        ScrollView scrollView = new ScrollView(context);
        statisticsText = new TextView(context);
        statisticsText.setTextColor(Color.WHITE);
        statisticsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        statisticsText.setPadding(padding, padding, padding, padding);
        scrollView.addView(statisticsText);
        // The scroll view fills the panel, so long statistics scroll instead of being cut off.
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        Button closeButton = new Button(context);
        closeButton.setText(R.string.xy_statistics_close);
        closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hides itself first, then looks up the callback through a new NoticeLayerFactory
                // for this view's context on every click.
                setVisibility(GONE);
                new NoticeLayerFactory().get(getContext()).getNoticeLayerCallback().onCloseStatisticsInfo();
            }
        });
        // Added after the scroll view, so the FrameLayout draws it on top, and it stays in place
        // while the text scrolls.
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Replaces all the text. Example: {"fps"=30, "loss"=0.1} gives "fps: 30\nloss: 0.1\n", in the
     * map's own iteration order; a null or empty map clears the text, and a null value prints as
     * "null".
     */
    public void updateStatistics(Map<String, Object> statistics) {
        StringBuilder text = new StringBuilder();
        if (statistics != null) {
            for (Map.Entry<String, Object> entry : statistics.entrySet()) {
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        statisticsText.setText(text);
    }

    /**
     * Shows or hides the panel without calling the notice layer callback, unlike the close button.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
