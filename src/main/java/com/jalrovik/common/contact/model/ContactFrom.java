/*
 * Three string constants, implicitly public static final as interface fields, used as source tags.
 */
package com.jalrovik.common.contact.model;

public interface ContactFrom {

    String FROM_MEETING = "meeting";
    String FORM_START_MEETING_CONTACT = "startMeeting";
    String FROM_FAVOURITE = "favourite";

}
