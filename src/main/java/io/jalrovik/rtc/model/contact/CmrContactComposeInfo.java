/*
 * The favourite contacts of the user: how many may be followed, and the followed members,
 * devices and meeting rooms.
 */
package io.jalrovik.rtc.model.contact;

import java.util.List;

public class CmrContactComposeInfo {
    public DataInfo data;


    public static class DataInfo {
        public int followLimit;
        public List<MemberInfo> member;

        /**
         * One followed entry; followMemberType is 0 for a member, 1 for a device, 2 for a meeting
         * room.
         */
        public static class MemberInfo {
            public String id;
            public String name;
            public String namePinyin;
            public String avatar;
            public String phone;
            public String number;
            public String callUri;
            public int clientType;
            public int type;
            public long expirationTime;
            public int followMemberType;
            public String meetingNumber;
            public String departments;
            public String state;

            /** The member or device as a contact-list member. */
            public DepartmentsMumber toDepartmentsMember() {
                DepartmentsMumber member = new DepartmentsMumber();
                member.setId(id);
                member.setName(name);
                member.setNamePinyin(namePinyin);
                member.setAvatar(avatar);
                member.setPhone(phone);
                member.setNumber(number);
                member.setCallUri(callUri);
                member.setClientType(clientType);
                member.setType(type);
                member.setExpirationTime(expirationTime);
                member.setMemberType(followMemberType);
                return member;
            }
        }
    }
}
