/*
 * Turns a department member or a group member into one relation row and keeps that row as a plain
 * bean. The two static converters fill the same fields. The department path writes fields directly
 * and sets type 1. The group path uses the setters and sets type 0.
 */
package com.jalrovik.base.xyapp.database.entity;

import io.jalrovik.rtc.model.contact.GroupMember;

public class ContactRelation {
    private String id;
    private String dgid;
    private int type;
    private String contactId;
    private int orderId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDgid() {
        return dgid;
    }

    public void setDgid(String dgid) {
        this.dgid = dgid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "ContactRelation{" +
                "id='" + id + '\'' +
                ", dgid='" + dgid + '\'' +
                ", type=" + type +
                ", contactId='" + contactId + '\'' +
                ", orderId=" + orderId +
                '}';
    }

    /**
     * 部门成员转换为数据库的关系实体
     */
    public static ContactRelation convertDepartmentsMumber2ContactRelation(io.jalrovik.rtc.model.contact.DepartmentsMumber info) {
        ContactRelation relation = new ContactRelation();
        // When info is null, no exception is thrown: the result has null strings and zero for type
        // and orderId.
        if (info != null) {
            //这里还是存在主键重复的可能
            relation.id = info.getId() + info.getDepartmentId() + info.getClientType();
            relation.dgid = info.getDepartmentId() + "";
            relation.type = 1;
            relation.contactId = info.getId();
            // The long order is narrowed to int, so only its low 32 bits are kept. An order of 5
            // stays 5.
            relation.orderId = (int) info.getOrder();
        }
        return relation;
    }

    /**
     * 群组成员转换为数据库的关系实体
     */
    public static ContactRelation convertGroupMumber2ContactRelation(GroupMember info) {
        // There is no null check here, unlike the department converter, so info must not be null.
        ContactRelation relation = new ContactRelation();
        relation.setDgid(info.getGroupId());
        relation.setContactId(info.getId());
        relation.setId(info.getId() + info.getGroupId() + info.getClientType());
        relation.setType(0);
        //GroupMember的Order是整型的
        relation.setOrderId((int) info.getOrder());
        return relation;
    }
}
