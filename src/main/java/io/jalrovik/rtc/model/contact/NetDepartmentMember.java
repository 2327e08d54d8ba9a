/*
 * One page of department members (or contact search results).
 */
package io.jalrovik.rtc.model.contact;

import java.util.List;

/**
 * Wraps one page of member rows under data. DataEntity carries the paging numbers and the rows,
 * and each ContentEntity turns itself into a DepartmentsMumber through transformToMember. No field
 * here has a setter, so the objects are filled without these accessors and only read afterwards.
 */
public class NetDepartmentMember {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int pageIndex;
        private int pageSize;
        private int totalPage;
        /**
         * Has no default value, so it is null when the reply carries no rows; check it before
         * iterating.
         */
        private List<ContentEntity> content;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ContentEntity> getContent() {
            return content;
        }

        /**
         * One member row as the server sends it.
         */
        public static class ContentEntity {
            private String id;
            private int departmentId;
            private String departmentName;
            private String name;
            private String namePinyin;
            private String namePinyinFl;
            private String phone;
            private String email;
            private String number;
            private int type;
            private int clientType;
            private String avatar;
            private String callUri;
            private String cCode;
            private String position;
            private String hide;
            private String callNum;
            private long order;
            private long expirationTime;


            /** The row as a contact-list member. */
            public DepartmentsMumber transformToMember() {
                // Builds a new DepartmentsMumber on each call and copies every field one to one,
                // so changing the returned member leaves this row unchanged. Unlike
                // MemberInfo.toDepartmentsMember, it also sets the department id and name, email,
                // namePinyinFl, cCode, position, hide, callNum and order, and it sets no member
                // type.
                DepartmentsMumber member = new DepartmentsMumber();
                member.setId(id);
                member.setDepartmentId(departmentId);
                member.setDepartmentName(departmentName);
                member.setName(name);
                member.setNamePinyin(namePinyin);
                member.setNamePinyinFl(namePinyinFl);
                member.setPhone(phone);
                member.setEmail(email);
                member.setNumber(number);
                member.setType(type);
                member.setClientType(clientType);
                member.setAvatar(avatar);
                member.setCallUri(callUri);
                member.setCCode(cCode);
                member.setPosition(position);
                member.setHide(hide);
                member.setCallNum(callNum);
                member.setOrder(order);
                member.setExpirationTime(expirationTime);
                return member;
            }
        }
    }
}
