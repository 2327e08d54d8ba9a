/*
 * Tracks call sessions by integer index in a SparseArray, with separate references for the
 * connected, incoming and live sessions. Sessions start in "CALL_STATE_IDLE". updateSession then
 * makes a session current on "CALL_STATE_CONNECTED" and removes it on "CALL_STATE_DISCONNECTED".
 * Nearly every method synchronizes on the singleton, so reads and writes of the map and the
 * references are serialized.
 */
package io.jalrovik.rtc.internal.manager;

import android.util.SparseArray;

import io.jalrovik.rtc.internal.model.XYFWKTypes;

import java.util.logging.Logger;
import meeting.model.IncomingMeetingInfo;
import meeting.model.LiveMeetingInfo;
import meeting.model.MeetingInfo2;

public class SessionManager{


    public final Logger logger = Logger.getLogger("SessionManager");

    public static SessionManager getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final SessionManager instance = new SessionManager();
    }

    /**
     * Keyed by call index. Putting an existing index replaces the earlier session.
     */
    public volatile SparseArray<MeetingInfo2> sessions = new SparseArray<>();

    public int callIndex;

    public MeetingInfo2 currentSession;

    public MeetingInfo2 incomingSession;

    public LiveMeetingInfo liveSession;

    /**
     * The new session replaces any stored one with the same index, but currentSession is left as
     * it was.
     */
    public synchronized MeetingInfo2 createSession(int index, int direction, String mode, String remoteUri) {
        logger.info("createSession: index= "+index+" direction= "+direction+" mode= "+mode+" remoteUri= "+remoteUri);
        MeetingInfo2 meetingInfo = new MeetingInfo2(index, mode, direction, remoteUri, "CALL_STATE_IDLE");
        sessions.put(index, meetingInfo);
        return meetingInfo;
    }

    public synchronized MeetingInfo2 getSession(int index) {
        return sessions.get(index);
    }

    /**
     * An unknown index only logs. States other than connected or disconnected just update the
     * state and meeting id.
     */
    public synchronized void updateSession(int index, String state, String meetingId) {
        MeetingInfo2 info = sessions.get(index);
        logger.info("updateSession: index= "+index+" meetingId= "+meetingId+" session == null "+(info==null));
        if (info != null) {
            info.setState(state);
            info.setMeetingId(meetingId);
            if("CALL_STATE_CONNECTED".equals(state))
                currentSession = info;
            else if("CALL_STATE_DISCONNECTED".equals(state))
                removeSession(index);
        }
    }

    /**
     * currentSession is cleared only when its index matches. incomingSession is not touched here,
     * so it can still refer to a removed session.
     */
    public synchronized void removeSession(int index) {
        if(currentSession!=null && currentSession.getIndex() == index)
            currentSession = null;
        sessions.remove(index);
    }

    /**
     * Returns true if any stored session's mode is one of the five call modes listed, whatever its
     * state. An empty map returns false.
     */
    public synchronized boolean hasActiveCall() {
        if (sessions.size() == 0) return false;
        for (int i = 0; i < sessions.size(); i++) {
            if (sessions.valueAt(i).getMeetingMode() == XYFWKTypes.MeetingMode.CallMode_AudioVideo ||
                    sessions.valueAt(i).getMeetingMode() == XYFWKTypes.MeetingMode.CallMode_AudioOnly ||
                    sessions.valueAt(i).getMeetingMode() == XYFWKTypes.MeetingMode.CallMode_Observer ||
                    sessions.valueAt(i).getMeetingMode() == XYFWKTypes.MeetingMode.CallMode_AV_Inactive ||
                    sessions.valueAt(i).getMeetingMode() == XYFWKTypes.MeetingMode.CallMode_ContentOnly) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasCurrentSession() {
        return currentSession != null ;
    }

    public synchronized MeetingInfo2 getCurrentSession() {
        return currentSession;
    }

    /**
     * Stored independently of the map; nothing checks that this index has a session.
     */
    public synchronized void setCallIndex(int index){
        this.callIndex = index;
    }

    public synchronized int getCallIndex() {
        return callIndex;
    }

    /**
     * Direction is always 1 here. The session is stored both in the map and as incomingSession, so
     * later updateSession calls by index reach the same object.
     */
    public synchronized MeetingInfo2 createIncomingSession(int index, String meetingMode, String remoteUri, XYFWKTypes.IncomingCall call){
        this.incomingSession = new IncomingMeetingInfo(index, meetingMode, 1, remoteUri, "CALL_STATE_IDLE", call);
        sessions.put(index, incomingSession);
        return incomingSession;
    }

    public synchronized  MeetingInfo2 getIncomingSession(){

        return this.incomingSession;
    }

    /**
     * Drops only the reference; the same session stays in the map until removeSession or a
     * disconnected update.
     */
    public synchronized  void clearIncomingSession(){

        this.incomingSession = null;
    }


    public synchronized  LiveMeetingInfo getLiveSession(){

        return this.liveSession;
    }

    /**
     * The live session is kept outside the map and is replaced on every call.
     */
    public synchronized LiveMeetingInfo createLiveSession(String liveId, String confNum){

        this.liveSession =  new LiveMeetingInfo(liveId,confNum);
        return this.liveSession;
    }

    public synchronized  void clearLiveSession(){

        this.liveSession = null;
    }

}
