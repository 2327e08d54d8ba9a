/*
 * One undoable whiteboard operation of one user (callUri): its type and the records it touched.
 * Edits (type 8) keep the records before and after the edit, so undo and redo can swap them.
 */
package com.jalrovik.whiteboard;

import java.util.ArrayList;
import java.util.List;

public class OperateInfo {
    public int operateType;
    public List<XyLineRecord> xyLineRecordList;
    public List<XyLineRecord> beforeEditList;
    public List<XyLineRecord> afterEditList;
    public String callUri;

    public OperateInfo(int operateType, XyLineRecord xyLineRecord, String callUri) {
        this.operateType = operateType;
        this.xyLineRecordList = new ArrayList<>();
        this.xyLineRecordList.add(xyLineRecord);
        this.callUri = callUri;
    }

    public OperateInfo(int operateType, List<XyLineRecord> xyLineRecordList, String callUri) {
        this.operateType = operateType;
        this.xyLineRecordList = xyLineRecordList;
        this.callUri = callUri;
    }

    public OperateInfo(int operateType, List<XyLineRecord> beforeEditList, List<XyLineRecord> afterEditList, String callUri) {
        this.operateType = operateType;
        this.beforeEditList = beforeEditList;
        this.afterEditList = afterEditList;
        this.callUri = callUri;
    }
}
