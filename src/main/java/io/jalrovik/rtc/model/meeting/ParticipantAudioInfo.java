/*
 * Plain public-field record of one participant's uri, id and audio energy.
 */
package io.jalrovik.rtc.model.meeting;

public class ParticipantAudioInfo {
    public String callUri; // 成员呼叫uri
    public int energy; // 音量能量值
    public long participantId; // 成员索引id
}
