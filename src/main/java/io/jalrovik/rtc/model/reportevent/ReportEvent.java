/*
 * Holds one report record. Device, time, module, content, details and call URI duration are read
 * and written through the ReportContent kept in content, while collection and id live on the event
 * itself. toString joins six of these values with semicolons into a single line. Parcel transport
 * reuses Java serialization of the whole object, so the Parcel form and the Serializable form
 * carry the same state.
 */
package io.jalrovik.rtc.model.reportevent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReportEvent implements Serializable, Parcelable {

    private static final long serialVersionUID = -3102179770388270472L;
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * The six slots are filled by toString in this order: device, time, collection, module,
     * content, details.
     */
    private static final String FORMAT_TEMPLATE = "%s;%s;%s;%s;%s;%s";
    public static final String EVENT_ALARM = "AlarmEvent";
    public static final String EVENT_ASSERT = "AssertEvent";
    public static final String EVENT_CALL = "CallEvent";
    public static final String EVENT_LOGIN = "LoginEvent";
    public static final String EVENT_USER_COMPLAIN = "UserComplainEvent";
    public static final String EVENT_OTHER = "OtherEvent";

    private ReportContent content = new ReportContent();
    private String collection;
    private int id;
    /**
     * One formatter is shared by every call to getFormatTime. Locale.US keeps the output in ASCII
     * digits whatever the device locale is.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

    /**
     * Formats the current moment with DATE_FORMAT, down to milliseconds. It does not touch any
     * event, so it is static.
     */
    public static String getFormatTime() {
        synchronized (dateFormat) {
            return dateFormat.format(new Date());
        }
    }

    /**
     * This and every other accessor that delegates to content dereferences it directly; content
     * starts as an empty ReportContent, so a new event can be filled through the setters.
     */
    public long getCallUriDuration() {
        return content.getCallUriDuration();
    }

    public String getCollection() {
        return collection;
    }

    public String getContent() {
        return content.getContent();
    }

    public String getDetails() {
        return content.getDetails();
    }

    public String getDevice() {
        return content.getDevice();
    }

    public int getId() {
        return id;
    }

    public String getModule() {
        return content.getModule();
    }

    public String getTime() {
        return content.getTime();
    }

    public void setCallUriDuration(long callUriDuration) {
        this.content.setCallUriDuration(callUriDuration);
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setContent(String content) {
        this.content.setContent(content);
    }

    public void setDetails(String details) {
        this.content.setDetails(details);
    }

    public void setDevice(String device) {
        this.content.setDevice(device);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModule(String module) {
        this.content.setModule(module);
    }

    public void setTime(String time) {
        this.content.setTime(time);
    }

    @Override
    public String toString() {
        // String.format prints a null value as the text null. With device d, time t and nothing
        // else set, the result is d;t;null;null;null;null.
        return String.format(Locale.US, FORMAT_TEMPLATE, content.getDevice(), content.getTime(),
                collection, content.getModule(), content.getContent(), content.getDetails());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object, including content, through Java serialization, so the
        // ReportContent held here must itself be serializable for this to succeed.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<ReportEvent> CREATOR = new Parcelable.Creator<ReportEvent>() {
        @Override
        public ReportEvent createFromParcel(Parcel source) {
            // Reads back exactly what writeToParcel wrote, and writeToParcel always writes a
            // ReportEvent, so the cast matches.
            return (ReportEvent) source.readSerializable();
        }

        @Override
        public ReportEvent[] newArray(int size) {
            return new ReportEvent[size];
        }
    };
}
