/*
 * One department of the enterprise directory (Department table), keyed by the department id from the server; childList is kept as JSON text through DepartmentTypeConverter.
 */
package com.jalrovik.base.xyapp.database.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import java.io.Serializable;

/**
 * Holds one department's id, level, order, version and child list as plain fields, plus a nested
 * Gson converter for that list. Children are Department objects too, so the list can nest to any
 * depth, and the converter writes and reads the whole subtree.
 */
public class Department implements Serializable {
    private long id;
    private int level;
    private String name;
    private int orderId;
    private long pid;
    private int version;
    private List<Department> childList;
    /**
     * A separate flag, not computed from childList; nothing here keeps the two in step.
     */
    private boolean hasChrilden;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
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
     * Turns a child-department list into JSON text for its column and back; null stays null.
     */
    public static class DepartmentTypeConverter {

        /**
         * One Gson instance per converter object, reused for every call.
         */
        private final Gson gson = new Gson();

        public List<Department> stringToSomeObjectList(String data) {
            if (data == null) {
                return null;
            }
            // The anonymous TypeToken subclass carries the full List<Department> type, so Gson
            // builds Department objects rather than generic maps.
            return gson.fromJson(data, new TypeToken<List<Department>>() {
            }.getType());
        }

        public String someObjectListToString(List<Department> someObjects) {
            // An empty list is written as "[]" and reads back as an empty list, not as null.
            return someObjects == null ? null : gson.toJson(someObjects);
        }
    }
}
