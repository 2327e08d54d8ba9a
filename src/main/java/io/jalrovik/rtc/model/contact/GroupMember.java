/*
 * One member row of an enterprise contact group.
 */
package io.jalrovik.rtc.model.contact;

import java.io.Serializable;

/**
 * Holds one member of a contact group as plain fields read and written through accessors, with no
 * logic of its own. It implements Serializable, so a member can be written with Java
 * serialization; every field is a String, an int or a long. groupId is a String, the same type as
 * AllDepartments.GroupsBean.id, so matching the two needs equals rather than ==.
 */
public class GroupMember implements Serializable {
    private String id;
    private String groupId;
    private String name;
    private String namePinyin;
    private String phone;
    private String email;
    private String number;
    private int clientType;
    private int type;
    private String avatar;
    private String callUri;
    private String cCode;
    private String position;
    private String hide;
    private String callNum;
    /**
     * order has a getter but no setter here, so it stays 0 unless something outside these
     * accessors writes the field.
     */
    private long order;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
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

    public String getCallUri() {
        return callUri;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    /**
     * cCode is read through getCCode and written through setcCode at the end of the class; both
     * methods use this same field.
     */
    public String getCCode() {
        return cCode;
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

    public long getOrder() {
        return order;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }
}
