/*
 * Shows a closable panel of roster text taken from a map entry. During inflation it looks up the
 * notice layer engine and the text view. Its close button hides the panel and tells the engine's
 * callback. updateRoster Base64-decodes the map's "layoutStatistics" value through Base64Utils and
 * displays it, so it must be called after inflation.
 */
package com.jalrovik.common.noticelayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalrovik.base.uikit.utils.Base64Utils;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.common.noticelayer.api.NoticeLayerEngine;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Map;

public class CallRosterView extends RelativeLayout {

    private NoticeLayerEngine noticeLayerEngine;

    private TextView rosterText;

    public CallRosterView(Context context) {
        super(context);
    }

    public CallRosterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CallRosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        noticeLayerEngine = new NoticeLayerFactory().get(getContext());
        rosterText = findViewById(R.id.roster_textview);
        ImageView rosterCloseBtn = findViewById(R.id.roster_close_btn);
        // Closing hides the panel first, then notifies the engine callback.
        rosterCloseBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setVisibility(GONE);
                noticeLayerEngine.getNoticeLayerCallback().onCloseRosterInfo();
            }
        });
    }

    public void updateRoster(Map<String,Object> map){
        // The map must hold a non-null "layoutStatistics" entry, otherwise toString throws
        // NullPointerException; its string form is treated as Base64 text.
        String base64 = map.get("layoutStatistics").toString();
        String rosterContent = Base64Utils.decode(base64, "");
        rosterText.setText(rosterContent);
    }

    public void setVisible(boolean visible){
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        setVisibility(visible?VISIBLE:GONE);
    }
}
