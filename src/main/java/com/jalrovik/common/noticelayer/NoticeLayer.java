/*
 * Builds a full-screen overlay that inflates one layout and holds references to every notice
 * widget in it: message, waiting-room, invite and content-on-hold bubbles, roster and statistics
 * panels, media dump, slide layer, phone-call panel and lock-screen view. Every constructor ends
 * in initView, so the widgets exist as soon as the object is built. The widgets are exposed as
 * public fields, which NoticeLayerImpl reaches into directly to show, hide and update each one.
 */
package com.jalrovik.common.noticelayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrovik.common.noticelayer.bubble.ContentOnHoldBubbleView;
import com.jalrovik.common.noticelayer.bubble.InviteMemberBubbleView;
import com.jalrovik.common.noticelayer.bubble.MeetingControlInviteBubbleView;
import com.jalrovik.common.noticelayer.bubble.MessageBubbleView;
import com.jalrovik.common.noticelayer.bubble.WaitingRoomBubbleView;
import com.jalrovik.common.noticelayer.media.CallRosterView;
import com.jalrovik.common.noticelayer.media.CallStatisticsView;
import com.jalrovik.common.noticelayer.media.MediaDumpView;
import com.jalrovik.common.noticelayer.media.StatisticsRender;
import com.jalrovik.common.noticelayer.other.LockScreenStateView;
import com.jalrovik.common.noticelayer.other.SlideLayer;
import com.jalrovik.meetingkit.distribution.R;

public class NoticeLayer extends FrameLayout {

    /**
     * Each field is assigned once in initView and never reassigned; one stays null if the inflated
     * layout lacks its id, because findViewById returns null in that case.
     */
    public MessageBubbleView messageBubbleView;
    public WaitingRoomBubbleView waitingRoomBubbleView;
    public CallRosterView callRosterView;
    public CallStatisticsView callStatisticsView;
    public MediaDumpView mediaDumpView;
    public StatisticsRender statisticsRender;
    public SlideLayer slideLayer;
    /**
     * Kept as a plain ConstraintLayout with no wrapper class, so its visibility is toggled
     * directly with setVisibility instead of through a setVisible method.
     */
    public ConstraintLayout phoneCall;
    public LockScreenStateView lockScreenStateView;
    public ContentOnHoldBubbleView contentOnHoldBubbleView;
    public InviteMemberBubbleView inviteMemberBubbleView;
    public MeetingControlInviteBubbleView meetingControlInviteBubbleView;

    /**
     * The constructors chain down to the three-argument one, so inflation happens exactly once
     * whether the view is built in code or from XML.
     */
    public NoticeLayer(@NonNull Context context) {
        this(context, null);
    }

    public NoticeLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children to this layer, which is what
        // lets the findViewById lookups below find them; moving those lookups above this line
        // would leave every field null.
        View.inflate(context, R.layout.xy_layout_notice, this);

        messageBubbleView = findViewById(R.id.message_bubble);
        waitingRoomBubbleView = findViewById(R.id.waiting_room_bubble);
        callRosterView = findViewById(R.id.conversation_roster);
        callStatisticsView = findViewById(R.id.conversation_statics);
        mediaDumpView = findViewById(R.id.media_dump);
        statisticsRender = findViewById(R.id.view_statistics_info);
        slideLayer = findViewById(R.id.layer_slide_left);
        phoneCall = findViewById(R.id.layout_phone_call);
        lockScreenStateView = findViewById(R.id.lock_screen_view);
        contentOnHoldBubbleView = findViewById(R.id.content_onhold_bubble);
        inviteMemberBubbleView = findViewById(R.id.invite_member_bubble);
        meetingControlInviteBubbleView = findViewById(R.id.meeting_control_invite_member_bubble);
    }
}
