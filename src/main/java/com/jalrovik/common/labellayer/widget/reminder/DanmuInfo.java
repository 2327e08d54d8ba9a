/*
 * Plain data holder for one bullet-comment entry: a timestamp, a title and description shown
 * together, and an expired flag.
 */
package com.jalrovik.common.labellayer.widget.reminder;

public class DanmuInfo {

    public long timestamp;
    public String title;
    public String desc;
    public boolean expired;
    
    @Override
    public String toString() {
        return "DanmuInfo{" +
                "timestamp=" + timestamp +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", expired=" + expired +
                '}';
    }
}
