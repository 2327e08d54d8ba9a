/*
 * One cloud meeting room the user may use (DbAvailableCMR table), with the selection marks of the picker.
 */
package com.jalrovik.base.xyapp.database.entity;

import java.io.Serializable;

/**
 * Plain holder with a getter and setter for each field; no method derives, checks or links values,
 * so whatever a caller sets is stored as given.
 */
public class DbAvailableCMR implements Serializable {
    /**
     * The class does not override equals, so two objects with the same cmrId are still different
     * objects to Java equality.
     */
    private String cmrId;
    private int contacts;
    /**
     * deptId and deptName are set separately; nothing here keeps them in step.
     */
    private int deptId;
    private String deptName;
    private String displayName;
    private String meetingNumber;
    private String nameCode;
    /**
     * Free text rather than a fixed set of states; no value is checked here.
     */
    private String onlineState;
    /**
     * select and lastSelected are independent flags: setting one never changes the other, so both
     * can be true or both false.
     */
    private boolean select;
    private boolean lastSelected;

    public String getCmrId() {
        return cmrId;
    }

    public void setCmrId(String cmrId) {
        this.cmrId = cmrId;
    }

    public int getContacts() {
        return contacts;
    }

    public void setContacts(int contacts) {
        this.contacts = contacts;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public String getNameCode() {
        return nameCode;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isLastSelected() {
        return lastSelected;
    }

    public void setLastSelected(boolean lastSelected) {
        this.lastSelected = lastSelected;
    }
}
