/*
 * Carries one pose-change message for a participant, with a sequence number, a call URI and a list
 * of face positions, as a Serializable bean whose public fields and accessors reach the same
 * values.
 */
package io.jalrovik.rtc.model.meeting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AIParam implements Serializable{
    /**
     * This pins the Gson key to participantId, so renaming the Java field leaves the JSON name
     * unchanged; the other fields use their field names as keys.
     */
    @SerializedName("participantId")
    public long participantId;//声音来源
    public int type;//姿态变化类型
    public int seq;//消息序号
    public String callUri;
    public List<FacePosition> positionVec;

    public String getCallUri() {
        return callUri;
    }

    public long getParticipantId() {
        return participantId;
    }

    public List<FacePosition> getPositionVec() {
        return positionVec;
    }

    public int getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setPositionVec(List<FacePosition> positionVec) {
        this.positionVec = positionVec;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * positionVec is printed through List.toString, which shows each FacePosition's own toString.
     */
    @Override
    public String toString() {
        return "AIParam{" +
                "participantId=" + participantId +
                ", type=" + type +
                ", seq=" + seq +
                ", callUri='" + callUri + '\'' +
                ", positionVec=" + positionVec +
                '}';
    }
}
