/*
 * Pairs a participant id with an audio energy level; the setter stores any int without clamping it
 * to the documented range.
 */
package io.jalrovik.rtc.model.meeting;

public class AudioMeter {
    private long participantId;
    private int energy; //0-11  0:null 1:...11:very large

    public int getEnergy() {
        return energy;
    }

    public long getParticipantId() {
        return participantId;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }
}
