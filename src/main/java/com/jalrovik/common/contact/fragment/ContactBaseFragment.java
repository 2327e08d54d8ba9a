/*
 * Base for contact fragments, wiring up shared contact services before the superclass's onCreate
 * runs. It takes the contact engine from ContactFactor and, through its callback, the conference
 * config and the user info, then creates a per-user MeetingPreference and a ContactApiManager for
 * this fragment. Messenger registration is passed on to the callback, and the screenshot block
 * follows the stored preference.
 */
package com.jalrovik.common.contact.fragment;

import android.os.Bundle;
import android.os.Messenger;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.data.XYConfig;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.base.xyapp.mvvm.BaseMvvmFragment;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.ActivityUtils;
import com.jalrovik.common.contact.api.ContactCallback;
import com.jalrovik.common.contact.api.ContactEngine;
import com.jalrovik.common.contact.api.ContactFactor;
import com.jalrovik.common.contact.manager.ContactApiManager;

import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ContactBaseFragment<VM extends ViewModel> extends BaseMvvmFragment<VM> {
    protected ContactEngine contactEngine;
    protected XYConfig mConfig;
    protected ContactCallback contactCallback;
    protected XYUserInfo userInfo;
    protected ContactApiManager contactApiManager;
    protected MeetingPreference meetingPreference;
    /** The presence query observed last; its observer is removed when the next query starts. */
    private LiveData<ContactOnlineResponse> presenceQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All fields are assigned before super.onCreate, so they are already set while the
        // superclass's onCreate runs and in any subclass code after its own super call.
        ContactFactor contactFactor = new ContactFactor();
        contactEngine = contactFactor.get(getContext());
        contactCallback = contactEngine.getContactCallback();
        mConfig = contactCallback.getConferenceConfig();
        userInfo = contactCallback.getUserInfo();
        // Preferences are keyed by the user id as a string, so each user has their own stored
        // settings.
        meetingPreference = new MeetingPreference(getContext(), String.valueOf(contactCallback.getUserInfo().userId));
        contactApiManager = new ContactApiManager(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    /**
     * Each presence query is a new LiveData; the previous query's observer is detached first, so
     * this fragment keeps only one.
     */
    protected void observePresenceQuery(LiveData<ContactOnlineResponse> query, Observer<ContactOnlineResponse> observer) {
        if (presenceQuery != null) {
            presenceQuery.removeObservers(this);
        }
        presenceQuery = query;
        query.observe(this, observer);
    }

    /**
     * Sorts by client type ascending, e.g. 3, 1, 2 becomes 1, 2, 3; Collections.sort is stable, so
     * members with equal types keep their order. Work is done on a copy and then written back into
     * the same list, so callers holding that reference see the new order; an exception while
     * comparing counts as equal.
     */
    public void sortMemberList(List<DepartmentsMumber> allUsers) {
        List<DepartmentsMumber> sortedUsers = new ArrayList<>(allUsers);
        if (sortedUsers.size() > 0) {
            Collections.sort(sortedUsers, (o1, o2) -> {
                try {
                    return Integer.compare(o1.getClientType(), o2.getClientType());
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            });
        }
        allUsers.clear();
        allUsers.addAll(sortedUsers);
    }



    @Override
    protected void onRegisterMessager(Messenger msger) {
        contactCallback.onRegisterMessager(msger);
    }

    @Override
    protected void onUnRegisterMessager(Messenger msger) {
        contactCallback.onUnRegisterMessager(msger);
    }

    @Override
    protected boolean forbidScreenShot() {
        // Whether screenshots are blocked is read from the per-user preference created in
        // onCreate.
        return ActivityUtils.forbidScreenShot(meetingPreference);
    }
}
