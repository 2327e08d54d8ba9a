/*
 * Defines the data holders that carry call, layout, media, whiteboard, annotation, subtitle and
 * crypto results, together with source-retained annotation interfaces that group int and String
 * constants and one enum of call modes. Most types are mutable holders with getters and setters,
 * and a few expose public fields or are immutable through final fields. Only a few members contain
 * logic: LayoutInfosBean maps stream-type text to short labels, MeetingMode turns an index into a
 * constant or a name with a fallback, and LiveVideoLayoutInfo scans its type array.
 * CallInfo.setCommonStr parses a JSON string, and the JSON strings nested inside it, to fill
 * several of its own fields. Holders link only by containment, such as IncomingCall holding a
 * CallInfo. No holder synchronizes access, so an instance shared across threads needs outside
 * coordination.
 */
package io.jalrovik.rtc.internal.model;

import android.text.TextUtils;

import io.jalrovik.rtc.utils.JsonUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves only as a namespace. Every nested class is static, and nested enums and annotations are
 * implicitly static, so callers write XYFWKTypes.CallInfo and never need an XYFWKTypes instance.
 */
public class XYFWKTypes {

    /**
     * Mutable holder for one video stream in which each dimension exists twice, as an original
     * value and a current one. The setters accept any int without checking range or that the two
     * values agree, and every field reads zero until it is set.
     */
    public static class XYVideoStreamInfo {
        /**
         * participantId is a long, unlike the int fields below; UISpeaker and
         * ParticipantAudioInfoPut also hold a long participantId, so keep the type when copying
         * values between them.
         */
        private long participantId;
        private int csrc;
        private int ssrc;
        private int originalWidth;
        private int width;
        private int originalHeight;
        private int height;

        public int getCsrc() {
            return csrc;
        }

        public int getHeight() {
            return height;
        }

        public int getOriginalHeight() {
            return originalHeight;
        }

        public int getOriginalWidth() {
            return originalWidth;
        }

        public long getParticipantId() {
            return participantId;
        }

        public int getSsrc() {
            return ssrc;
        }

        public int getWidth() {
            return width;
        }

        public void setCsrc(int csrc) {
            this.csrc = csrc;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setOriginalHeight(int originalHeight) {
            this.originalHeight = originalHeight;
        }

        public void setOriginalWidth(int originalWidth) {
            this.originalWidth = originalWidth;
        }

        public void setParticipantId(long participantId) {
            this.participantId = participantId;
        }

        public void setSsrc(int ssrc) {
            this.ssrc = ssrc;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * 白板会议状态改变事件
     */
    public static class WhiteboardState {
        /**
         * Plain int with no range check; the same callIndex field recurs in IncomingCall,
         * HoldInfo, CallStateChanged and other holders here, and matching events across those
         * types depends on them carrying equal values.
         */
        private int callIndex;

        /**
         * The getter returns the stored reference with no default, so it is null until
         * setWhiteboardData is called, and whiteboardReason is likewise null until set.
         */
        private WhiteboardData whiteboardData;

        /**
         * 白板开启或关闭原因
         */
        private String whiteboardReason;

        public int getCallIndex() {
            return callIndex;
        }

        public WhiteboardData getWhiteboardData() {
            return whiteboardData;
        }

        public String getWhiteboardReason() {
            return whiteboardReason;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public void setWhiteboardData(WhiteboardData whiteboardData) {
            this.whiteboardData = whiteboardData;
        }

        public void setWhiteboardReason(String whiteboardReason) {
            this.whiteboardReason = whiteboardReason;
        }
    }


    /**
     * All four Strings start null, and the setters accept any text, including action values that
     * are not among WhiteboardAction's constants.
     */
    public static class WhiteboardData {
        /**
         * 白板开启或关闭动作
         * {@link WhiteboardAction}
         */
        private String action;
        private String ownerName;
        private String ownerUri;
        private String url;

        public String getAction() {
            return action;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getOwnerUri() {
            return ownerUri;
        }

        public String getUrl() {
            return url;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public void setOwnerUri(String ownerUri) {
            this.ownerUri = ownerUri;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * SOURCE retention leaves no trace of the annotation in the class file. Its String constants
     * are compile-time constants inlined at each use, so changing a value needs the using code
     * recompiled. Being Strings, they must be compared with equals, not ==.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WhiteboardAction {
        /**
         * 开启
         */
        String START = "start";
        /**
         * 关闭
         */
        String STOP = "stop";
    }

    /**
     * All fields are public and unchecked. The event and every nested bean implement Serializable
     * because serializing it walks the whole graph, and a non-serializable member would make that
     * throw NotSerializableException.
     */
    public static class UnityLayoutChanged implements Serializable {


        /**
         * Public and null unless assigned; nothing here creates or copies the list, so it is
         * exactly what the creator put there.
         */
        public List<LayoutInfosBean> layoutInfos;

        /**
         * Flat record of display and media attributes whose booleans default to false, ints to 0
         * and references to null; convertRemoteType is its only method.
         */
        public static class LayoutInfosBean implements Serializable {
            public boolean audioMute;
            public String callUri;
            public String displayName;
            public String extUserId;
            public boolean isActiveSpeaker;
            public boolean isContent;
            public int oriHeight;
            public int oriWidth;
            public int renderWnd;
            public String screenId;
            public int sessionId;
            public String userNumber;//会议中设置显示昵称
            public int videoHeight;
            public boolean videoMute;
            public String videoMuteReason;
            public String videoSourceId;
            public String videoState;
            public String videoStreamDataType;
            public int videoWidth;
            public int viewId;
            public String exDeviceId;
            public int feccOri;
            public int flag;
            public String layoutMode;
            public boolean isAnnotationEnable;
            /**
             * Four position references, for video and for audio, each in portrait and landscape;
             * each is null until assigned, so reading w, x, y, z or h through them needs a null
             * check.
             */
            public VideoPortraitPositionBean videoPortraitPosition;
            public VideoLandscapePositionBean videoLandscapePosition;
            public AudioPortraitPositionBean audioPortraitPosition;
            public AudioLandscapePositionBean audioLandscapePosition;

            /**
             * Maps videoStreamDataType to a short label by exact, case-sensitive match. For
             * example, "VideoStreamDataType_H323GW" gives "H323", "VideoStreamDataType_DESKTOP"
             * gives "DESK", and most other entries just drop the prefix, so
             * "VideoStreamDataType_TEL" gives "TEL". Unlisted text yields "UNKNOWN", including a
             * lowercase variant. A switch on a null String throws NullPointerException, so the
             * field must be set before calling.
             */
            public String convertRemoteType() {
                switch (videoStreamDataType) {
                    case "VideoStreamDataType_WEBRTC":
                        return "WEBRTC";
                    case "VideoStreamDataType_SOFT":
                        return "SOFT";
                    case "VideoStreamDataType_HARD":
                        return "HARD";
                    case "VideoStreamDataType_TEL":
                        return "TEL";
                    case "VideoStreamDataType_TRANSEP":
                        return "TRANSEP";
                    case "VideoStreamDataType_BRUCE":
                        return "BRUCE";
                    case "VideoStreamDataType_H323GW":
                        return "H323";
                    case "VideoStreamDataType_DESKTOP":
                        return "DESK";
                    case "VideoStreamDataType_BROWSER":
                        return "BROWSER";
                    case "VideoStreamDataType_TVBOX":
                        return "TVBOX";
                    case "VideoStreamDataType_PSTNGW":
                        return "PSTNGW";
                    case "VideoStreamDataType_RECORD":
                        return "RECORD";
                    case "VideoStreamDataType_WECHAT":
                        return "WECHAT";
                    case "VideoStreamDataType_CONFNO":
                        return "CONFNO";
                    case "VideoStreamDataType_SHUTTLE":
                        return "SHUTTLE";
                    // NONSDK falls through to default, so it shares the "UNKNOWN" label with
                    // unmatched values; giving it its own label means giving it its own return
                    // before default.
                    case "VideoStreamDataType_NONSDK":
                    default:
                        return "UNKNOWN";
                }
            }

            /**
             * The four position beans have identical float fields but are distinct types, so one
             * cannot be assigned to another and moving values between them means copying field by
             * field.
             */
            public static class VideoPortraitPositionBean implements Serializable {
                /**
                 * w : 0
                 * x : 0
                 * y : 0
                 * z : 0
                 * h : 0
                 */

                public float w;
                public float x;
                public float y;
                public float z;
                public float h;
            }

            /**
             * Same shape as VideoPortraitPositionBean, kept as a separate type so that landscape
             * values travel in their own LayoutInfosBean field.
             */
            public static class VideoLandscapePositionBean implements Serializable {
                /**
                 * w : 0
                 * x : 0
                 * y : 0
                 * z : 0
                 * h : 0
                 */

                public float w;
                public float x;
                public float y;
                public float z;
                public float h;
            }

            /**
             * Same fields as the video position beans but a separate type, held in
             * audioPortraitPosition.
             */
            public static class AudioPortraitPositionBean implements Serializable {
                /**
                 * w : 0
                 * x : 0
                 * y : 0
                 * z : 0
                 * h : 0
                 */

                public float w;
                public float x;
                public float y;
                public float z;
                public float h;
            }

            /**
             * Same fields again, held in audioLandscapePosition; its fields default to 0.0f when
             * absent.
             */
            public static class AudioLandscapePositionBean implements Serializable {
                /**
                 * w : 0
                 * x : 0
                 * y : 0
                 * z : 0
                 * h : 0
                 */

                public float w;
                public float x;
                public float y;
                public float z;
                public float h;
            }
        }
    }

    /**
     * Wraps the speaker list. speakers is null until setSpeakers is called, and the setter keeps
     * the caller's list rather than a copy, so later changes to that list show through
     * getSpeakers.
     */
    public static class UISpeakers {

        private List<UISpeaker> speakers;

        public List<UISpeaker> getSpeakers() {
            return speakers;
        }

        public void setSpeakers(List<UISpeaker> speakers) {
            this.speakers = speakers;
        }

        /**
         * energyAverage is an int with no range check, and participantId and callUri are the same
         * kinds of fields that ParticipantAudioInfoPut carries.
         */
        public static class UISpeaker {

            private String callUri;
            private String endpointAlias;
            private String endpointName;
            private int energyAverage;
            private long participantId;

            public String getCallUri() {
                return callUri;
            }

            public String getEndpointAlias() {
                return endpointAlias;
            }

            public String getEndpointName() {
                return endpointName;
            }

            public int getEnergyAverage() {
                return energyAverage;
            }

            public long getParticipantId() {
                return participantId;
            }

            public void setCallUri(String callUri) {
                this.callUri = callUri;
            }

            public void setEndpointAlias(String endpointAlias) {
                this.endpointAlias = endpointAlias;
            }

            public void setEndpointName(String endpointName) {
                this.endpointName = endpointName;
            }

            public void setEnergyAverage(int energyAverage) {
                this.energyAverage = energyAverage;
            }

            public void setParticipantId(long participantId) {
                this.participantId = participantId;
            }
        }
    }

    /**
     * Subtitle holder with three long time fields and two flags. No setter checks that startTime
     * precedes endTime or that either language is set. The booleans default to false, so an unset
     * result reads as not active and not ended.
     */
    public static class SubtitleResult {
        private String callNumber;
        private String dn;
        private String meetingId;
        private long pid;
        private String src;
        private long seTime;
        private String target;
        private long startTime;
        private String srcLang;
        private long endTime;
        private boolean isActive;
        private String url;
        private String targetLang;
        private boolean isEnd;

        /**
         * Accessor names differ from the field names: isEnd is read by isEnd() and written by
         * setEnd, and isActive by isIsActive() and setIsActive. Under JavaBeans naming these form
         * properties end and isActive, so keep each pair matched when renaming.
         */
        public boolean isEnd() {
            return isEnd;
        }

        public void setEnd(boolean end) {
            isEnd = end;
        }

        public String getCallNumber() {
            return callNumber;
        }

        public void setCallNumber(String callNumber) {
            this.callNumber = callNumber;
        }

        public String getDn() {
            return dn;
        }

        public void setDn(String dn) {
            this.dn = dn;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public long getPid() {
            return pid;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public long getSeTime() {
            return seTime;
        }

        public void setSeTime(long sETime) {
            this.seTime = sETime;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getSrcLang() {
            return srcLang;
        }

        public void setSrcLang(String scrLang) {
            this.srcLang = scrLang;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public boolean isIsActive() {
            return isActive;
        }

        public void setIsActive(boolean isActive) {
            this.isActive = isActive;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTargetLang() {
            return targetLang;
        }

        public void setTargetLang(String targetLang) {
            this.targetLang = targetLang;
        }
    }

    /**
     * Holds remoteCallMode as an int and three Strings. confAuxProperties is declared after its
     * accessors but is an ordinary field like the others, null until set.
     */
    public static class SigCommonInfo {
        private int remoteCallMode;
        private String mpvc;
        private String displayNum;

        public String getConfAuxProperties() {
            return confAuxProperties;
        }

        public void setConfAuxProperties(String confAuxProperties) {
            this.confAuxProperties = confAuxProperties;
        }

        private String confAuxProperties;

        public int getRemoteCallMode() {
            return remoteCallMode;
        }

        public String getDisplayNum() {
            return displayNum;
        }


        public void setRemoteCallMode(int remoteCallMode) {
            this.remoteCallMode = remoteCallMode;
        }

        public void setDisplayNum(String displayNum) {
            this.displayNum = displayNum;
        }


        public String getMpvc() {
            return mpvc;
        }

        public void setMpvc(String mpvc) {
            this.mpvc = mpvc;
        }

        /**
         * Serializable flag set whose booleans default to false and watermark to 0. Being a static
         * nested class, it can be created without a SigCommonInfo, and SigCommonInfo holds no
         * field of this type.
         */
        public static class SigCommonPropery implements Serializable {
            private boolean inoutReminder;
            private int watermark;
            private boolean displayConfNo;
            private boolean forceVideoOn;

            public int getWatermark() {
                return watermark;
            }

            public boolean isDisplayConfNo() {
                return displayConfNo;
            }

            public boolean isForceVideoOn() {
                return forceVideoOn;
            }

            public boolean isInoutReminder() {
                return inoutReminder;
            }

            public void setDisplayConfNo(boolean displayConfNo) {
                this.displayConfNo = displayConfNo;
            }

            public void setForceVideoOn(boolean forceVideoOn) {
                this.forceVideoOn = forceVideoOn;
            }

            public void setInoutReminder(boolean inoutReminder) {
                this.inoutReminder = inoutReminder;
            }

            public void setWatermark(int watermark) {
                this.watermark = watermark;
            }
        }

    }

    /**
     * Two int values under SOURCE retention; the annotation itself checks nothing and only groups
     * the values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SessionType {
        int PEOPLE = 0;
        int CONTENT = 1;
    }

    /**
     * Levels numbered 0 to 5 in ascending order, so RES_720P (3) compares greater than RES_360P
     * (2). Inserting a level in the middle would shift every later value and anything that stored
     * the old numbers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Resolution {
        int RES_90P = 0;   // 90p
        int RES_180P = 1;   // 180p
        int RES_360P = 2;   // 360p
        int RES_720P = 3;   // 720p
        int RES_1080P = 4;   // 1080p
        int RES_4K = 5;   // 4k
    }


    /**
     * 合流能力
     */
    public static class ReportMergeCaps {

        /**
         * The constructor and setter keep the caller's array itself, not a copy, so later writes
         * to that array change what getMergeCapability returns; null is accepted too.
         */
        public int mergeCapability[];
        /**
         * Public and also behind accessors; a direct write and setCallIndex change the same field.
         */
        public int callIndex;

        public ReportMergeCaps(int callIndex, int[] mergeCapability) {
            this.callIndex = callIndex;
            this.mergeCapability = mergeCapability;
        }

        public int getCallIndex() {
            return callIndex;
        }

        public int[] getMergeCapability() {
            return mergeCapability;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public void setMergeCapability(int[] mergeCapability) {
            this.mergeCapability = mergeCapability;
        }
    }

    /**
     * Ascending order, LOW 0 to HIGH 2, so a higher number means a higher level when values are
     * compared.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Quality {
        int LOW = 0;
        int NORMAL = 1;
        int HIGH = 2;
    }

    /**
     * The specific stream ids run from 0 to 11, and PROCID_ALL is 12, one past the last of them.
     * The example data on MuteSyncStatus uses procId values 0 to 7, inside this range.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcId {
        int PROCID_ATX = 0;//音频发送
        int PROCID_ARX = 1;//音频接收
        int PROCID_PVTX = 2;//人视频发送
        int PROCID_PVRX = 3;//人视频接收
        int PROCID_CVTX = 4;//内容视频发送
        int PROCID_CVRX = 5;//内容视频接收
        int PROCID_FECCTX = 6;//FECC 发送
        int PROCID_FECCRX = 7;//FECC 接收
        int PROCID_CATX = 8;//会议音频发送
        int PROCID_CARX = 9;//会议音频接收
        int PROCID_CFECCTX = 10;//会议FECC 发送
        int PROCID_CFECCRX = 11;//会议FECC 接收
        int PROCID_ALL = 12;//所有媒体流
    }

    /**
     * Public mutable fields with no accessors; energy is an int with no declared range.
     */
    public static class ParticipantAudioInfoPut {

        public int energy;
        public long participantId;
        public String callUri;
    }

    /**
     * participantAudios is null unless assigned, and each entry carries its own participantId and
     * callUri.
     */
    public static class ParticipantAudioChanged {
        public List<ParticipantAudioInfoPut> participantAudios;
    }

    /**
     * Immutable: netLevel is final and set only in the constructor, so each new level needs a new
     * NetworkLevel.
     */
    public static class NetworkLevel {

        public final int netLevel;

        public NetworkLevel(int level) {
            this.netLevel = level;
        }
    }

    public static class MuteSyncStatus implements Serializable {


        /**
         * callIndex : 416809496
         * mediaList : [{"procId":5,"isMute":false},{"procId":3,"isMute":false},{"procId":0,"isMute":true},{"procId":4,"isMute":false},{"procId":6,"isMute":true},{"procId":1,"isMute":false},{"procId":2,"isMute":false},{"procId":7,"isMute":false}]
         */
        private int callIndex;
        /**
         * Stored without copying and null until set; both MuteSyncStatus and MediaListBean are
         * Serializable, which serializing a non-empty list requires.
         */
        private List<MediaListBean> mediaList;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public List<MediaListBean> getMediaList() {
            return mediaList;
        }

        public void setMediaList(List<MediaListBean> mediaList) {
            this.mediaList = mediaList;
        }

        public static class MediaListBean implements Serializable {
            /**
             * procId : 5
             * isMute : false
             */

            private int procId;
            /**
             * The field is named isMute while its accessors are isMute() and setMute, so under
             * JavaBeans naming the property is mute.
             */
            private boolean isMute;

            public int getProcId() {
                return procId;
            }

            public void setProcId(int procId) {
                this.procId = procId;
            }

            public boolean isMute() {
                return isMute;
            }

            public void setMute(boolean mute) {
                isMute = mute;
            }
        }
    }

    /**
     * Same procId and mute pair as MediaListBean, but with public fields, a constructor and no
     * Serializable; converting between the two means copying both values.
     */
    public static class MuteFlag {

        public int procId;
        public boolean isMute;

        public MuteFlag(int procId, boolean mute) {
            this.procId = procId;
            this.isMute = mute;
        }

        public int getProcId() {
            return procId;
        }

        public void setProcId(int procId) {
            this.procId = procId;
        }

        public boolean isMute() {
            return isMute;
        }

        public void setMute(boolean mute) {
            isMute = mute;
        }
    }

    /**
     * Call and live states as Strings. The two LIVE_ constants have names that differ from their
     * values, for example LIVE_STATE_CONNECTED is "CALL_STATE_LIVE_CONNECTED", so any matching
     * must use the value, with equals.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingState {
        /**
         * 会议状态空闲
         */
        String CALL_STATE_IDLE = "CALL_STATE_IDLE";
        /**
         * 会议状态正在处理
         */
        String CALL_STATE_PROCESSING = "CALL_STATE_PROCESSING";
        /**
         * 会议offering
         */
        String CALL_STATE_OFFERING = "CALL_STATE_OFFERING";
        /**
         * 会议的早起媒体
         */
        String CALL_STATE_EARLY_MEDIA = "CALL_STATE_EARLY_MEDIA";
        /**
         * 会议链接成功
         */
        String CALL_STATE_CONNECTED = "CALL_STATE_CONNECTED";
        /**
         * 会议断开
         */
        String CALL_STATE_DISCONNECTED = "CALL_STATE_DISCONNECTED";
        /**
         * 会议保持状态（Held）
         */
        String CALL_STATE_HELD = "CALL_STATE_HELD";
        /**
         * 会议保持状态（HOLD）
         */
        String CALL_STATE_HOLD = "CALL_STATE_HOLD";

        /**
         * 直播断开成功
         */
        String LIVE_STATE_DISCONNECTED = "CALL_STATE_LIVE_DISCONNECTED";
        /**
         * 直播链接成功
         */
        String LIVE_STATE_CONNECTED = "CALL_STATE_LIVE_CONNECTED";

    }
    /**
     * trans_mn is null unless assigned, and the three Strings in TransMnBean default to null;
     * every field is public and unchecked.
     */
    public static class MeetingNote implements Serializable {

        public TransMnBean trans_mn;

        public static class TransMnBean implements Serializable {

            public String meetingNote;
            public String transcription;
            public String recordPromoter;
        }
    }
    /**
     * Constant order matters because both lookups below work by position: CallMode_AudioVideo is 0
     * and CALL_MODE_EMERGENCY is 7, so reordering or inserting constants changes what every stored
     * index maps to.
     */
    public enum MeetingMode {
        CallMode_AudioVideo,
        CallMode_AudioOnly,
        CallMode_Observer,
        CallMode_Observed,
        CallMode_AV_Inactive,
        CallMode_Tel,
        CallMode_ContentOnly,
        CALL_MODE_EMERGENCY;

        /**
         * Scans values() for the constant whose ordinal equals index, which for 0 to 7 gives
         * values()[index]; for example, 2 returns CallMode_Observer. An index such as -1 or 8
         * matches nothing and returns CallMode_AudioVideo, so an unknown index looks the same as a
         * real 0.
         */
        public static MeetingMode getMeetingModeByIndex(int index) {
            MeetingMode values[] = MeetingMode.values();
            for (int i = 0; i < values.length; i++) {
                if (values[i].ordinal() == index) {
                    return values[i];
                }
            }
            return CallMode_AudioVideo;
        }

        /**
         * Looks the name up by array position. An out-of-range index throws
         * ArrayIndexOutOfBoundsException inside the try, the trace is printed, and the preset
         * "CallMode_AudioVideo" is returned. For example, 6 gives "CallMode_ContentOnly" and 9
         * gives "CallMode_AudioVideo". It returns the name String, not the constant.
         */
        public static String getNameByValue(int index) {
            String defaultStr = CallMode_AudioVideo.name();
            MeetingMode[] values = MeetingMode.values();
            try {
                defaultStr = values[index].name();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return defaultStr;
        }
    }

    /**
     * Direction as int 0 or 1; with SOURCE retention the annotation only names the values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingDirection {

        /**
         * 呼出会议
         */
        int OUTGOING = 0;
        /**
         * 呼入会议
         */
        int INCOMING = 1;
    }


    /**
     * Each value is an exact token that differs from its constant's name, so matching must use the
     * values with equals.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {
        String peopleVideo = "MeidaType_PeopleVideo";
        String conteentVideo = "MeidaType_ConteentVideo";
        String audio = "MeidaType_Audio";
        String audioSpeaker = "MeidaType_Speaker";
    }

    /**
     * Immutable pair of a layout String and an int array. The array reference is final but its
     * elements are not, and the constructor keeps the caller's array without copying.
     */
    public static class LiveVideoLayoutInfo {

        public final String requestLayout;
        public final int layoutType[];//1：录制  2：旁路

        public LiveVideoLayoutInfo(String requestLayout, int[] layoutType) {
            this.requestLayout = requestLayout;
            this.layoutType = layoutType;
        }

        /**
         * containsRecordLive tests for RECORD_LIVE (1); SUPERVISE (2) is the other value the array
         * can hold.
         */
        public static final int RECORD_LIVE = 1;
        public static final int SUPERVISE = 2;

        /**
         * Returns true as soon as any element equals RECORD_LIVE, so order and duplicates do not
         * matter: {2, 1} and {1, 1} give true, and {2} gives false. A null or empty array returns
         * false without scanning.
         */
        public boolean containsRecordLive() {
            if (layoutType == null || layoutType.length == 0) {
                return false;
            }
            for (int i = 0; i < layoutType.length; i++) {
                if (layoutType[i] == RECORD_LIVE) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Int layout modes 0 to 2; these are separate from LayoutInfosBean.layoutMode, which is a
     * String.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutMode {
        /**
         * 平铺模式
         */
        int COMMON = 0;
        /**
         * 自动轮询模式
         */
        int AUTO_POLLING = 1;
        /**
         * 手动轮询模式
         */
        int MANUAL_POLLING = 2;

    }

    /**
     * layoutInfos is typed as ArrayList rather than List, so callers must supply an ArrayList, and
     * it is null until set. participantsCount is set independently and not derived from the list
     * size, and hasContent and hasVideoContent are separate flags set independently.
     */
    public static class LayoutChanged {
        private ArrayList<SDKLayoutInfo> layoutInfos;
        /**
         * 参会真实人数
         */
        private int participantsCount;
        private boolean showContent;
        /**
         * 是否有内容流
         */
        private boolean hasContent;
        private boolean hasVideoContent;

        public ArrayList<SDKLayoutInfo> getLayoutInfos() {
            return layoutInfos;
        }

        public void setLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
            this.layoutInfos = layoutInfos;
        }

        public int getParticipantsCount() {
            return participantsCount;
        }

        public void setParticipantsCount(int participantsCount) {
            this.participantsCount = participantsCount;
        }

        public boolean isShowContent() {
            return showContent;
        }

        public void setShowContent(boolean showContent) {
            this.showContent = showContent;
        }

        public boolean isHasContent() {
            return hasContent;
        }

        public void setHasContent(boolean hasContent) {
            this.hasContent = hasContent;
        }

        public boolean isHasVideoContent() {
            return hasVideoContent;
        }

        public void setHasVideoContent(boolean hasVideoContent) {
            this.hasVideoContent = hasVideoContent;
        }
    }

    /**
     * Holds a type, uri and name as Strings and startTime as a long; all are unset until assigned,
     * and nothing here restricts the value of type.
     */
    public static class Information {

        private String type;
        private String uri;
        private String name;
        private long startTime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Pairs a callIndex with a CallInfo that is null until set; filling that CallInfo through
     * setCommonStr also fills its parsed fields.
     */
    public static class IncomingCall {
        private int callIndex;
        private CallInfo callInfo;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public CallInfo getCallInfo() {
            return callInfo;
        }

        public void setCallInfo(CallInfo callInfo) {
            this.callInfo = callInfo;
        }
    }

    /**
     * The list is public, stored without copying, and can also be replaced through setInoutNotify;
     * a null list is accepted.
     */
    public static class InOutReminder {
        public InOutReminder(List<InOutInfo> inoutNotify) {
            this.inoutNotify = inoutNotify;
        }

        public List<InOutInfo> inoutNotify;

        public List<InOutInfo> getInoutNotify() {
            return inoutNotify;
        }

        public void setInoutNotify(List<InOutInfo> inoutNotify) {
            this.inoutNotify = inoutNotify;
        }
    }

    /**
     * The constructor takes the three Strings in the order a, c, t, and each can be changed later
     * through its setter.
     */
    public static class InOutInfo {
        // Short keys as they appear in the reminder payload
        private String a;
        private String c;
        private String t;

        public InOutInfo(String a, String c, String t) {
            this.a = a;
            this.c = c;
            this.t = t;
        }

        public String getA() {
            return a;
        }

        public String getC() {
            return c;
        }

        public String getT() {
            return t;
        }

        public void setA(String a) {
            this.a = a;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setT(String t) {
            this.t = t;
        }
    }

    /**
     * Immutable: both fields are final and set once in the constructor.
     */
    public static class IMNotification {
        public final int callIndex;
        public final String im;

        public IMNotification(int callIndex, String im) {
            this.callIndex = callIndex;
            this.im = im;
        }
    }

    /**
     * onHold defaults to false, so a HoldInfo whose setter never ran reads as not on hold.
     */
    public static class HoldInfo {
        private int callIndex;
        private boolean onHold;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public boolean getOnHold() {
            return onHold;
        }

        public void setOnHold(boolean onHold) {
            this.onHold = onHold;
        }
    }

    /**
     * Entries of this type fill ConfMgmtStateChanged.groupInfoList; groupType is an int with no
     * constants defined here.
     */
    public static class GroupInfo {

        private String groupName;
        private boolean groupLeader;
        private int groupType;

        public String getGroupName() {
            return groupName;
        }

        public int getGroupType() {
            return groupType;
        }

        public boolean isGroupLeader() {
            return groupLeader;
        }

        public void setGroupLeader(boolean groupLeader) {
            this.groupLeader = groupLeader;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }
    }

    /**
     * The list is stored as given and is null until set; the field name is in upper case, and its
     * accessors are getGPU and setGPU.
     */
    public static class GpuInfoResult {

        /**
         * GPU : ["ARM","ARM Mali-G71 MP2"]
         */

        private List<String> GPU;

        public List<String> getGPU() {
            return GPU;
        }

        public void setGPU(List<String> GPU) {
            this.GPU = GPU;
        }

    }

    //双流触发状态
    public static class DualStreamStateChanged {
        /**
         * callIndex : 1
         * dualStreamMode : 0
         * dualStreamReason : st1_local_receiving_dual
         * dualStreamState : 0
         * dualStreamType : 0
         */

        private int callIndex;
        /**
         * Mode, state and type are ints with no constants defined here, while the reason is a
         * String; all default to zero or null until set.
         */
        private int dualStreamMode;
        private String dualStreamReason;
        private int dualStreamState;
        private int dualStreamType;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public int getDualStreamMode() {
            return dualStreamMode;
        }

        public void setDualStreamMode(int dualStreamMode) {
            this.dualStreamMode = dualStreamMode;
        }

        public String getDualStreamReason() {
            return dualStreamReason;
        }

        public void setDualStreamReason(String dualStreamReason) {
            this.dualStreamReason = dualStreamReason;
        }

        public int getDualStreamState() {
            return dualStreamState;
        }

        public void setDualStreamState(int dualStreamState) {
            this.dualStreamState = dualStreamState;
        }

        public int getDualStreamType() {
            return dualStreamType;
        }

        public void setDualStreamType(int dualStreamType) {
            this.dualStreamType = dualStreamType;
        }
    }

    /**
     * Public and null until assigned, so calling contains on it needs a null check first or it
     * throws NullPointerException.
     */
    public static class DisabledFeature {

        /**
         * disableFeatures : ["FeatureAnnotation"]
         */

        public List<String> disableFeatures;

    }
    /**
     * secStatus is an int with no constants here and defaults to 0, so a fresh instance cannot be
     * told apart from one explicitly set to 0.
     */
    public static class CryptoV2Token implements Serializable {

        private String secToken;
        private int secStatus;

        public String getSecToken() {
            return secToken;
        }

        public void setSecToken(String secToken) {
            this.secToken = secToken;
        }

        public int getSecStatus() {
            return secStatus;
        }

        public void setSecStatus(int secStatus) {
            this.secStatus = secStatus;
        }
    }

    /**
     * Same shape as CryptoV2Token, a String and an int code, both unset until their setters run.
     */
    public static class CryptoV2LoginKey implements Serializable {

        private String secLoginToken;
        private int secLoginCode;

        public String getSecLoginToken() {
            return secLoginToken;
        }

        public void setSecLoginToken(String secLoginToken) {
            this.secLoginToken = secLoginToken;
        }

        public int getSecLoginCode() {
            return secLoginCode;
        }

        public void setSecLoginCode(int secLoginCode) {
            this.secLoginCode = secLoginCode;
        }
    }
    /**
     * res and enableV1Crypto default to false and secStatus to 0 until the setters run.
     */
    public static class CryptoInitResult implements Serializable {

        private boolean res;
        private String ssToken;
        private int secStatus;
        private boolean enableV1Crypto;

        public boolean isRes() {
            return res;
        }

        public void setRes(boolean res) {
            this.res = res;
        }

        public String getSsToken() {
            return ssToken;
        }

        public void setSsToken(String ssToken) {
            this.ssToken = ssToken;
        }

        public int getSecStatus() {
            return secStatus;
        }

        public void setSecStatus(int secStatus) {
            this.secStatus = secStatus;
        }

        public boolean isEnableV1Crypto() {
            return enableV1Crypto;
        }

        public void setEnableV1Crypto(boolean enableV1Crypto) {
            this.enableV1Crypto = enableV1Crypto;
        }
    }
    public static class ConfProperty {
        /**
         * onlyOwnerInvite : false
         * shareChatContentPermission : 3
         * audioWatermark : false
         */
        //会议邀请权限
        private boolean onlyOwnerInvite;
        //分享卡片内容权限
        private int shareChatContentPermission;
        //是否音频水印
        private boolean audioWatermark;

        /**
         * A boxed Boolean rather than boolean, so it is null when never set. The getter returns
         * that null, and unboxing it into a boolean throws NullPointerException.
         */
        private Boolean forbidScreenshotAndRecording;

        /**
         * manageSubtitle and confRoomOwnerList are public, so they can be changed without setters;
         * confRoomOwnerList is one String with no accessors.
         */
        public boolean manageSubtitle;
        //会议室管理员列表
        public String confRoomOwnerList;
        private boolean enableContentLive;
        private boolean enableContentLiveOnHold;
        private boolean disableVirtualBackground;
        //是否禁止协同白板翻页
        private boolean forbidTurnPage;
        /**
         * SigCommonInfo.SigCommonPropery also has a forceVideoOn field; the two are independent,
         * and nothing here keeps them in agreement.
         */
        private boolean forceVideoOn;

        public boolean isForceVideoOn() {
            return forceVideoOn;
        }

        public void setForceVideoOn(boolean forceVideoOn) {
            this.forceVideoOn = forceVideoOn;
        }

        public boolean isDisableVirtualBackground() {
            return disableVirtualBackground;
        }

        public void setDisableVirtualBackground(boolean disableVirtualBackground) {
            this.disableVirtualBackground = disableVirtualBackground;
        }

        public boolean isForbidTurnPage() {
            return forbidTurnPage;
        }

        public void setForbidTurnPage(boolean forbidTurnPage) {
            this.forbidTurnPage = forbidTurnPage;
        }

        public boolean isEnableContentLiveOnHold() {
            return enableContentLiveOnHold;
        }

        public void setEnableContentLiveOnHold(boolean enableContentLiveOnHold) {
            this.enableContentLiveOnHold = enableContentLiveOnHold;
        }

        public boolean isEnableContentLive() {
            return enableContentLive;
        }

        public void setEnableContentLive(boolean enableContentLive) {
            this.enableContentLive = enableContentLive;
        }

        public boolean isManageSubtitle() {
            return manageSubtitle;
        }

        public void setManageSubtitle(boolean manageSubtitle) {
            this.manageSubtitle = manageSubtitle;
        }

        public Boolean getForbidScreenshotAndRecording() {
            return forbidScreenshotAndRecording;
        }

        public void setForbidScreenshotAndRecording(Boolean forbidScreenshotAndRecording) {
            this.forbidScreenshotAndRecording = forbidScreenshotAndRecording;
        }

        public boolean isOnlyOwnerInvite() {
            return onlyOwnerInvite;
        }

        public void setOnlyOwnerInvite(boolean onlyOwnerInvite) {
            this.onlyOwnerInvite = onlyOwnerInvite;
        }

        public int getShareChatContentPermission() {
            return shareChatContentPermission;
        }

        public void setShareChatContentPermission(int shareChatContentPermission) {
            this.shareChatContentPermission = shareChatContentPermission;
        }

        public boolean isAudioWatermark() {
            return audioWatermark;
        }

        public void setAudioWatermark(boolean audioWatermark) {
            this.audioWatermark = audioWatermark;
        }
    }

    /**
     * Mixes private fields with public ones such as confRole and the IsDisabled flags; for the
     * public ones, a direct write and the setter change the same field.
     */
    public static class ConfMgmtStateChanged {
        private int callIndex;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public String getConferenceMode() {
            return conferenceMode;
        }

        public void setConferenceMode(String conferenceMode) {
            this.conferenceMode = conferenceMode;
        }

        public String getChairmanUri() {
            return chairmanUri;
        }

        public void setChairmanUri(String chairmanUri) {
            this.chairmanUri = chairmanUri;
        }

        private String conferenceMode;
        private String chairmanUri;

        /**
         * isChairmanMode is both a public field and the name of its getter, while the setter is
         * setChairmanMode; all three reach the same boolean.
         */
        public boolean isChairmanMode() {
            return isChairmanMode;
        }

        public void setChairmanMode(boolean chairmanMode) {
            isChairmanMode = chairmanMode;
        }

        /**
         * Despite the is prefix, this returns a String, not a boolean, and it is null when never
         * set.
         */
        public String isMuteSpeaker() {
            return isMuteSpeaker;
        }

        public void setMuteSpeaker(String muteSpeaker) {
            isMuteSpeaker = muteSpeaker;
        }

        private String isMuteSpeaker;
        private String operation;
        /**
         * Kept as raw text; nothing in this class parses it, unlike CallInfo.setCommonStr.
         */
        private String commonJson;
        public int confRole;
        public boolean contentIsDisabled;
        public boolean pictureIsDisabled;
        public boolean muteIsDisabled;
        public boolean feccIsDisabled;
        public boolean whiteboardIsDisabled;
        public boolean recordIsDisabled;
        public boolean isChairmanMode;
        /**
         * Null until set and stored without copying, so changes to the caller's list show through
         * getGroupInfoList.
         */
        private List<GroupInfo> groupInfoList;
        private boolean annotationIsDisabled;

        public boolean isAnnotationIsDisabled() {
            return annotationIsDisabled;
        }

        public void setAnnotationIsDisabled(boolean annotationIsDisabled) {
            this.annotationIsDisabled = annotationIsDisabled;
        }

        public List<GroupInfo> getGroupInfoList() {
            return groupInfoList;
        }

        public void setGroupInfoList(List<GroupInfo> groupInfoList) {
            this.groupInfoList = groupInfoList;
        }

        public String getCommonJson() {
            return commonJson;
        }

        public void setCommonJson(String commonJson) {
            this.commonJson = commonJson;
        }

        public int getConfRole() {
            return confRole;
        }

        public void setConfRole(int confRole) {
            this.confRole = confRole;
        }


        public boolean isContentIsDisabled() {
            return contentIsDisabled;
        }

        public void setContentIsDisabled(boolean contentIsDisabled) {
            this.contentIsDisabled = contentIsDisabled;
        }


        public boolean isPictureIsDisabled() {
            return pictureIsDisabled;
        }

        /**
         * The parameter is named videoIsDisabled, but the value goes into pictureIsDisabled.
         */
        public void setPictureIsDisabled(boolean videoIsDisabled) {
            this.pictureIsDisabled = videoIsDisabled;
        }


        public boolean isMuteIsDisabled() {
            return muteIsDisabled;
        }

        public void setMuteIsDisabled(boolean muteIsDisabled) {
            this.muteIsDisabled = muteIsDisabled;
        }

        public boolean isFeccIsDisabled() {
            return feccIsDisabled;
        }

        public void setFeccIsDisabled(boolean feccIsDisabled) {
            this.feccIsDisabled = feccIsDisabled;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;

        }

        public boolean isWhiteboardIsDisabled() {
            return whiteboardIsDisabled;
        }

        public void setWhiteboardIsDisabled(boolean whiteboardIsDisabled) {
            this.whiteboardIsDisabled = whiteboardIsDisabled;
        }

        public boolean isRecordIsDisabled() {
            return recordIsDisabled;
        }

        public void setRecordIsDisabled(boolean recordIsDisabled) {
            this.recordIsDisabled = recordIsDisabled;
        }
    }
    /**
     * isSuccess is read by getIsSuccess and defaults to false. callMode is a String here, while
     * CallReplace holds a MeetingMode.
     */
    public static class CalleeStateInfo {
        private boolean isSuccess;
        private String callMode;
        private String remoteURI;
        private String reason;

        public String getCallMode() {
            return callMode;
        }

        public boolean getIsSuccess() {
            return isSuccess;
        }

        public String getReason() {
            return reason;
        }

        public String getRemoteURI() {
            return remoteURI;
        }

        public void setCallMode(String callMode) {
            this.callMode = callMode;
        }

        public void setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRemoteURI(String remoteURI) {
            this.remoteURI = remoteURI;
        }
    }

    public static class CalleeStateChanged {
        /**
         * The field named remoteURI holds a whole CalleeStateInfo, so the callee's URI String is
         * reached through getRemoteURI().getRemoteURI(); the field is null until set.
         */
        private CalleeStateInfo remoteURI;
        private int callIndex;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public CalleeStateInfo getRemoteURI() {
            return remoteURI;
        }

        public void setRemoteURI(CalleeStateInfo remoteURI) {
            this.remoteURI = remoteURI;
        }
    }

    public static class CallStateChanged {
        private int callIndex;
        private String state;
        private String reason;
        private String vcnumber;
        private String meetingId;
        private String remoteURI;
        /**
         * Stored raw; setting it here derives nothing, unlike CallInfo.setCommonStr.
         */
        private String commonStr;

        public int getCallIndex() {
            return callIndex;
        }

        public String getCommonStr() {
            return commonStr;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public String getReason() {
            return reason;
        }

        public String getRemoteURI() {
            return remoteURI;
        }

        public String getState() {
            return state;
        }

        public String getVcnumber() {
            return vcnumber;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public void setCommonStr(String commonStr) {
            this.commonStr = commonStr;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRemoteURI(String remoteURI) {
            this.remoteURI = remoteURI;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setVcnumber(String vcnumber) {
            this.vcnumber = vcnumber;
        }
    }

    public static class CallReplace {
        private int callIndex;
        private int oldCallIndex;
        private String meetingId;
        private String vcnumber;
        /**
         * Typed as MeetingMode, unlike the String callMode in CallInfo and CalleeStateInfo, so
         * converting between them needs MeetingMode.valueOf or one of its index helpers.
         */
        private MeetingMode callMode;

        public MeetingMode getCallMode() {
            return callMode;
        }

        public String getCommonStr() {
            return commonStr;
        }

        private String commonStr;
        private String remoteUri;

        public String getRemoteUri() {
            return remoteUri;
        }

        public void setRemoteUri(String remoteUri) {
            this.remoteUri = remoteUri;
        }

        public int getCallIndex() {
            return callIndex;
        }

        public int getOldCallIndex() {
            return oldCallIndex;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public String getVcnumber() {
            return vcnumber;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public void setOldCallIndex(int oldCallIndex) {
            this.oldCallIndex = oldCallIndex;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public void setVcnumber(String vcnumber) {
            this.vcnumber = vcnumber;
        }

        public void setCallMode(MeetingMode callMode) {
            this.callMode = callMode;
        }

        public void setCommonStr(String commonStr) {
            this.commonStr = commonStr;
        }
    }

    public static class CallModeChanged {
        /**
         * The field is meetingMode but its accessors are getCallMode and setCallMode; reason is
         * null until set.
         */
        private MeetingMode meetingMode;

        public MeetingMode getCallMode() {
            return meetingMode;
        }

        private String reason;

        public void setCallMode(MeetingMode callMode) {
            this.meetingMode = callMode;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }
    }

    public static class CallInformation {

        /**
         * information is a raw String declared after its accessors, and nothing parses it here.
         */
        private int callIndex;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }

        private String information;


    }

    /**
     * Most fields are plain Strings, but setCommonStr also overwrites displayNum, confUri,
     * confName, confMsgId and puri from the parsed text, so the order of setter calls decides
     * which values survive.
     */
    public static class CallInfo {
        /**
         * puri : {"code":1405,"reason":"kicked by chairman"}
         * remoteDeviceType : TEL_DEVICE
         * remoteNumber : 101
         * disconnectReason : kicked by chairman
         * callState : CALL_STATE_DISCONNECTED
         */
        private String remoteDeviceType;
        private String remoteNumber;
        private String disconnectReason;
        private String remoteURI;
        private String puri;
        private String callState;
        private String confMsgId;
        private String callMode;
        private String commonStr;
        private String groupvc;
        private String displayNum;
        private String triggerBy;
        private String confName;
        private String confUri;

        public String getCallMode() {
            return callMode;
        }

        public void setCallMode(String callMode) {
            this.callMode = callMode;
        }

        public String getDisplayNum() {
            return displayNum;
        }

        public void setDisplayNum(String displayNum) {
            this.displayNum = displayNum;
        }

        public String getRemoteName() {
            return remoteName;
        }

        public void setRemoteName(String remoteName) {
            this.remoteName = remoteName;
        }

        private String remoteName;

        private String peerType;

        public String getRemoteDeviceType() {
            return remoteDeviceType;
        }

        public String getRemoteNumber() {
            return remoteNumber;
        }

        public String getDisconnectReason() {
            return disconnectReason;
        }

        public String getRemoteURI() {
            return remoteURI;
        }

        public String getPuri() {
            return puri;
        }

        public String getCallState() {
            return callState;
        }

        public void setRemoteDeviceType(String remoteDeviceType) {
            this.remoteDeviceType = remoteDeviceType;
        }

        public void setRemoteNumber(String remoteNumber) {
            this.remoteNumber = remoteNumber;
        }

        public void setDisconnectReason(String disconnectReason) {
            this.disconnectReason = disconnectReason;
        }

        public void setRemoteURI(String remoteURI) {
            this.remoteURI = remoteURI;
        }

        /**
         * A later setCommonStr whose parsed commonKey yields an object replaces this value, and a
         * later setPuri replaces the parsed one.
         */
        public void setPuri(String puri) {
            this.puri = puri;
        }

        public void setCallState(String callState) {
            this.callState = callState;
        }

        public String getAppend() {
            return append;
        }

        public void setAppend(String append) {
            this.append = append;
        }

        public String getPeerType() {
            return peerType;
        }

        public void setPeerType(String peerType) {
            this.peerType = peerType;
        }

        private String append;

        public String getCommonStr() {
            return commonStr;
        }

        /**
         * Stores the raw text first, then unpacks it in three nested parses. For example, a
         * commonStr whose displayNum is "A" and whose inviterConfInfo string holds confName "N"
         * leaves displayNum "A", confName "N" and confUri null, while confMsgId and puri stay
         * unchanged when extraInfo is absent.
         */
        public void setCommonStr(String commonStr) {
            this.commonStr = commonStr;

            // TextUtils.isEmpty is true for both null and an empty string, so such input is stored
            // as given and leaves every derived field unchanged.
            if (!TextUtils.isEmpty(commonStr)) {
                CommonStrJson commonStrJson = JsonUtil.toObject(commonStr,
                        CommonStrJson.class);
                // If the outer parse yields null, none of the derived fields are touched.
                if (commonStrJson != null) {
                    // Copies displayNum even when the parsed value is null, so a commonStr without
                    // it clears a displayNum set earlier.
                    this.setDisplayNum(commonStrJson.displayNum);

                    // inviterConfInfo is itself a JSON string inside the outer JSON, so it is
                    // parsed a second time. confUri and confName change only when that parse
                    // yields an object, and then each is set even if null.
                    InviterConfJson inviterConfJson = JsonUtil.toObject(commonStrJson.inviterConfInfo, InviterConfJson.class);
                    if (inviterConfJson != null) {
                        this.setConfUri(inviterConfJson.confUri);
                        this.setConfName(inviterConfJson.confName);
                    }

                    // extraInfo nests two levels: its commonKey is another JSON string, which
                    // supplies confMsgId from extraInfoMsgId and also supplies puri. A missing
                    // level at either step leaves both unchanged.
                    ExtraInfoJson extraInfoJson = JsonUtil.toObject(commonStrJson.extraInfo, ExtraInfoJson.class);
                    if (extraInfoJson != null) {
                        CommonKeyJson commonKeyJson = JsonUtil.toObject(extraInfoJson.commonKey, CommonKeyJson.class);
                        if (commonKeyJson != null) {
                            this.setConfMsgId(commonKeyJson.extraInfoMsgId);
                            this.setPuri(commonKeyJson.puri);
                        }
                    }
                }

            }
        }

        public String getConfMsgId() {
            return confMsgId;
        }

        public void setConfMsgId(String confMsgId) {
            this.confMsgId = confMsgId;
        }

        public String getGroupvc() {
            return groupvc;
        }

        public void setGroupvc(String groupvc) {
            this.groupvc = groupvc;
        }

        public String getTriggerBy() {
            return triggerBy;
        }

        public void setTriggerBy(String triggerBy) {
            this.triggerBy = triggerBy;
        }

        public String getConfUri() {
            return confUri;
        }

        public void setConfUri(String confUri) {
            this.confUri = confUri;
        }

        public String getConfName() {
            return confName;
        }

        public void setConfName(String confName) {
            this.confName = confName;
        }


        /**
         * setCommonStr reads the private fields of these parse targets directly, which Java allows
         * within the enclosing class.
         */
        public static class CommonKeyJson {
            private String puri;
            private String uri;
            private String extraInfoMsgId;
        }

        public static class ExtraInfoJson {
            private String commonKey;
        }

        public static class InviterConfJson {
            private String confName;
            private String confUri;
        }

        /**
         * Only CommonStrJson has accessors, and only for displayNum. inviterConfInfo and extraInfo
         * are Strings holding JSON, not nested objects, so setCommonStr parses each of them
         * separately.
         */
        public static class CommonStrJson {
            private String displayNum;
            private String inviterConfInfo;
            private String extraInfo;

            public String getDisplayNum() {
                return displayNum;
            }

            public void setDisplayNum(String displayNum) {
                this.displayNum = displayNum;
            }
        }
    }

    /**
     * Immutable: both fields are final, and the constructor's errorStr parameter is stored in the
     * field named exception.
     */
    public static class CallException {
        public final int callIndex;
        public final String exception;

        public CallException(int callIndex, String errorStr) {
            this.callIndex = callIndex;
            this.exception = errorStr;
        }
    }

    public static class AnnotationStateChanged {
        private String state;
        private String globalReason;
        private String reason;
        private String annotationReason;
        private int callIndex;
        private String url;
        /**
         * Read by isStart() and written by setStart, so under JavaBeans naming the property is
         * start; it defaults to false. state is a String, so compare it with AnnotationState
         * values using equals.
         */
        private boolean isStart;

        public String getAnnotationReason() {
            return annotationReason;
        }

        public void setAnnotationReason(String annotationReason) {
            this.annotationReason = annotationReason;
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getGlobalReason() {
            return globalReason;
        }

        public void setGlobalReason(String globalReason) {
            this.globalReason = globalReason;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isStart() {
            return isStart;
        }

        public void setStart(boolean start) {
            isStart = start;
        }
    }

    /**
     * Annotation states as String constants; with SOURCE retention, only the inlined Strings
     * remain after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnnotationState {
        String ANNOTATION_STATE_IDLE = "ANNOTATION_STATE_IDLE";
        String ANNOTATION_STATE_UNKNOWN = "ANNOTATION_STATE_UNKNOWN";
        String ANNOTATION_STATE_OFFERING = "ANNOTATION_STATE_OFFERING";
        String ANNOTATION_STATE_SENDING = "ANNOTATION_STATE_SENDING";
    }
    public static class AiChangeBean implements Serializable {

        /**
         * type : 2
         * body : {"mmsSubtitle":0,"onlineTranscriptionStatus":1}
         */

        public int type;
        /**
         * Public and null until assigned, so reading mmsSubtitle or onlineTranscriptionStatus
         * through it needs a null check; BodyBean is Serializable like its outer class.
         */
        public BodyBean body;

        public static class BodyBean implements Serializable {
            /**
             * mmsSubtitle : 0
             * onlineTranscriptionStatus : 1
             */

            public int mmsSubtitle;
            public int onlineTranscriptionStatus;
        }
    }

    /**
     * The constructor sets public, non-final fields, so code that receives an APIError can still
     * change code and message.
     */
    public static class APIError {
        public int code;
        public String message;

        public APIError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
