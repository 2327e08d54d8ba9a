/*
 * Models one page of group members: the outer object holds a status string and a DataEntity, which
 * carries the paging counters and the list of ContentEntity rows for that page. Every class is a
 * Serializable bean whose setters store references directly and whose getters hand them back, so
 * nothing is validated, copied or derived here. The only behavior is
 * ContentEntity.transform2GroupMember, which builds a GroupMember from a subset of a row's fields.
 */
package io.jalrovik.rtc.model.contact;

import java.io.Serializable;
import java.util.List;

/**
 * Both fields stay null until set, so a caller reaching the rows needs two null checks: first
 * getData, then getContent.
 */
public class NetGroupMembers implements Serializable {

    private DataEntity data;
    /**
     * Kept as a raw string and never interpreted by this class.
     */
    private String status;

    public DataEntity getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Paging values are plain ints that read as 0 when never set. No check ties pageIndex to
     * totalPage or the content size to pageSize, so a list of 20 rows with pageSize 10 is stored
     * as is.
     */
    public static class DataEntity implements Serializable {

        private int pageIndex;
        private int totalPage;
        private int pageSize;
        /**
         * Stores the caller's list itself, so later edits to that list show through getContent;
         * null until setContent runs.
         */
        private List<ContentEntity> content;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public List<ContentEntity> getContent() {
            return content;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setContent(List<ContentEntity> content) {
            this.content = content;
        }

        /**
         * One member row. Flag-like values such as isFriend, hasDeal and hide are kept as strings
         * rather than booleans, and the numeric fields read as 0 until set.
         */
        public static class ContentEntity implements Serializable {

            private String groupId;
            private String confNumber;
            private String number;
            private String name;
            private String namePinyin;
            private String phone;
            private String departments;
            private String avatar;
            private String parentDeptPath;
            private String email;
            /**
             * Separate from cCode further down: each has its own getter and setter, and only cCode
             * is copied into GroupMember.
             */
            private String ccode;
            /**
             * A long sort value kept apart from top and topOrder; none of the three is copied by
             * transform2GroupMember.
             */
            private long order;
            private String isFriend;
            private String hasDeal;
            private int clientType;
            private int departmentId;
            private String position;
            private int type;
            private String hide;
            private String id;
            private String callUri;
            private String enterpriseId;
            private String cCode;
            private String callNum;
            /**
             * Independent of the single departmentId field; no code here keeps the two consistent.
             */
            private List<Integer> departmentIds;
            private String deviceSn;

            /**
             * Like topOrder, set and read only through its accessors and not passed on by
             * transform2GroupMember.
             */
            private long top;

            public void setTop(long top) {
                this.top = top;
            }

            /**
             * The int argument widens into the long topOrder field declared just below, and
             * getTopOrder returns it as a long.
             */
            public void setTopOrder(int topOrder) {
                this.topOrder = topOrder;
            }

            /**
             *topOrder 排序
             */
            private long topOrder;

            public String getGroupId() {
                return groupId;
            }

            public String getConfNumber() {
                return confNumber;
            }

            public String getNumber() {
                return number;
            }

            public String getName() {
                return name;
            }

            public String getNamePinyin() {
                return namePinyin;
            }

            public String getPhone() {
                return phone;
            }

            public String getDepartments() {
                return departments;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getParentDeptPath() {
                return parentDeptPath;
            }

            public String getEmail() {
                return email;
            }

            public String getCcode() {
                return ccode;
            }

            public long getOrder() {
                return order;
            }

            public String getIsFriend() {
                return isFriend;
            }

            public String getHasDeal() {
                return hasDeal;
            }

            public int getClientType() {
                return clientType;
            }

            public long getTop() {
                return top;
            }

            public long getTopOrder() {
                return topOrder;
            }

            public int getDepartmentId() {
                return departmentId;
            }

            public String getPosition() {
                return position;
            }

            public int getType() {
                return type;
            }

            public String getHide() {
                return hide;
            }

            public String getId() {
                return id;
            }

            public String getCallUri() {
                return callUri;
            }

            public String getEnterpriseId() {
                return enterpriseId;
            }

            /**
             * Accessor for cCode; the similar getCcode above returns the separate ccode field.
             */
            public String getcCode() {
                return cCode;
            }

            public String getCallNum() {
                return callNum;
            }

            public List<Integer> getDepartmentIds() {
                return departmentIds;
            }

            public String getDeviceSn() {
                return deviceSn;
            }

            public void setDeviceSn(String deviceSn) {
                this.deviceSn = deviceSn;
            }
            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setConfNumber(String confNumber) {
                this.confNumber = confNumber;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNamePinyin(String namePinyin) {
                this.namePinyin = namePinyin;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setDepartments(String departments) {
                this.departments = departments;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setParentDeptPath(String parentDeptPath) {
                this.parentDeptPath = parentDeptPath;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setCcode(String ccode) {
                this.ccode = ccode;
            }

            public void setOrder(long order) {
                this.order = order;
            }

            public void setIsFriend(String isFriend) {
                this.isFriend = isFriend;
            }

            public void setHasDeal(String hasDeal) {
                this.hasDeal = hasDeal;
            }

            public void setClientType(int clientType) {
                this.clientType = clientType;
            }

            public void setDepartmentId(int departmentId) {
                this.departmentId = departmentId;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setHide(String hide) {
                this.hide = hide;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCallUri(String callUri) {
                this.callUri = callUri;
            }

            public void setEnterpriseId(String enterpriseId) {
                this.enterpriseId = enterpriseId;
            }

            public void setcCode(String cCode) {
                this.cCode = cCode;
            }

            public void setCallNum(String callNum) {
                this.callNum = callNum;
            }

            public void setDepartmentIds(List<Integer> departmentIds) {
                this.departmentIds = departmentIds;
            }

            /**
             * Creates a new GroupMember on every call, so the result is never null, and copies 15
             * fields into it: email, phone, namePinyin, number, clientType, groupId, name, avatar,
             * id, type, callUri, cCode, position, hide and callNum. confNumber, departments,
             * parentDeptPath, ccode, order, isFriend, hasDeal, departmentId, departmentIds,
             * enterpriseId, deviceSn, top and topOrder are not set on the result.
             */
            public GroupMember transform2GroupMember() {
                GroupMember groupMember = new GroupMember();
                groupMember.setEmail(email);
                groupMember.setPhone(phone);
                groupMember.setNamePinyin(namePinyin);
                groupMember.setNumber(number);
                groupMember.setClientType(clientType);
                groupMember.setGroupId(groupId);
                groupMember.setName(name);
                groupMember.setAvatar(avatar);
                groupMember.setId(id);
                groupMember.setType(type);
                groupMember.setCallUri(callUri);
                // Reads cCode; ccode is never consulted here.
                groupMember.setcCode(cCode);
                groupMember.setPosition(position);
                groupMember.setHide(hide);
                groupMember.setCallNum(callNum);
                return groupMember;
            }
        }
    }
}
