/*
 * Carries a meeting-control update as public fields. These are the operation, the chairman,
 * speaker and microphone mute switches as on/off strings, a set of disable flags, group
 * membership, rename details, the conference mode and a sync URL. Nothing is validated on
 * assignment. toString nests each GroupInfo's and the RenameInfo's own toString, giving one log
 * line with the full state.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.List;

public class MeetingCtrlInfo implements Serializable {

    public int meetingIndex;
    /**
     * 操作类型 接入，离会 dial hangup
     */
    public String operation;
    /**
     * 群组主持人
     */
    public String chairmanUri;
    /**
     * 操作 on 和 off
     */
    public String muteSpk;
    /**
     * 操作 on 和 off
     */
    public String muteMic;

    public boolean disableWhiteboard; //禁止白板翻页

    public boolean disableContent;

    public boolean disablePicture;

    public boolean disableFecc; //禁止远摄

    public boolean disableMic;  //true关闭麦克风  false打开麦克风

    public int confRole;

    public boolean disableRecord; //是否禁止录屏

    public boolean disableAnnotation; //通话共享 禁正批注 true禁止  false允许

    /**
     * May be null. toString then prints null instead of failing, but callers that iterate the list
     * need their own check.
     */
    public List<GroupInfo> groupInfos;

    public RenameInfo renameInfo;

    public String conferenceMode;

    public String syncCallUrl; //记录虚拟会场

    /**
     * One group membership entry: groupType uses the codes noted beside it, and groupLeader marks
     * whether this participant leads that group.
     */
    public static class GroupInfo implements Serializable {
        public int groupType;//1未组队 2单人组 3多人组
        public String groupName;
        public boolean groupLeader;//是否为该组的组长

        @Override
        public String toString() {
            return "GroupInfo{" +
                    "groupType=" + groupType +
                    ", groupName='" + groupName + '\'' +
                    ", groupLeader=" + groupLeader +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MeetingCtrlInfo{" +
                "meetingIndex=" + meetingIndex +
                ", operation='" + operation + '\'' +
                ", chairmanUri='" + chairmanUri + '\'' +
                ", muteSpk='" + muteSpk + '\'' +
                ", muteMic='" + muteMic + '\'' +
                ", disableWhiteboard=" + disableWhiteboard +
                ", disableContent=" + disableContent +
                ", disablePicture=" + disablePicture +
                ", disableFecc=" + disableFecc +
                ", disableMic=" + disableMic +
                ", disableRecord=" + disableRecord +
                ", disableAnnotation=" + disableAnnotation +
                ", groupInfos=" + groupInfos +
                ", renameInfo=" + renameInfo +
                ", conferenceMode='" + conferenceMode + '\'' +
                ", syncCallUrl='" + syncCallUrl + '\'' +
                '}';
    }
}
