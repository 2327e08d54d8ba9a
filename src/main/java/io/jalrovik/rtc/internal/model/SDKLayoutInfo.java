/*
 * One cell of a layout change from the media engine: the participant, its stream and media state,
 * and the render resource it is drawn into.
 */
package io.jalrovik.rtc.internal.model;

import io.jalrovik.rtc.model.meeting.LayoutResource;

public class SDKLayoutInfo {
    private int sessionId;
    private long participantId;
    private String dataSourceID;
    private int feccOri;
    private int videoWidth;
    private int videoHeight;
    private boolean activeSpeaker;
    private boolean audioMute;
    private boolean videoMute;
    private boolean audioOnly;
    private boolean content;
    private int oriWidth;
    private int oriHeight;
    private String remoteID;
    private String remoteName;
    private String remoteType;
    private String remotePhone;
    private String remoteAlias;
    private String remotePicture;
    private String layoutVideoState;
    private String videoMuteReason;
    private boolean annotationEnable;
    private LayoutResource uiResource;

    public int getSessionId() {
        return sessionId;
    }

    public long getParticipantId() {
        return participantId;
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    public int getFeccOri() {
        return feccOri;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public boolean isActiveSpeaker() {
        return activeSpeaker;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public boolean isContent() {
        return content;
    }

    public int getOriWidth() {
        return oriWidth;
    }

    public int getOriHeight() {
        return oriHeight;
    }

    public String getRemoteID() {
        return remoteID;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public String getRemotePhone() {
        return remotePhone;
    }

    public String getRemoteAlias() {
        return remoteAlias;
    }

    public String getRemotePicture() {
        return remotePicture;
    }

    public String getLayoutVideoState() {
        return layoutVideoState;
    }

    public String getVideoMuteReason() {
        return videoMuteReason;
    }

    public boolean isAnnotationEnable() {
        return annotationEnable;
    }

    public LayoutResource getUiResource() {
        return uiResource;
    }
}
