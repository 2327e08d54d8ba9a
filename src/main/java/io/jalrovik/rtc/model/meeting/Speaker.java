/*
 * Holds one speaker reading: identity fields (call URI, participant id, display name and an
 * optional external user id) plus an energyAverage level. The constructor fills four fields.
 * extUserId is not a constructor argument, so it stays null until setExtUserId runs. Every field
 * stays mutable through setters, and the class is Serializable.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class Speaker implements Serializable {

    private String callUri;

    private String extUserId;

    /**
     * Stored exactly as given; no range or sign is enforced here.
     */
    private int energyAverage;

    private long participantId;

    private String displayName;

    /**
     * extUserId is left null here; set it separately when it is known.
     */
    public Speaker(String callUri, int energyAverage, long participantId, String displayName) {
        this.callUri = callUri;
        this.energyAverage = energyAverage;
        this.participantId = participantId;
        this.displayName = displayName;
    }

    public String getCallUri() {
        return callUri;
    }

    public String getExtUserId() {
        return extUserId;
    }

    public int getEnergyAverage() {
        return energyAverage;
    }

    public long getParticipantId() {
        return participantId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public void setExtUserId(String extUserId) {
        this.extUserId = extUserId;
    }

    public void setEnergyAverage(int energyAverage) {
        this.energyAverage = energyAverage;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * extUserId prints as null when setExtUserId was never called.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("Speaker{")
                .append("callUri='").append(callUri).append('\'')
                .append(", extUserId='").append(extUserId).append('\'')
                .append(", energyAverage=").append(energyAverage)
                .append(", participantId=").append(participantId)
                .append(", displayName='").append(displayName).append('\'')
                .append('}').toString();
    }
}
