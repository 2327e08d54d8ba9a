/*
 * Models a selection of invitees split into two lists: devices identified by IPC-style ids, and
 * users with contact and call details. MemberInviteSelect holds one UserSelectedDTO, which holds
 * the ipcs and users lists. Every level is a plain getter/setter holder with no checks, so any
 * list or string not supplied stays null and the int fields stay 0. Nothing here merges, filters
 * or deduplicates the two lists.
 */
package io.jalrovik.rtc.model.http;

import java.io.Serializable;
import java.util.List;

public class MemberInviteSelect implements Serializable {

    /**
     * Null until setUserSelected is called or a deserializer fills it, so readers must check it
     * before reaching the lists.
     */
    private UserSelectedDTO userSelected;

    public UserSelectedDTO getUserSelected() {
        return userSelected;
    }

    public void setUserSelected(UserSelectedDTO userSelected) {
        this.userSelected = userSelected;
    }

    public static class UserSelectedDTO implements Serializable {
        /**
         * getIpcs returns this list itself, so callers that add or remove entries change the
         * selection held here.
         */
        private List<IpcsDTO> ipcs;

        public List<IpcsDTO> getIpcs() {
            return ipcs;
        }

        public void setIpcs(List<IpcsDTO> ipcs) {
            this.ipcs = ipcs;
        }

        public List<UsersDTO> getUsers() {
            return users;
        }

        public void setUsers(List<UsersDTO> users) {
            this.users = users;
        }

        /**
         * Declared after its accessors; declaration order does not change how the getter and
         * setter above reach it.
         */
        private List<UsersDTO> users;

        /**
         * Carries the same seven string ids as IpcFormListData, but as Serializable with no Parcel
         * support, so converting between the two means copying field by field.
         */
        public static class IpcsDTO implements Serializable {

            private String deviceID;
            private String displayName;
            private String enterpriseID;
            private String extPlatformID;
            private String platformID;
            private String playbackID;
            private String shuttleID;

            public String getDeviceID() {
                return deviceID;
            }

            public String getDisplayName() {
                return displayName;
            }

            public String getEnterpriseID() {
                return enterpriseID;
            }

            public String getExtPlatformID() {
                return extPlatformID;
            }

            public String getPlatformID() {
                return platformID;
            }

            public String getPlaybackID() {
                return playbackID;
            }

            public String getShuttleID() {
                return shuttleID;
            }

            public void setDeviceID(String deviceID) {
                this.deviceID = deviceID;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setEnterpriseID(String enterpriseID) {
                this.enterpriseID = enterpriseID;
            }

            public void setExtPlatformID(String extPlatformID) {
                this.extPlatformID = extPlatformID;
            }

            public void setPlatformID(String platformID) {
                this.platformID = platformID;
            }

            public void setPlaybackID(String playbackID) {
                this.playbackID = playbackID;
            }

            public void setShuttleID(String shuttleID) {
                this.shuttleID = shuttleID;
            }
        }

        /**
         * Mixes string contact fields with two int fields, clientType and type; no code here gives
         * their values meaning or checks their range.
         */
        public static class UsersDTO implements Serializable {

            private String avatar;
            private String callNum;
            private String callUri;
            private String ccode;
            /**
             * A primitive int, so an absent value reads as 0 rather than null and cannot be told
             * apart from an explicit 0.
             */
            private int clientType;
            private String email;
            private String id;
            private String name;
            private String namePinyin;
            private String number;
            private String phone;
            private int type;

            public String getAvatar() {
                return avatar;
            }

            public String getCallNum() {
                return callNum;
            }

            public String getCallUri() {
                return callUri;
            }

            public String getCcode() {
                return ccode;
            }

            public int getClientType() {
                return clientType;
            }

            public String getEmail() {
                return email;
            }

            /**
             * The id is a String here, so comparing it with other ids needs equals, not ==.
             */
            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * namePinyin is stored separately from name and never derived from it here, so callers
             * must set both.
             */
            public String getNamePinyin() {
                return namePinyin;
            }

            public String getNumber() {
                return number;
            }

            public String getPhone() {
                return phone;
            }

            public int getType() {
                return type;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setCallNum(String callNum) {
                this.callNum = callNum;
            }

            public void setCallUri(String callUri) {
                this.callUri = callUri;
            }

            public void setCcode(String ccode) {
                this.ccode = ccode;
            }

            public void setClientType(int clientType) {
                this.clientType = clientType;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNamePinyin(String namePinyin) {
                this.namePinyin = namePinyin;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
