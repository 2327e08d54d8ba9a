/*
 * The enterprise contact structure as the contact screens hold it: the flat department list (each
 * with its level and parent), the groups and the cloud meeting rooms.
 */
package io.jalrovik.rtc.model.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds the contact structure in one object that is filled through setters. The three lists are
 * kept as given, so they are null until set and callers share them. DepartmentsBean is the only
 * nested type that is Parcelable, so a single department can pass between Android components, and
 * it keeps its Parcel read order in step with its write order. Departments and groups each build a
 * prefixed key, so both can be tagged in one namespace without their ids colliding. version has a
 * setter but no getter in this class.
 */
public class AllDepartments {
    private List<DepartmentsBean> departments;
    private List<GroupsBean> groups;
    private List<CloudMeetingRoom> meetingRooms;
    private int version;

    public List<DepartmentsBean> getDepartments() {
        return departments;
    }

    public void setDepartments(List<DepartmentsBean> departments) {
        this.departments = departments;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public List<CloudMeetingRoom> getMeetingRooms() {
        return meetingRooms;
    }

    public void setMeetingRooms(List<CloudMeetingRoom> meetingRooms) {
        this.meetingRooms = meetingRooms;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * One department: its id, its parent (pid) and depth (level), its name and sort order.
     */
    public static class DepartmentsBean implements Parcelable {
        private long id;
        private long pid;
        private int level;
        private String name;
        private int order;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getPid() {
            return pid;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        /** A key unique among departments and groups, used as the tag of the department's page. */
        public String buildUnionKey() {
            // For id 42 this gives "department_42", which can never equal a group key such as
            // "group_42" because the prefixes differ.
            return "department_" + id;
        }

        /**
         * Declared explicitly because the Parcel constructor below would otherwise leave the class
         * without a no-argument constructor; NetDepartmentStruct creates beans with it while
         * flattening the tree.
         */
        public DepartmentsBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: id, pid, level, name, order. A Parcel
         * holds no field names, so swapping the order on either side shifts values into the wrong
         * fields.
         */
        protected DepartmentsBean(Parcel in) {
            id = in.readLong();
            pid = in.readLong();
            level = in.readInt();
            name = in.readString();
            order = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(pid);
            dest.writeInt(level);
            dest.writeString(name);
            dest.writeInt(order);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the bean holds no file descriptors.
            return 0;
        }

        /**
         * Android looks up this public static CREATOR field to rebuild beans and bean arrays from
         * a Parcel.
         */
        public static final Creator<DepartmentsBean> CREATOR = new Creator<DepartmentsBean>() {
            @Override
            public DepartmentsBean createFromParcel(Parcel in) {
                return new DepartmentsBean(in);
            }

            @Override
            public DepartmentsBean[] newArray(int size) {
                // The slots of the returned array start as null.
                return new DepartmentsBean[size];
            }
        };
    }

    /**
     * One contact group: its id, name and whether it is shown and may be called.
     */
    public static class GroupsBean {
        private String id;
        private String name;
        private boolean visible;
        private boolean callable;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isCallable() {
            return callable;
        }

        public void setCallable(boolean callable) {
            this.callable = callable;
        }

        /** A key unique among departments and groups, used as the tag of the group's page. */
        public String buildUnionKey() {
            // For id "7" this gives "group_7"; string concatenation turns a null id into
            // "group_null", so all groups without an id share one key.
            return "group_" + id;
        }
    }

    /**
     * One cloud meeting room open to the user's department.
     */
    public static class CloudMeetingRoom {
        private String id;
        private String displayName;
        private String meetingNumber;
        private String nameCode;
        private int deptId;
        private String deptName;
        private int contacts;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public int getContacts() {
            return contacts;
        }

        public void setContacts(int contacts) {
            this.contacts = contacts;
        }
    }
}
