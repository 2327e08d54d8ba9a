/*
 * Extends the meeting record with the incoming-call object it was built from, so call handling can
 * reach both through one reference.
 */
package meeting.model;

import io.jalrovik.rtc.internal.model.XYFWKTypes;

public class IncomingMeetingInfo extends MeetingInfo2 {

    public XYFWKTypes.IncomingCall incomingCall;

    public IncomingMeetingInfo(int index, String mode, int direction, String uri, String state, XYFWKTypes.IncomingCall incomingCall) {
        super(index, mode, direction, uri, state);
        this.incomingCall = incomingCall;
    }

    public XYFWKTypes.IncomingCall getIncomingCall() {
        return incomingCall;
    }
}
