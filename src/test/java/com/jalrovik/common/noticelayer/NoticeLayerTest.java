/*
 * Checks the notice layer's message bubble. With enableShowMessageBubble answered true, text set
 * through updateMessageBubbleDescribe appears in the bubble's describe view once the bubble is
 * made visible. A click on the bubble view itself reaches onClickMessageBubble once.
 */
package com.jalrovik.common.noticelayer;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.container;
import static com.jalrovik.common.ModuleTestSupport.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrovik.common.ModuleTestSupport.Host;
import com.jalrovik.common.noticelayer.api.NoticeLayerCallback;
import com.jalrovik.common.noticelayer.api.NoticeLayerEngine;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeLayerTest {

    @Test
    public void messageBubbleShowsTextAndReportsItsClick() {
        AppCompatActivity activity = activity();
        // Only enableShowMessageBubble gets an answer; every other callback method is just
        // recorded.
        Host<NoticeLayerCallback> host = host(NoticeLayerCallback.class, "enableShowMessageBubble", true);
        NoticeLayerEngine engine = new NoticeLayerFactory().get(activity);
        engine.setNoticeLayerCallback(host.callback);
        engine.addNoticeLayer(activity, container(activity), 0);

        // The text is set before the bubble is shown, so the visible bubble already carries it.
        engine.updateMessageBubbleDescribe("hello");
        engine.setMessageBubbleVisible(true);
        View bubble = activity.findViewById(R.id.message_bubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("hello", ((TextView) bubble.findViewById(R.id.tv_describe)).getText().toString());

        bubble.performClick();
        assertEquals(1, host.calls("onClickMessageBubble").size());
    }
}
