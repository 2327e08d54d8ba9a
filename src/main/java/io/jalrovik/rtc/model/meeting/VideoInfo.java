/*
 * Stores the description of one remote participant's video entry: identity strings, mute and
 * speaker flags, int sizes, and four optional positions (video or audio, portrait or landscape).
 * Every field is public and also has a plain getter and setter, so reading the field and calling
 * the accessor always give the same value, and either path may write it. Nothing is validated or
 * derived; the class only keeps what its caller sets. The class and its nested position types are
 * Serializable, so a whole instance, positions included, can go through Java serialization.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and bytes written before such a change then fail to deserialize
 * with InvalidClassException.
 */
public class VideoInfo implements Serializable {


    /**
     * A long, the same type as VideoStreamInfo's participantId, so values from the two classes
     * compare directly; it is 0 until set.
     */
    public long participantId;
    /**
     * The string fields start as null and nothing here supplies a default, so code that reads them
     * must handle null.
     */
    public String remoteID;
    public String remoteUri;
    public String remoteName;
    public String remoteAvatar;
    public String bgAvatar;
    public String screenId;
    public String remoteNumber;
    public String videoMuteReason;
    public String dataSourceID;
    public String videoState;
    public String remoteType;

    public String unityLayoutMode;

    /**
     * The int fields start at 0 and are stored exactly as given, with no range check, so zero or
     * negative sizes pass through unchanged.
     */
    public int feccOri;
    public int flag;
    public int oriHeight;
    public int oriWidth;
    public int sessionId;
    public int videoHeight;
    public int videoWidth;

    /**
     * Each boolean field shares its name with an isX() getter, and its setter drops the "is"
     * (isAudioMute is written by setAudioMute(true) and read by isAudioMute()). Java keeps fields
     * and methods in separate namespaces, so the shared name compiles. All start false.
     */
    public boolean isAudioOnly;
    public boolean isAudioMute;
    public boolean isVideoMute;
    public boolean isActiveSpeaker;
    public boolean isAnnotationEnable;
    public boolean isContent;

    public String extUserId;

    /**
     * The four position objects stay null until their setters run, so reading
     * getVideoLandscapePosition().x before setVideoLandscapePosition throws NullPointerException.
     * The setters keep the passed object itself, so later edits to that object show through this
     * VideoInfo.
     */
    public VideoPortraitPosition videoPortraitPosition;
    public VideoLandscapePosition videoLandscapePosition;
    public AudioPortraitPosition audioPortraitPosition;
    public AudioLandscapePosition audioLandscapePosition;

    public int renderWnd;

    public long getParticipantId() {
        return participantId;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getRemoteAvatar() {
        return remoteAvatar;
    }

    public String getBgAvatar() {
        return bgAvatar;
    }

    public String getScreenId() {
        return screenId;
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    public String getVideoState() {
        return videoState;
    }

    public String getUnityLayoutMode() {
        return unityLayoutMode;
    }

    public boolean isAudioOnly() {
        return isAudioOnly;
    }

    public boolean isAudioMute() {
        return isAudioMute;
    }

    public boolean isVideoMute() {
        return isVideoMute;
    }

    public boolean isActiveSpeaker() {
        return isActiveSpeaker;
    }

    public boolean isAnnotationEnable() {
        return isAnnotationEnable;
    }


    public VideoPortraitPosition getVideoPortraitPosition() {
        return videoPortraitPosition;
    }

    public void setVideoPortraitPosition(VideoPortraitPosition videoPortraitPosition) {
        this.videoPortraitPosition = videoPortraitPosition;
    }

    public VideoLandscapePosition getVideoLandscapePosition() {
        return videoLandscapePosition;
    }

    public void setVideoLandscapePosition(VideoLandscapePosition videoLandscapePosition) {
        this.videoLandscapePosition = videoLandscapePosition;
    }

    public AudioPortraitPosition getAudioPortraitPosition() {
        return audioPortraitPosition;
    }

    public void setAudioPortraitPosition(AudioPortraitPosition audioPortraitPosition) {
        this.audioPortraitPosition = audioPortraitPosition;
    }

    public AudioLandscapePosition getAudioLandscapePosition() {
        return audioLandscapePosition;
    }

    public void setAudioLandscapePosition(AudioLandscapePosition audioLandscapePosition) {
        this.audioLandscapePosition = audioLandscapePosition;
    }

    public String getRemoteID() {
        return remoteID;
    }

    public void setRemoteID(String remoteID) {
        this.remoteID = remoteID;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setRemoteAvatar(String remoteAvatar) {
        this.remoteAvatar = remoteAvatar;
    }

    public void setBgAvatar(String bgAvatar) {
        this.bgAvatar = bgAvatar;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    public void setVideoState(String videoState) {
        this.videoState = videoState;
    }

    public void setUnityLayoutMode(String unityLayoutMode) {
        this.unityLayoutMode = unityLayoutMode;
    }

    public void setAudioOnly(boolean audioOnly) {
        isAudioOnly = audioOnly;
    }

    public void setAudioMute(boolean audioMute) {
        isAudioMute = audioMute;
    }

    public void setVideoMute(boolean videoMute) {
        isVideoMute = videoMute;
    }

    public void setActiveSpeaker(boolean activeSpeaker) {
        isActiveSpeaker = activeSpeaker;
    }

    public void setAnnotationEnable(boolean annotationEnable) {
        isAnnotationEnable = annotationEnable;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getOriHeight() {
        return oriHeight;
    }

    public void setOriHeight(int oriHeight) {
        this.oriHeight = oriHeight;
    }

    public int getOriWidth() {
        return oriWidth;
    }

    public void setOriWidth(int oriWidth) {
        this.oriWidth = oriWidth;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getRenderWnd() {
        return renderWnd;
    }

    public void setRenderWnd(int renderWnd) {
        this.renderWnd = renderWnd;
    }

    public int getFeccOri() {
        return feccOri;
    }

    public void setFeccOri(int feccOri) {
        this.feccOri = feccOri;
    }

    public boolean isContent() {
        return isContent;
    }

    public void setContent(boolean content) {
        isContent = content;
    }

    public String getVideoMuteReason() {
        return videoMuteReason;
    }

    public void setVideoMuteReason(String videoMuteReason) {
        this.videoMuteReason = videoMuteReason;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    public String getExtUserId() {
        return extUserId;
    }

    public void setExtUserId(String extUserId) {
        this.extUserId = extUserId;
    }

    /**
     * Builds a one-line dump by string concatenation, so a null string prints as 'null' inside its
     * quotes and an unset position prints as null. For example, with only remoteName "A" set the
     * output holds remoteName='A', remoteUri='null', feccOri=0. participantId, isAudioOnly and
     * extUserId are not printed, and the label reads remoteId while the field is remoteID.
     */
    @Override
    public String toString() {
        return "VideoInfo{" +
                "remoteId='" + remoteID + '\'' +
                ", remoteUri='" + remoteUri + '\'' +
                ", remoteName='" + remoteName + '\'' +
                ", remoteAvatar='" + remoteAvatar + '\'' +
                ", bgAvatar='" + bgAvatar + '\'' +
                ", screenId='" + screenId + '\'' +
                ", remoteNumber='" + remoteNumber + '\'' +
                ", videoMuteReason='" + videoMuteReason + '\'' +
                ", dataSourceID='" + dataSourceID + '\'' +
                ", videoState='" + videoState + '\'' +
                ", remoteType='" + remoteType + '\'' +
                ", unityLayoutMode='" + unityLayoutMode + '\'' +
                ", feccOri=" + feccOri +
                ", flag=" + flag +
                ", oriHeight=" + oriHeight +
                ", oriWidth=" + oriWidth +
                ", sessionId=" + sessionId +
                ", videoHeight=" + videoHeight +
                ", videoWidth=" + videoWidth +
                ", isAudioMute=" + isAudioMute +
                ", isVideoMute=" + isVideoMute +
                ", isActiveSpeaker=" + isActiveSpeaker +
                ", isAnnotationEnable=" + isAnnotationEnable +
                ", isContent=" + isContent +
                ", renderWnd=" + renderWnd +
                ", videoPortraitPosition=" + videoPortraitPosition +
                ", videoLandscapePosition=" + videoLandscapePosition +
                ", audioPortraitPosition=" + audioPortraitPosition +
                ", audioLandscapePosition=" + audioLandscapePosition +
                '}';
    }

    /**
     * Five floats, all 0.0f until assigned. Its toString is what VideoInfo.toString prints for
     * videoPortraitPosition, e.g. VideoPortraitPosition{height=0.0, width=0.0, x=0.0, y=0.0,
     * z=0.0} when nothing is set. It must stay Serializable because VideoInfo holds it in a
     * non-transient field, and Java serialization throws NotSerializableException on such a field
     * whose object is not Serializable.
     */
    public static class VideoPortraitPosition implements Serializable {

        public float height;
        public float width;
        public float x;
        public float y;
        public float z;

        @Override
        public String toString() {
            return "VideoPortraitPosition{" +
                    "height=" + height +
                    ", width=" + width +
                    ", x=" + x +
                    ", y=" + y +
                    ", z=" + z +
                    '}';
        }
    }

    /**
     * Same five float fields as VideoPortraitPosition, but as a separate type it cannot be passed
     * where the portrait type is expected, so the two slots cannot be swapped by mistake.
     */
    public static class VideoLandscapePosition implements Serializable {

        public float height;
        public float width;
        public float x;
        public float y;
        public float z;

        @Override
        public String toString() {
            return "VideoLandscapePosition{" +
                    "height=" + height +
                    ", width=" + width +
                    ", x=" + x +
                    ", y=" + y +
                    ", z=" + z +
                    '}';
        }
    }

    /**
     * Same shape as the video position types and held in audioPortraitPosition; in a VideoInfo
     * dump its toString label is the only thing that tells the four apart.
     */
    public static class AudioPortraitPosition implements Serializable {

        public float height;
        public float width;
        public float x;
        public float y;
        public float z;

        @Override
        public String toString() {
            return "AudioPortraitPosition{" +
                    "height=" + height +
                    ", width=" + width +
                    ", x=" + x +
                    ", y=" + y +
                    ", z=" + z +
                    '}';
        }
    }

    /**
     * Last of the four identically shaped position types; a field added to one is not added to the
     * others, so such a change must be repeated in each to keep them alike.
     */
    public static class AudioLandscapePosition implements Serializable {

        public float height;
        public float width;
        public float x;
        public float y;
        public float z;

        @Override
        public String toString() {
            return "AudioLandscapePosition{" +
                    "height=" + height +
                    ", width=" + width +
                    ", x=" + x +
                    ", y=" + y +
                    ", z=" + z +
                    '}';
        }
    }

}
