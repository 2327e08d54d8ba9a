/*
 * Drives the meeting layout engine under Robolectric inside a plain host activity. The engine is
 * registered with a host callback that answers getUserInfo, attached to the activity's container,
 * and the looper is run after each step so that posted layout work lands. One test hands in two
 * received remote videos and walks the view tree to count the cells in the speaker view. The other
 * grows the gallery to eight pages and jumps to page 6. The helpers find and count search the view
 * tree for views of a given type.
 */
package com.dalralia.layout;

import static com.jalrovik.common.ModuleTestSupport.activity;
import static com.jalrovik.common.ModuleTestSupport.container;
import static com.jalrovik.common.ModuleTestSupport.host;
import static com.jalrovik.common.ModuleTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.api.MeetingLayoutEngine;
import com.dalralia.layout.api.MeetingLayoutFactory;
import com.dalralia.layout.video.XYVideoCell;
import com.dalralia.unify.widget.XYSpeakerView;
import com.jalrovik.base.xyapp.data.XYUserInfo;

import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingLayoutTest {

    @Test
    public void speakerPageShowsOneCellPerVideo() {
        AppCompatActivity activity = activity();
        XYUserInfo me = new XYUserInfo();
        me.userId = 7;
        MeetingLayoutEngine engine = new MeetingLayoutFactory().get(activity);
        // The host answers getUserInfo with a user whose id is 7, and every other callback method
        // gets its type's default.
        engine.registerMeetingLayoutCallback(activity, host(MeetingLayoutCallback.class, "getUserInfo", me).callback);
        ViewGroup container = container(activity);
        engine.addMeetingLayoutGroup(activity, container);
        idle();
        // Page 1 is the current page right after the layout group is attached.
        assertEquals(1, engine.getCurrentLayoutPage());

        List<VideoInfo> videos = new ArrayList<>();
        // Builds participants 1 and 2, each with its own id, URI, name and data source.
        for (int i = 1; i <= 2; i++) {
            VideoInfo video = new VideoInfo();
            video.participantId = i;
            video.remoteID = String.valueOf(i);
            video.remoteUri = "user:" + i;
            video.remoteName = "User " + i;
            video.dataSourceID = "source" + i;
            // Both videos are in the received state, and two cells are expected for them.
            video.videoState = "SDKVideoState_Received";
            videos.add(video);
        }
        // The two flag arguments are passed as false.
        engine.setRemoteVideoInfos(videos, false, false);
        idle();

        XYSpeakerView speaker = find(container, XYSpeakerView.class);
        assertNotNull(speaker);
        // count looks only at the speaker view's direct children, so the two cells must sit
        // directly inside it.
        assertEquals(2, count(speaker, XYVideoCell.class));
    }

    @Test
    public void jumpToAFarGalleryPageShowsIt() {
        AppCompatActivity activity = activity();
        MeetingLayoutEngine engine = new MeetingLayoutFactory().get(activity);
        engine.registerMeetingLayoutCallback(activity, host(MeetingLayoutCallback.class, "getUserInfo", new XYUserInfo()).callback);
        engine.addMeetingLayoutGroup(activity, container(activity));
        idle();

        // The page count has to reach 8 before page 6 exists to jump to.
        engine.updateLayoutPageCount(8);
        idle();
        engine.setCurrentLayoutPage(6);
        idle();

        // The jump must land on page 6 itself, not on a page near the first one.
        assertEquals(6, engine.getCurrentLayoutPage());
    }

    /**
     * Searches depth-first in pre-order, testing the view itself before its children, and returns
     * the first match or null if none is found.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Counts only direct children of the group, not deeper descendants; an empty group gives 0.
     */
    private static int count(ViewGroup group, Class<?> type) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) n++;
        }
        return n;
    }
}
