/*
 * One roster delta: added and changed entries as BulkRoster, removed members as strings, plus a
 * participant total. rosterType defaults to 1, and the lists start empty rather than null.
 */
package com.valvirex.sdk.otf.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议人员快照信息
 */
public class BulkRosterWrapper {
    /**
     * 快照类型
     */
    public int rosterType = 1;
    /**
     * 当前会议中的所有与会人员的数量
     */
    public int totalEpNum;
    /**
     * 本次会议快照结果新增的与会人员集合
     */
    public List<BulkRoster> addRosters = new ArrayList<>();
    /**
     * 本次会议快照结果修改的与会人员集合
     */
    public List<BulkRoster> changeRosters = new ArrayList<>();

    /**
     * 本次会话快照结果删除的与会人员的 ep 列表
     */
    public List<String> deleteRosters = new ArrayList<>();

    public int sessionId;

}
