/*
 * Reply of the department structure request: a status ("1001" when the user left the enterprise)
 * and the data, whose departments come as a tree.
 */
package io.jalrovik.rtc.model.contact;

import java.util.ArrayList;
import java.util.List;

public class NetDepartmentStruct {
    private String status;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String enterpriseId;
        private String displayOrder;
        private String isHidePhone;
        private String isFilterRule;
        private List<DepartmentNode> departments;
        private List<AllDepartments.GroupsBean> groups;
        private List<AllDepartments.CloudMeetingRoom> meetingRooms;

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public String getDisplayOrder() {
            return displayOrder;
        }

        public String getIsHidePhone() {
            return isHidePhone;
        }

        public String getIsFilterRule() {
            return isFilterRule;
        }

        public List<DepartmentNode> getDepartments() {
            return departments;
        }

        public List<AllDepartments.GroupsBean> getGroups() {
            return groups;
        }

        public List<AllDepartments.CloudMeetingRoom> getMeetingRooms() {
            return meetingRooms;
        }

        /** The whole tree as a flat list; the roots are at level 0 with parent 0. */
        public List<AllDepartments.DepartmentsBean> buildDepartments() {
            return buildDepartments(0, 0);
        }

        /**
         * The tree as a flat list, parents before their children: the roots get the given level
         * and parent id, and each child one level more than its parent and the parent's id.
         */
        public List<AllDepartments.DepartmentsBean> buildDepartments(int level, long pid) {
            List<AllDepartments.DepartmentsBean> result = new ArrayList<>();
            if (departments != null) {
                for (DepartmentNode node : departments) {
                    node.flatten(level, pid, result);
                }
            }
            return result;
        }
    }

    /**
     * A department of the tree with its sub-departments.
     */
    public static class DepartmentNode {
        private long id;
        private String name;
        private int order;
        private List<DepartmentNode> children;

        void flatten(int level, long pid, List<AllDepartments.DepartmentsBean> out) {
            AllDepartments.DepartmentsBean bean = new AllDepartments.DepartmentsBean();
            bean.setId(id);
            bean.setPid(pid);
            bean.setLevel(level);
            bean.setName(name);
            bean.setOrder(order);
            out.add(bean);
            if (children != null) {
                for (DepartmentNode child : children) {
                    child.flatten(level + 1, id, out);
                }
            }
        }
    }
}
