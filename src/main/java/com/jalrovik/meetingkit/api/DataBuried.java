/*
 * Supplies default analytics hooks that any implementer inherits. Each method maps a user action
 * or meeting state to a fixed category and event name and forwards it to the DataBuriedPointManger
 * singleton. There are two reporting paths. eventReport takes a category, an event name and an
 * optional attribute map. dataBuriedPointReport takes a category, an event name and four
 * positional string fields. Hooks that attach attributes reuse one shared map and clear it first,
 * so keys from an earlier event are not carried into the next one. Implementers override only the
 * hooks they want to change.
 */
package com.jalrovik.meetingkit.api;

import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.meetingkit.call.buried.DataBuriedPointManger;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.define.ContentType;

import java.util.HashMap;

public interface DataBuried {

    /**
     * Because it is declared in an interface, this field is implicitly public, static and final.
     * One map instance is therefore shared by every implementer and every call, and only its
     * contents change between reports.
     */
    HashMap<String, Object> eventReportMap = new HashMap<>();

    /**
     * Left empty, so joining the guide meeting reports nothing unless an implementer overrides
     * this.
     */
    default void onBuriedJoinGuideMeeting(FragmentActivity activity) {
    }

    /**
     * This is the hang-up from a normal meeting. The waiting-room hook reports the same hangCall
     * event with confType set to waitingRoom, so this attribute is what tells the two apart.
     */
    default void onBuriedHangupEndMeeting() {
        eventReportMap.clear();
        eventReportMap.put("confType", "normal");
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "hangCall", eventReportMap);
    }

    /**
     * isFront is true only when the preview camera id equals 1; any other id records false.
     */
    default void onBuriedSwitchCamera() {
        eventReportMap.clear();
        eventReportMap.put("isFront", 1 == XYRTCEngineEx.getInstance().getPreviewCameraId());
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "rotationScreen", eventReportMap);
    }

    default void onBuriedClickShowFloat() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "narrowWin", null);
    }

    /**
     * Requesting and cancelling share the applySpeaker event. The isRequest flag, true here and
     * false in the cancel hook, distinguishes them.
     */
    default void onBuriedRequestSpeak() {
        eventReportMap.clear();
        eventReportMap.put("isRequest", true);
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "applySpeaker", eventReportMap);
    }

    default void onBuriedCancelRequestSpeak() {
        eventReportMap.clear();
        eventReportMap.put("isRequest", false);
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "applySpeaker", eventReportMap);
    }

    default void onBuriedSwitchPipMode() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "pip", null);
    }

    default void onBuriedSetting() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "setting", null);
    }

    default void onBuriedTranslator() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "translator", null);
    }

    default void onBuriedAudioOnlyMode(boolean isAudioOnly) {
        eventReportMap.clear();
        eventReportMap.put("audioMode", isAudioOnly);
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "audioMode", eventReportMap);
    }

    default void onBuriedConferenceDetail() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "enterConfDetail", null);
    }

    default void onBuriedChat() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "chat", null);
    }

    default void onBuriedFaceSetting() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "faceRecognition_Button", null);
    }

    default void onBuriedSpecialEffect() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "beauty", null);
    }

    default void onBuriedDebugMediaInfo() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "enterNetworkDetail", null);
    }

    default void onBuriedFecc() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "remoteCamera", null);
    }

    default void onBuriedDtmf() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "keyboard", null);
    }

    default void onBuriedRename() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "modifyName", null);
    }

    default void onBuriedMore() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "more", null);
    }

    /**
     * isPortrait compares the argument with Configuration.ORIENTATION_PORTRAIT, so landscape and
     * undefined orientations both record false.
     */
    default void onBuriedOrientation(int orientation) {
        eventReportMap.clear();
        eventReportMap.put("isPortrait", orientation == Configuration.ORIENTATION_PORTRAIT);
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "rotationScreen", eventReportMap);
    }

    /**
     * The mute flags are turned into text by string concatenation, so the last two positional
     * fields receive "true" or "false". The conference number goes first, and the second field is
     * left empty.
     */
    default void onBuriedMeetingConnect(String confNum, boolean isMuteMic, boolean isMuteVideo) {
        DataBuriedPointManger.getInstance().dataBuriedPointReport("sta-confStatus",
                "callIn",
                confNum, "", isMuteMic + "", isMuteVideo + "");
    }

    default void onBuriedMeetingPageChanged(int currentPage) {
        DataBuriedPointManger.getInstance().dataBuriedPointReport("oper-confOperation",
                "layout",
                "", "", "", "");
    }

    default void onBuriedMeetingQrCode() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "meetingQRCode", null);
    }

    default void onBuriedNetWorkTest() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "networkCheck", null);
    }

    /**
     * Position 0 reports meetingInfo. Every other position, including negative values, reports
     * networkStatus.
     */
    default void onBuriedConferenceDetailPage(int position) {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", position == 0 ?
                        "meetingInfo" : "networkStatus",
                null);
    }

    default void onBuriedQrPageSaveAlbum() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "QRCode_saveAblum", null);
    }

    default void onBuriedQrPageShareWx() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "QRCode_shareWechat", null);
    }

    /**
     * Waiting-room clicks share the waitingRoom event. clickType names the control, and for video
     * and audio the mute attribute carries the new state.
     */
    default void onBuriedWaitingRoomPageVideo(boolean isVideoMute) {
        eventReportMap.clear();
        eventReportMap.put("clickType", "video");
        eventReportMap.put("mute", isVideoMute);
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "waitingRoom", eventReportMap);
    }

    default void onBuriedWaitingRoomPageAudio(boolean isAudioMute) {
        eventReportMap.clear();
        eventReportMap.put("clickType", "audio");
        eventReportMap.put("mute", isAudioMute);
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "waitingRoom", eventReportMap);
    }

    default void onBuriedWaitingRoomPageLeave() {
        eventReportMap.clear();
        eventReportMap.put("confType", "waitingRoom");
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "hangCall", eventReportMap);
    }

    default void onBuriedWaitingRoomPageChat() {
        eventReportMap.clear();
        eventReportMap.put("clickType", "chat");
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "waitingRoom", eventReportMap);
    }

    /**
     * Only contentType 3 is reported as image. Any other value, for example 1, falls through to
     * desk. The label goes in the second positional field, which is the same slot the whiteboard
     * hook fills with whiteboard.
     */
    default void onBuriedStartDualStream(int contentType) {
        DataBuriedPointManger.getInstance().dataBuriedPointReport("oper-confOperation",
                "content",
                "", contentType == ContentType.CONTENT_TYPE_PICTURE ? "image" : "desk", "", "");
    }

    default void onBuriedShareScreenAudio(boolean isOpen) {
        eventReportMap.clear();
        eventReportMap.put("isOpen", isOpen);
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "contentAudio", eventReportMap);
    }

    /**
     * This reports the same stopContent event as onBuriedStopShareContent, so the two hooks
     * produce identical reports.
     */
    default void onBuriedContentScreenShareStop() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation",
                "stopContent", null);
    }

    default void onBuriedRecordStart() {
        DataBuriedPointManger.getInstance().dataBuriedPointReport("oper-confOperation",
                "record",
                "", "", "", "");
    }

    /**
     * The mute state selects the event name itself rather than an attribute: true gives videoMute
     * and false gives videoUnmute.
     */
    default void onBuriedVideoMute(boolean videoMute) {
        DataBuriedPointManger.getInstance().dataBuriedPointReport("oper-confOperation",
                videoMute ? "videoMute" :
                        "videoUnmute",
                "", "", "", "");
    }

    /**
     * The first flag chooses the category: true files the change under sta-msgCallback, false
     * under oper-confOperation. The second flag picks audioMute or audioUnmute. For example,
     * (true, false) reports audioUnmute under sta-msgCallback.
     */
    default void onBuriedAudioMute(boolean meetingControlAudio, boolean audioMute) {
        String eventInfoStr = meetingControlAudio ? "sta-msgCallback" : "oper-confOperation";
        DataBuriedPointManger.getInstance().dataBuriedPointReport(eventInfoStr,
                audioMute ? "audioMute" :
                        "audioUnmute",
                "", "", "", "");
    }

    default void onBuriedMeetingHost() {
        DataBuriedPointManger.getInstance().dataBuriedPointReport(
                "oper-confOperation",
                "meetingCtrl",
                "", "", "", "");
    }

    default void onBuriedInviteCall() {
        DataBuriedPointManger.getInstance().dataBuriedPointReport("oper-confOperation",
                "invite",
                "", "", "", "");
    }

    default void onBuriedDanmaku() {
        DataBuriedPointManger.getInstance().dataBuriedPointReport("sta-msgCallback",
                "subtitle",
                "", "", "", "");
    }

    default void onBuriedFaceRecognition() {
        DataBuriedPointManger.getInstance().dataBuriedPointReport(
                "sta-confStatus",
                "faceRecognition",
                "", "", "", "");
    }

    /**
     * Starting a whiteboard reports the same content event as dual-stream sharing, with whiteboard
     * in the second positional field.
     */
    default void onBuriedWhiteBoardStart() {
        DataBuriedPointManger.getInstance().dataBuriedPointReport("oper-confOperation",
                "content",
                "", "whiteboard", "", "");
    }

    default void onBuriedSwitchPreview(boolean switchChecked) {
        eventReportMap.clear();
        eventReportMap.put("isOpen", switchChecked);
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation",
                "confSetting_cameraPreview", eventReportMap);
    }

    default void onBuriedFeedBack() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation",
                "confSetting_feedback", null);
    }

    default void onBuriedDarkScene() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation",
                "confSetting_videoQuality", null);
    }

    default void onBuriedNoiseSetting() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation",
                "confSetting_videoNoise", null);
    }

    default void onBuriedStopShareContent() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation",
                "stopContent", null);
    }

    /**
     * The three speaker-device hooks share the speaker event and differ only in the speakerType
     * attribute they set.
     */
    default void onBuriedPhoneEarSpeakerDevice() {
        eventReportMap.clear();
        eventReportMap.put("speakerType", "reveiver");
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation",
                "speaker", eventReportMap);
    }

    default void onBuriedPhoneSpeakerDevice() {
        eventReportMap.clear();
        eventReportMap.put("speakerType", "speaker");
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation",
                "speaker", eventReportMap);
    }

    default void onBuriedBlueToothHeadSetSpeakerDevice() {
        eventReportMap.clear();
        eventReportMap.put("speakerType", "bluetooth");
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation",
                "speaker", eventReportMap);
    }

    /**
     * Unlike the other hooks, this one reports under the oper-click category and sends four
     * attributes. buttonValue is passed through unchanged as clickSqeId, and isLock becomes the
     * text lock or unLock.
     */
    default void onBuriedMeetingLockScreen(String buttonValue, boolean isLock) {
        eventReportMap.clear();
        eventReportMap.put("clickType", "lockScreen");
        eventReportMap.put("clickSqeId", buttonValue);
        eventReportMap.put("click", "button");
        eventReportMap.put("lockState", isLock ? "lock" : "unLock");
        DataBuriedPointManger.getInstance().eventReport("oper-click", "lockScreen", eventReportMap);
    }

    /**
     * msgType values 0 to 3 map to vote, evaluation, signIn and answer. Any other value leaves
     * inEventVal null, and that null is still passed on as the event name.
     */
    default void onBuriedVoteStart(int msgType) {
        String inEventVal = null;
        switch (msgType) {
            case 0:
                inEventVal = "vote";
                break;
            case 1:
                inEventVal = "evaluation";
                break;
            case 2:
                inEventVal = "signIn";
                break;
            case 3:
                inEventVal = "answer";
                break;
        }

        DataBuriedPointManger.getInstance().dataBuriedPointReport("sta-msgCallback",
                inEventVal, "", "", "", "");
    }

    default void onBuriedCopyMeetingShareUrl() {
        DataBuriedPointManger.getInstance().eventReport("oper-confOperation", "meetingLinkCopy", null);
    }

}
