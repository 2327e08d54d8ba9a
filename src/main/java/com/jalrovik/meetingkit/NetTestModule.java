/*
 * Adapts the network-test component for the meeting activity. It gets a NetTestEngine from its
 * factory, forwards show and remove calls to it, and registers itself as the engine's callback
 * during construction. Callback answers come from the activity and from the shared
 * CallMeetingViewModel.
 */
package com.jalrovik.meetingkit;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.common.nettest.api.NetTestCallback;
import com.jalrovik.common.nettest.api.NetTestEngine;
import com.jalrovik.common.nettest.api.NetTestFactory;
import com.jalrovik.meetingkit.call.activity.UserActionListener;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

public class NetTestModule implements NetTestEngine, NetTestCallback {

    private final JalrovikMeetingActivity activity;

    private final NetTestEngine netTestEngine;

    private final CallMeetingViewModel callMeetingViewModel;

    public NetTestModule(JalrovikMeetingActivity activity, UserActionListener actionListener) {
        this.activity = activity;
        // This is the activity-scoped ViewModel that MenuModule also gets, so the network-test
        // flag change is seen by every observer of it.
        this.callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        this.netTestEngine = new NetTestFactory().get(activity);
        // Must run after netTestEngine is assigned, because setNetTestCallback delegates to that
        // field and would hit null earlier.
        setNetTestCallback(this);
    }

    @Override
    public void showNetTest(FragmentActivity fragmentActivity, int container) {
        netTestEngine.showNetTest(fragmentActivity, container);
    }

    @Override
    public void removeNetTest(FragmentActivity fragmentActivity) {
        netTestEngine.removeNetTest(fragmentActivity);
    }

    @Override
    public void setNetTestCallback(NetTestCallback callback) {
        netTestEngine.setNetTestCallback(callback);
    }

    @Override
    public boolean isForbidScreenShot() {
        return activity.forbidScreenShot();
    }

    @Override
    public NetTestCallback getNetTestCallback() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back press only clears the show flag on the ViewModel; it does not call removeNetTest
        // itself.
        callMeetingViewModel.setShowNetworkTest(false);
    }
}
