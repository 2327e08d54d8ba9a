/*
 * Annotation state for handlers: the state and why it changed.
 */
package io.jalrovik.rtc.model.meeting;

public class AnnotationStateInfo {
    public String state;
    public String reason;
    public String annotationReason;

}
