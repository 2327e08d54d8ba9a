/*
 * Runs the whiteboard and tracks annotation state for the meeting activity. Start and stop
 * requests go to the XYRTCEngineEx singleton. The engine's state callbacks then update
 * WhiteboardViewModel and CallMeetingViewModel. The share flag in WhiteboardViewModel is set only
 * by a "start" state and cleared only by a "stop" state. That flag decides whether a new start
 * first stops the running whiteboard. Annotation connection is tracked in CallMeetingViewModel and
 * decides whether an idle state must stop the annotation.
 */
package com.jalrovik.meetingkit.call.repository;

import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.WhiteboardViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.WhiteboardStateInfo;

import java.util.logging.Logger;

public class WhiteboardRepository {
   private static final String LOGGER_NAME = "WhiteboardRepository";
   private final Logger logger = Logger.getLogger(LOGGER_NAME);
   private JalrovikMeetingActivity activity;
   private WhiteboardViewModel whiteboardViewModel;
   private CallMeetingViewModel callMeetingViewModel;
   private MeetingKitEngine meetingEngine;

   public WhiteboardRepository(JalrovikMeetingActivity activity) {
      this.activity = activity;
      whiteboardViewModel = this.activity.getViewModelProvider().get(WhiteboardViewModel.class);
      callMeetingViewModel = this.activity.getViewModelProvider().get(CallMeetingViewModel.class);
      meetingEngine = new MeetingFactory().get(activity);
   }

   /**
    * A running whiteboard is stopped before starting again. The share flag itself is not cleared
    * here; it is cleared when the engine later reports "stop".
    */
   public void startWhiteboard() {
      logger.info("startWhiteboard " + "isShowingWhiteboard: " + whiteboardViewModel.isShareWhiteBoard());
      if (whiteboardViewModel.isShareWhiteBoard()) {
         stopWhiteboard();
      }
      XYRTCEngineEx.getInstance().startWhiteboard();
      meetingEngine.getMeetingCallback().onBuriedWhiteBoardStart();
   }

   public void stopWhiteboard() {
      logger.info("stopWhiteboard");
      XYRTCEngineEx.getInstance().stopWhiteboard();
   }

   /**
    * The full state is stored before the switch, so states other than "start" and "stop" are still
    * recorded while the share flag stays unchanged. A null state throws NullPointerException at
    * the string switch.
    */
   public void onWhiteboardStateChanged(WhiteboardStateInfo whiteboardState) {
      logger.info("onWhiteboardStateChanged state: " + whiteboardState.state);
      whiteboardViewModel.setWhiteboardState(whiteboardState);
      switch (whiteboardState.state) {
         case "start":
            whiteboardViewModel.shareWhiteBoard(true);
            break;
         case "stop":
            if (whiteboardViewModel.isShareWhiteBoard()) {
               whiteboardViewModel.shareWhiteBoard(false);
            }
            break;
      }
   }

   public void onAnnotationStateChanged(int callIndex, String state, String url, String reason,
                                        boolean isStart, String globalReason, String annotationReason) {
      logger.info("onAnnotationStateChanged callIndex: " + callIndex
          + ",state: " + state + ",url: " + url + ",reason: " + reason
          + ",isStart: " + isStart + ",globalReason: " + globalReason + ",annotationReason: " + annotationReason);
      if ("ANNOTATION_STATE_IDLE".equals(state)) {
         // Stop a still-connected annotation when the idle state carries one of these signal reasons
         if ("SIG:4448".equals(reason)
             || "SIG:433".equals(reason) || "SIG:433".equals(annotationReason)) {
            // The connected check means stopAnnotation runs once per connection. A second matching
            // idle event finds the flag already false and does nothing.
            if (callMeetingViewModel.isAnnotationConnected()) {
               XYRTCEngineEx.getInstance().stopAnnotation();
               callMeetingViewModel.setAnnotationConnected(false);
            }
         }
      } else if ("ANNOTATION_STATE_SENDING".equals(state)) {
         callMeetingViewModel.setAnnotationConnected(true);
      }
   }
}
