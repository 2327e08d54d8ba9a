/*
 * One contact group of the enterprise directory (GroupDepart table); uid is the row key the database assigns.
 */
package com.jalrovik.base.xyapp.database.entity;

import java.io.Serializable;

/**
 * Holds a group's text id, name, version, and callable and visible flags behind getters and
 * setters, beside a public int uid that has no accessor.
 */
public class GroupDepart implements Serializable {
    /**
     * Read and written directly as a field; it is separate from id, which is the group's text id.
     */
    public int uid;
    private String id;
    /**
     * callable and visible are independent booleans; nothing here ties one to the other.
     */
    private boolean callable;
    private String name;
    private boolean visible;
    private int version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCallable() {
        return callable;
    }

    public void setCallable(boolean callable) {
        this.callable = callable;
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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
