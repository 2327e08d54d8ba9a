/*
 * One directory member as stored (ContactNumber table). Its id is the id of its ContactRelation row (member id + department id + client type), so deleting the relation deletes the member; memberId is the member's own id.
 */
package com.jalrovik.base.xyapp.database.entity;

import java.util.List;
import java.io.Serializable;

/**
 * Holds one member's contact data as flat fields and builds it from two io.jalrovik.rtc contact
 * models through static converters. Both converters join the member id, the department or group
 * id, and the client type into id, and keep the plain member id in memberId. The directory
 * converter also copies version, department name and id, pinyin initials and expiration time, and
 * turns null input into an empty object. The group converter leaves those fields at their defaults
 * and needs non-null input.
 */
public class ContactNumber implements Serializable {
    /**
     * Composite key text, not a number: member id "u7", department 12 and client type 1 give
     * "u7121".
     */
    private String id;
    /**
     * The same member listed under two departments gets two ids but one memberId.
     */
    private String memberId;
    private String name;
    private String namePinyin;
    private String phone;
    private int type;
    private String avatar;
    private String email;
    private String number;
    private int version;
    private int clientType;
    /**
     * Stays 0 for rows built from a group member, because the group id only goes into id.
     */
    private int departmentId;
    private String departmentName;
    /**
     * Neither converter sets it, so converted rows hold 0.
     */
    private int isDevice;
    private String callUri;
    private String namePinyinFl;
    private String cCode;
    private String position;
    private String hide;
    private String callNum;
    /**
     * Set only by the directory converter; rows built from a group member hold 0.
     */
    private long expirationTime;
    /**
     * Filled from the model's order value through an int cast, so a value outside the int range
     * does not keep its value.
     */
    private int orderId;
    /**
     * Typed as a list of Department, not ContactNumber; neither converter fills it, so converted
     * rows hold null.
     */
    private List<Department> childList;
    /**
     * Separate from childList and not set by the converters, so converted rows hold false.
     */
    private boolean hasChrilden;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getIsDevice() {
        return isDevice;
    }

    public void setIsDevice(int isDevice) {
        this.isDevice = isDevice;
    }

    public String getCallUri() {
        return callUri;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public String getNamePinyinFl() {
        return namePinyinFl;
    }

    public void setNamePinyinFl(String namePinyinFl) {
        this.namePinyinFl = namePinyinFl;
    }

    public String getCCode() {
        return cCode;
    }

    public void setCCode(String cCode) {
        this.cCode = cCode;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public String getCallNum() {
        return callNum;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public List<Department> getChildList() {
        return childList;
    }

    public void setChildList(List<Department> childList) {
        this.childList = childList;
    }

    public boolean isHasChrilden() {
        return hasChrilden;
    }

    public void setHasChrilden(boolean hasChrilden) {
        this.hasChrilden = hasChrilden;
    }
    /**
     * Maps a directory member to its stored row; the id is built like the id of the member's
     * ContactRelation (see ContactRelation.convertDepartmentsMumber2ContactRelation).
     */
    public static ContactNumber convertDepartmentsMumber2ContactNumber(io.jalrovik.rtc.model.contact.DepartmentsMumber info) {
        // A new object is returned even for null input, so callers never get null; in that case
        // its strings are null and its numbers 0.
        ContactNumber number = new ContactNumber();
        if (info != null) {
            // A String plus numbers concatenates from left to right, so the two numbers are
            // appended as digits, not added; a null member id would appear as the text null.
            number.id = info.getId() + info.getDepartmentId() + info.getClientType();
            number.memberId = info.getId();
            number.name = info.getName();
            number.namePinyin = info.getNamePinyin();
            number.namePinyinFl = info.getNamePinyinFl();
            number.phone = info.getPhone();
            number.type = info.getType();
            number.avatar = info.getAvatar();
            number.email = info.getEmail();
            number.number = info.getNumber();
            // version, namePinyinFl, departmentId, departmentName and expirationTime are copied
            // only here, not in the group converter.
            number.version = info.getVersion();
            number.clientType = info.getClientType();
            number.departmentId = info.getDepartmentId();
            number.departmentName = info.getDepartmentName();
            number.callUri = info.getCallUri();
            number.cCode = info.getCCode();
            number.position = info.getPosition();
            number.hide = info.getHide();
            number.callNum = info.getCallNum();
            number.expirationTime = info.getExpirationTime();
            number.orderId = (int) info.getOrder();
        }
        return number;
    }

    /**
     * Maps a group member to its stored row; the id is built like the id of the member's
     * ContactRelation (see ContactRelation.convertGroupMumber2ContactRelation).
     */
    public static ContactNumber convertGroupMumber2ContactNumber(io.jalrovik.rtc.model.contact.GroupMember info) {
        // There is no null check here, so null input throws at the first getter call.
        ContactNumber number = new ContactNumber();
        // The group id takes the place of the department id: member "u7", group 3 and client type
        // 2 give "u732".
        number.id = info.getId() + info.getGroupId() + info.getClientType();
        number.memberId = info.getId();
        number.name = info.getName();
        number.namePinyin = info.getNamePinyin();
        number.phone = info.getPhone();
        number.type = info.getType();
        number.avatar = info.getAvatar();
        number.email = info.getEmail();
        number.number = info.getNumber();
        number.clientType = info.getClientType();
        number.callUri = info.getCallUri();
        number.cCode = info.getCCode();
        number.position = info.getPosition();
        number.hide = info.getHide();
        number.callNum = info.getCallNum();
        // orderId goes through the same int cast as in the directory converter.
        number.orderId = (int) info.getOrder();
        return number;
    }
}
