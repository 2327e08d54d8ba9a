/*
 * Meeting record built only from a live id and conference number.
 */
package meeting.model;

public class LiveMeetingInfo extends MeetingInfo2 {

    public LiveMeetingInfo(String id, String confNum) {
        super(id, confNum);
    }
}
