/*
 * Shows the user's recent call records in a list where each tap toggles that record in the
 * selection held by the activity-scoped ContactSelectViewModel. Records arrive as LiveData from
 * AddMoreConfRepository; they are sorted, filtered, copied into callRecords, and then each
 * record's check and in-meeting flags are recomputed against the selection before the adapter is
 * refreshed on the main thread. Every change to the selection LiveData runs the same recompute, so
 * the list also mirrors selections made by other screens. hostActivity must be set by onAttach
 * before onCreate, because all view models are taken from the activity's store.
 */
package com.jalrovik.common.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.database.entity.NewCallRecord;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.common.contact.adapter.AddMoreRecentAdapter;
import com.jalrovik.common.contact.repository.AddMoreConfRepository;
import com.jalrovik.common.contact.utils.AppAddMoreUtil;
import com.jalrovik.common.contact.viewmodel.ContactBaseViewModel;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class AddMoreRecentFragment extends ContactBaseFragment<ContactBaseViewModel> implements XListView.IXListViewListener {
    public static final String TAG = "AddMoreRecentFragment";
    private XListView callRecordListView;
    private FragmentActivity hostActivity;
    private AddMoreRecentAdapter adapter;
    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place rather
     * than replaced; being copy-on-write, it can be iterated while it is being refilled.
     */
    private CopyOnWriteArrayList<NewCallRecord> callRecords = new CopyOnWriteArrayList<>();
    private InviteConfViewModel callDataModel;
    private ContactSelectViewModel contactSelectViewModel;
    private CallMeetingViewModel callMeetingViewModel;
    private AddMoreConfRepository addMoreConfRepository;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the host activity means every fragment in that activity shares one selection
        // and one invite state.
        callDataModel = new ViewModelProvider(hostActivity, ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(InviteConfViewModel.class);
        contactSelectViewModel = new ViewModelProvider(hostActivity, ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(ContactSelectViewModel.class);
        callMeetingViewModel = new ViewModelProvider(hostActivity).get(CallMeetingViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_call_addmore_recent_fragment;
    }

    @Override
    protected void initView(View root) {
        // When detached, setup is skipped entirely, which leaves callRecordListView and adapter
        // null.
        if (hostActivity == null) {
            return;
        }
        callRecordListView = root.findViewById(R.id.call_records);
        adapter = new AddMoreRecentAdapter(getActivity(), callRecords);
        callRecordListView.setPullLoadEnable(false);
        callRecordListView.setXListViewListener(this);
        callRecordListView.setPullRefreshEnable(false);
        callRecordListView.setAdapter(adapter);
        callRecordListView.setOnItemClickListener((parent, v, pos, id) -> {
            // XListView counts header rows in pos, so the header count is subtracted to get an
            // adapter index; a tap on a header gives a negative value and is ignored.
            int position = pos - callRecordListView.getHeaderViewsCount();
            if (position < 0) return;
            handleCallRecordClick((NewCallRecord) adapter.getItem(position));
        });
        // On a cancelled invite, the first selected member whose dial number equals
        // message.remoteNumber is removed from the list in place; as in handleCallRecordClick,
        // setSelectContacts is called afterwards.
        callMeetingViewModel.cancleInviteToMeetingLiveData().observe(getViewLifecycleOwner(), message -> {
            if (hostActivity != null && hostActivity.isDestroyed())
                return;
            CopyOnWriteArrayList<AddMoreDataModel> selectMembers = contactSelectViewModel.getSelectContacts();
            for (AddMoreDataModel item : selectMembers) {
                if (message.remoteNumber.equals(item.getDialNumber())) {
                    selectMembers.remove(item);
                    break;
                }
            }
            contactSelectViewModel.setSelectContacts(selectMembers);
        });

        // Any selection change re-derives the check flags of the records already shown.
        contactSelectViewModel.getSelectContactsLiveData().observe(getViewLifecycleOwner(), models -> updateCallRecordState(callRecords));
    }

    /**
     * The toggle direction comes from checkstatus, which updateCallRecordState derived from the
     * selection: a checked record removes the first member that isSelectAsModel matches, and an
     * unchecked one appends a model built from the record. Publishing through setSelectContacts
     * fires the observer set up in initView, which then refreshes the flags.
     */
    private void handleCallRecordClick(NewCallRecord info) {
        CopyOnWriteArrayList<AddMoreDataModel> selectMembers = contactSelectViewModel.getSelectContacts();
        if (info.isCheckstatus()) {
            for (AddMoreDataModel temp : selectMembers) {
                if (AppAddMoreUtil.isSelectAsModel(temp, info)) {
                    selectMembers.remove(temp);
                    break;
                }
            }
        } else {
            selectMembers.add(AppAddMoreUtil.buildByCallRecord(info));
        }
        contactSelectViewModel.setSelectContacts(selectMembers);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hostActivity == null) {
            return;
        }
        // Created only once the activity check passes, and getRecentRecords needs it.
        addMoreConfRepository = new AddMoreConfRepository();
        getRecentRecords();
    }

    private void getRecentRecords() {
        addMoreConfRepository.getRecentRecords().observe(getViewLifecycleOwner(), newCallRecords -> {
            // Clearing first means records from an earlier emission never remain beside new ones.
            callRecords.clear();
            if (newCallRecords == null || newCallRecords.isEmpty()) {
                updateCallRecordState(callRecords);
                return;
            }

            // The list is sorted in place, so the same list is then filtered.
            newCallRecords = sortCallRecords(newCallRecords);
            removeCallRecord(newCallRecords);
            updateCallRecordState(callRecords);
        });
    }

    // Drops the user's own number, conference/group/virtual records and the service numbers.
    private void removeCallRecord(List<NewCallRecord> newCallRecords) {
        // APP records are matched against the user's cell phone by substring in both directions,
        // so a record number of "+86123" against a cell phone of "123" is dropped, as is "123"
        // against "+86123".
        String myConfId = userInfo.cellPhone;
        // Matches are gathered into a set and removed after the loop, so the list is never changed
        // while being walked by index, and a record hit by several rules is removed once.
        Set<NewCallRecord> tempRecord = new HashSet<>();
        for (int i = 0; i < newCallRecords.size(); i++) {
            NewCallRecord callRecord = newCallRecords.get(i);
            String type = callRecord.getNumberType();
            if (StringUtils.isNotEmpty(type)) {

                if (type.equals("APP")
                        && (callRecord.getNumber().contains(myConfId) || myConfId.contains(callRecord.getNumber()))) {
                    tempRecord.add(callRecord);
                }
                if (type.equals("CONFERENCE")) {
                    tempRecord.add(callRecord);
                }
                if (type.equals("GROUP")){
                    tempRecord.add(callRecord);
                }
                if (type.equals("VIRTUALNEMO")){
                    tempRecord.add(callRecord);
                }

            }

            // This check runs whatever the number type, so these numbers are dropped even when the
            // type is empty.
            if ("188188".equals(callRecord.getNumber()) || "288288".equals(callRecord.getNumber())) {
                tempRecord.add(callRecord);
            }

        }
        if (!tempRecord.isEmpty()) {
            for (NewCallRecord callRecord : tempRecord) {
                newCallRecords.remove(callRecord);
            }
        }
        // callRecords was already cleared by the caller, so it ends up holding exactly the
        // filtered records.
        callRecords.addAll(newCallRecords);

    }

    /**
     * Each record is first reset to unchecked and not in meeting, then compared with every
     * selected member; there is no break, so when several members match, the last one decides
     * inMeeting, which is true only for model type 2 or 3.
     */
    private void updateCallRecordState(CopyOnWriteArrayList<NewCallRecord> callRecords) {
        CopyOnWriteArrayList<AddMoreDataModel> selectMembers = contactSelectViewModel.getSelectContacts();
        for (NewCallRecord office : callRecords) {
            office.setInMeeting(false);
            office.setCheckstatus(false);
            for (AddMoreDataModel member : selectMembers) {
                if (AppAddMoreUtil.isSelectAsModel(member, office)) {
                    office.setCheckstatus(true);
                    office.setInMeeting(member.getModelType() == 2 || member.getModelType() == 3);
                }
            }
        }

        // The adapter is only touched through the main-thread executor; the null check makes a
        // posted update a no-op once onDestroyView has cleared the adapter.
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (adapter != null)
                adapter.updateListView(callRecords);
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener and references held by the fragment; with adapter null, later calls
        // to updateCallRecordState no longer reach the list.
        callRecordListView.setXListViewListener(null);
        adapter = null;
    }

    /**
     * Pinned (isTop) records come before unpinned ones, and within each group the later callTime
     * comes first, so times 200 and 100 order as 200 then 100; the given list is sorted in place
     * and the same object is returned.
     */
    private List<NewCallRecord> sortCallRecords(List<NewCallRecord> callRecords) {

        Collections.sort(callRecords, (lhs, rhs) -> {
            if (lhs.isTop() && !rhs.isTop()) {
                return -1;
            } else if (!lhs.isTop() && rhs.isTop()) {
                return 1;
            } else if (lhs.isTop() && rhs.isTop()) {
                return ((lhs.getCallTime() - rhs.getCallTime()) > 0 ? -1 : ((lhs.getCallTime() - rhs.getCallTime()) < 0 ? 1 : 0));
            } else {
                return ((lhs.getCallTime() - rhs.getCallTime()) > 0 ? -1 : ((lhs.getCallTime() - rhs.getCallTime()) < 0 ? 1 : 0));
            }

        });

        return callRecords;
    }
}
