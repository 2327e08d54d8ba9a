/*
 * Holds app-wide flags for watching live, AP sharing, the login page and anonymous call end, plus
 * the last CallMeetingParam, in one lazily created instance. Each getter returns exactly what its
 * setter last stored, or false or null before any set.
 */
package com.jalrovik.base.xyapp.manager;

import com.jalrovik.base.xyapp.data.CallMeetingParam;

public class StateManager {

    private static final String TAG = "StateManager";

    private boolean inWatchLive;

    private boolean isApshare;

    private boolean isLoginPage;

    private boolean isAnonymousCallFinish;

    /**
     * Stored by reference; the getter returns the caller's own object.
     */
    private CallMeetingParam callMeetingParam;

    /**
     * The holder class loads on the first call, so the JVM's class initialization builds INSTANCE
     * exactly once without explicit locking.
     */
    public static StateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isInWatchLive() {
        return inWatchLive;
    }

    public void setInWatchLive(boolean inWatchLive) {
        this.inWatchLive = inWatchLive;
    }

    public boolean isApshare() {
        return isApshare;
    }

    public void setApshare(boolean apshare) {
        isApshare = apshare;
    }

    public void setCallMeetingParam(CallMeetingParam param) {
        this.callMeetingParam = param;
    }

    public CallMeetingParam getCallMeetingParam() {
        return this.callMeetingParam;
    }

    public boolean isLoginPage() {
        return isLoginPage;
    }

    public void setLoginPage(boolean loginPage) {
        isLoginPage = loginPage;
    }

    public void setAnonymousCallFinish(boolean anonymousCallFinish) {
        this.isAnonymousCallFinish = anonymousCallFinish;
    }

    public boolean isAnonymousCallFinish() {
        return this.isAnonymousCallFinish;
    }

    private static class InstanceHolder {
        private static final StateManager INSTANCE = new StateManager();
    }
}
