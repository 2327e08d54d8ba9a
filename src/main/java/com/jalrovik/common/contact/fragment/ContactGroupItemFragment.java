/*
 * Shows the members of one enterprise department in a paged list, with a row of parent departments
 * above it; tapping a member either opens a detail screen or toggles it in a shared selection.
 * Each successful page from EnterpriseGroupItemViewModel is filtered, appended and optionally
 * sorted on the disk executor. Checked states are then applied and the adapter is refreshed on the
 * main thread. Online presence is queried only for the rows in view, on first load and whenever
 * scrolling stops, and results are written back into departmentsMumberList by index. Selection
 * lives in the activity-scoped ContactSelectViewModel, whose LiveData is observed so every change
 * re-derives the checked flags here.
 */
package com.jalrovik.common.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.recycle.PageStatus;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.common.contact.activity.EnterpriseContactDetailActivity;
import com.jalrovik.common.contact.adapter.GroupContactAdapter;
import com.jalrovik.common.contact.utils.ContactUtils;
import com.jalrovik.common.contact.viewmodel.ContactBaseViewModel;
import com.jalrovik.common.contact.viewmodel.EnterpriseGroupItemViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.ContactOnlineDevice;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通讯录 - 部门列表
 */
public class ContactGroupItemFragment extends ContactBaseFragment<ContactBaseViewModel> implements XListView.IXListViewListener, View.OnClickListener {

    private static final String TAG = "ContactGroupItemFragment";
    /**
     * Member list; rows whose adapter view type is 1 are department members, and clicks on any
     * other row type are ignored.
     */
    private XListView sortlist;
    /**
     * Breadcrumb container, rebuilt by updateDepartmentHeader from the department stack held in
     * ContactSelectViewModel.
     */
    private LinearLayout horizontalView;
    private HorizontalScrollView hsv;
    private View vDivider;
    private RelativeLayout loadingLayout;

    private GroupContactAdapter adapter;

    /**
     * Created once in onCreate and reused as the arrow on every breadcrumb entry except the last.
     */
    private Drawable imgArrowRightDrawable;

    /**
     * Set by both onAttach overloads and used as the ViewModelStoreOwner for the view models
     * shared across the activity.
     */
    private Activity hostActivity;
    /**
     * Activity-scoped, so the selected contacts and the department stack are shared with other
     * fragments of the same activity.
     */
    private ContactSelectViewModel contactSelectViewModel;

    /**
     * Department whose members are loaded; when it is empty the fragment removes itself in
     * onCreate.
     */
    private String groupId;
    /**
     * Fragment-scoped, so each department fragment keeps its own page counter and requests.
     */
    private EnterpriseGroupItemViewModel groupItemViewModel;
    private RelativeLayout emptyEnterpriseView;
    private FrameLayout hasEnterpriseView;
    private InviteConfViewModel callDataModel;

    /**
     * Members of every page loaded so far, in display order, and the same list instance handed to
     * the adapter. Copy-on-write lets the disk executor append and mutate entries while the main
     * thread reads it. Presence results are written back by index, so positions here must match
     * the rows requested.
     */
    private CopyOnWriteArrayList<DepartmentsMumber> departmentsMumberList = new CopyOnWriteArrayList<>();
    /**
     * When true, member clicks toggle selection instead of opening the detail screen.
     */
    private boolean selectMode = false;
    /**
     * True when the selection comes from "favourite"; additions and removals are then mirrored
     * into the select-other-from list.
     */
    private boolean isChangeStateMode = false;
    /**
     * True when the selection comes from "meeting"; the current user is then always marked
     * in-meeting and kept out of the selection.
     */
    private boolean inMeetingMode = false;

    private int scrollState;
    /**
     * First visible data index, from the position last reported by onScroll less the header
     * views; it is the start of each presence query range.
     */
    private int firstVisibleItems;
    /**
     * Visible row count as last reported by onScroll; added to firstVisibleItems to get the end of
     * the range queried on idle.
     */
    private int visibleItemCounts;

    @Override
    protected int getLayoutId() {
        return R.layout.xy_fragment_contact_group_item;
    }

    /**
     * Both overloads record the host, so hostActivity is set before onCreate whichever one the
     * framework delivers.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getString("contact_intent_group_id");
            selectMode = bundle.getBoolean("contact_intent_select_mode");
            String selectFrom = bundle.getString("contact_intent_select_from", "");
            // Any other or missing select-from value leaves both modes off.
            isChangeStateMode = "favourite".equals(selectFrom);
            inMeetingMode = "meeting".equals(selectFrom);
        }
        // Nothing can be loaded without a department id. The removal is committed asynchronously,
        // so the rest of onCreate still runs.
        if (TextUtils.isEmpty(groupId)) {
            ((AppCompatActivity) hostActivity).getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication());
        callDataModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity, factory).get(InviteConfViewModel.class);

        contactSelectViewModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity, ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(ContactSelectViewModel.class);
        // Scoped to this fragment rather than the activity, so paging state is not shared between
        // departments.
        groupItemViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(EnterpriseGroupItemViewModel.class);
        groupItemViewModel.setContactDataManager(getContext(), meetingPreference, contactApiManager);
        imgArrowRightDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_contact_arrow_right, getContext().getTheme());
    }

    @Override
    protected void initView(View rootView) {
        sortlist = rootView.findViewById(R.id.sortlist);
        horizontalView = (LinearLayout) rootView.findViewById(R.id.horizontal_view);
        hsv = (HorizontalScrollView) rootView.findViewById(R.id.hsv);
        vDivider = rootView.findViewById(R.id.view_divider);
        emptyEnterpriseView = rootView.findViewById(R.id.empty_enterprise_view);
        hasEnterpriseView = rootView.findViewById(R.id.has_enterprise_view);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // Pull-to-refresh stays off; load-more is switched on only after a page suggests more data
        // exists.
        sortlist.setDividerHeight(0);
        sortlist.setPullLoadEnable(false);
        sortlist.setPullRefreshEnable(false);
        sortlist.setXListViewListener(this);

        adapter = new GroupContactAdapter(hostActivity, meetingPreference);
        adapter.setSelectMode(selectMode);
        sortlist.setAdapter(adapter);
        sortlist.setOnScrollListener(onScrollListener);
        // Click positions include list header views, so the header count is subtracted before
        // indexing the adapter; a negative result means a header was tapped.
        sortlist.setOnItemClickListener((parent, view, position, id) -> {
            position -= sortlist.getHeaderViewsCount();
            if (position >= 0 && adapter.getItemViewType(position) == 1) {
                DepartmentsMumber departmentsMumber = (DepartmentsMumber) adapter.getItem(position);
                handleDepartmentMemberClick(departmentsMumber);
            }
        });
    }

    /**
     * In select mode the tapped member's checked flag is not changed here. Only the shared lists
     * change, and setSelectContacts triggers the observer from getSelectContactMember, which
     * re-derives every checked flag. Outside select mode the member is passed as a Parcelable to
     * the detail activity.
     */
    private void handleDepartmentMemberClick(final DepartmentsMumber departmentsMumber) {
        if (selectMode) {
            CopyOnWriteArrayList<AddMoreDataModel> selectList = contactSelectViewModel.getSelectContacts();
            CopyOnWriteArrayList<AddMoreDataModel> selectOtherStateList = contactSelectViewModel.getSelectOtherFromContacts();
            if (departmentsMumber.isChecked()) {
                Iterator<AddMoreDataModel> iterator = selectList.iterator();
                // Iterators of CopyOnWriteArrayList walk a snapshot, so removing from the list
                // inside the loop does not throw. The break removes only the first matching entry,
                // even if there are duplicates.
                while (iterator.hasNext()) {
                    AddMoreDataModel model = iterator.next();
                    if (ContactUtils.isSelectAsModel(model, departmentsMumber)) {
                        selectList.remove(model);
                        break;
                    }
                }
                if (isChangeStateMode) {
                    Iterator<AddMoreDataModel> otherStateIterator = selectOtherStateList.iterator();
                    while (otherStateIterator.hasNext()) {
                        AddMoreDataModel model = otherStateIterator.next();
                        if (ContactUtils.isSelectAsModel(model, departmentsMumber)) {
                            selectOtherStateList.remove(model);
                            break;
                        }
                    }
                }
            } else {
                // A limit of zero or less means unlimited. With a limit of 5 and 5 already
                // selected, the add is refused and a toast is shown; its wording depends on
                // whether this is a cloud share.
                if (contactSelectViewModel.getselectedLimit() > 0 && contactSelectViewModel.getselectedLimit() <= contactSelectViewModel.getSelectContacts().size()) {
                    if (contactSelectViewModel.isCloudShare()) {
                        XYToast.showToast(requireContext(),getString(R.string.xy_str_cloud_share_error_1));
                    }else {
                        XYToast.showToast(requireContext(), getString(R.string.xy_limit_favourites));
                    }
                    return;
                }
                // The same model instance goes into both lists, so it can be matched and removed
                // from each later.
                AddMoreDataModel model = ContactUtils.buildByDepartmentMember(departmentsMumber);
                selectList.add(model);
                if (isChangeStateMode) {
                    selectOtherStateList.add(model);
                }
            }
            // The lists were already changed in place; setting them again is what notifies the
            // observers.
            contactSelectViewModel.setSelectContacts(selectList);
            if (isChangeStateMode) {
                contactSelectViewModel.setSelectOtherFromContacts(selectOtherStateList);
            }
        } else {
            Intent intent = new Intent(hostActivity, EnterpriseContactDetailActivity.class);
            intent.putExtra("m_enterprise_contact", (Parcelable) departmentsMumber);
            startActivity(intent);
        }
    }

    /**
     * The page is reset to 0 before observing, so the first emission is handled as the first page:
     * loading, empty and list views instead of load-more.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        groupItemViewModel.setPage(0);
        getGroupMembersByGroupId();
        getSelectContactMember();
        updateDepartmentHeader();
    }

    /**
     * The breadcrumb is rebuilt only when the stack holds at least three departments, and only the
     * first three are drawn; with fewer, the container is left as it was.
     */
    private void updateDepartmentHeader() {
        List<AllDepartments.GroupsBean> groups = contactSelectViewModel.getGroups();
        if (groups != null && groups.size() >= 3) {
            List<AllDepartments.GroupsBean> groupsBeans = groups.subList(0, 3);
            horizontalView.removeAllViews();
            for (int i = 0; i < groupsBeans.size(); i++) {
                View contactDpmentItem = View.inflate(getContext(), R.layout.xy_contact_dpment_item, null);
                TextView txtDpname = (TextView) contactDpmentItem.findViewById(R.id.txt_dpname);
                ImageView contactArrow = (ImageView) contactDpmentItem.findViewById(R.id.contact_arrow);
                LinearLayout dpmentLayout = (LinearLayout) contactDpmentItem.findViewById(R.id.dpment_layout);
                contactArrow.setImageDrawable(imgArrowRightDrawable);
                // The last entry stands for the current department. It is greyed, has no arrow and
                // gets no click listener or tag, so onClick only ever sees earlier entries.
                if (i == groupsBeans.size() - 1) {
                    txtDpname.setTextColor(getResources().getColor(R.color.xy_color_99393946));
                    contactArrow.setVisibility(View.GONE);
                } else {
                    txtDpname.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
                    contactArrow.setVisibility(View.VISIBLE);
                    dpmentLayout.setOnClickListener(this);
                    dpmentLayout.setTag(groupsBeans.get(i));
                }
                String name = groupsBeans.get(i).getName();
                txtDpname.setText(name);
                horizontalView.addView(contactDpmentItem);
            }
            // The scroll is delayed so the new entries are laid out first; scrolling fully right
            // keeps the last entry in view.
            hsv.postDelayed(() -> hsv.fullScroll(View.FOCUS_RIGHT), 100);
        }
    }

    /**
     * One observer handles every page. Page 0 drives the loading, empty and list views, while
     * later pages only stop the load-more footer.
     */
    private void getGroupMembersByGroupId() {
        departmentsMumberList.clear();
        groupItemViewModel.getGroupMembersByGroupId(groupId).observe(getViewLifecycleOwner(), data -> {
            if (data.status == ApiStatus.LOADING && groupItemViewModel.currentPage() == 0) {
                updateViewState(PageStatus.PAGE_LOADING);
            }
            if (data.status == ApiStatus.SUCCESS) {
                List<DepartmentsMumber> departmentsMumbers = data.data;
                // An empty first page shows the empty view. An empty later page just ends
                // load-more and leaves the list untouched.
                if (departmentsMumbers == null || departmentsMumbers.isEmpty()) {
                    if (groupItemViewModel.currentPage() == 0) {
                        updateViewState(PageStatus.PAGE_EMPTY);
                    } else {
                        sortlist.stopLoadMore();
                    }
                    return;
                }
                PageResult pageResult = data.pageResult;
                L.i(TAG, "getGroupMembersByGroupId count: " + departmentsMumbers.size() + " page: " + groupItemViewModel.currentPage());
                if (pageResult != null) {
                    L.i(TAG, "pageResult: " + pageResult);
                }
                // "&&" binds tighter than "||", so a full page of 100 members enables load-more
                // even without a pageResult. With pageIndex 1 and totalPage 3, 1 < 2 enables it;
                // with pageIndex 2 it is disabled unless the page holds exactly 100.
                if (pageResult != null && pageResult.getPageIndex() < pageResult.getTotalPage() - 1 || departmentsMumbers.size() == 100) {
                    sortlist.setPullLoadEnable(true);
                } else {
                    sortlist.setPullLoadEnable(false);
                }
                // Filtering, merging and sorting run off the main thread; the views are touched
                // only in the nested main-thread task.
                AppExecutors.getInstance().diskIO().execute(() -> {
                    // For cloud share only members with client type 0 or 5 are kept, and the
                    // current user is dropped.
                    if (contactSelectViewModel.isCloudShare()) {
                        List<DepartmentsMumber> cloudList = new ArrayList<>();
                        for (int i = 0; i < departmentsMumbers.size(); i++) {
                            if (departmentsMumbers.get(i).getClientType() == 0 ||
                                    departmentsMumbers.get(i).getClientType() == 5) {
                                cloudList.add(departmentsMumbers.get(i));
                            }
                        }

                        String userId = String.valueOf(userInfo.userId);
                        // If several entries carry the current user's id, the last index wins and
                        // only that entry is removed.
                        int currentUserIndex = -1;
                        for (int i = 0; i < cloudList.size(); i++) {
                            if (cloudList.get(i).getId().equals(userId)) {
                                currentUserIndex = i;
                            }
                        }

                        if (currentUserIndex >= 0) {
                            cloudList.remove(currentUserIndex);
                        }
                        departmentsMumberList.addAll(cloudList);
                    } else {
                        departmentsMumberList.addAll(departmentsMumbers);
                    }

                    // Only these two sort rules re-sort the whole accumulated list; any other rule
                    // keeps the order in which pages arrived.
                    String contactSortRule = meetingPreference.getContactSortRule();
                    if ("DEP_USER_DEVICE".equals(contactSortRule) || "USER_DEVICE_DEP".equals(contactSortRule)) {
                        sortMemberList(departmentsMumberList);
                    }

                    // Checked and in-meeting flags are applied before the rows are shown;
                    // updateMemberStatus posts its own adapter refresh.
                    updateMemberStatus();
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        if (groupItemViewModel.currentPage() == 0) {
                            updateViewState(PageStatus.PAGE_CONTENT);
                        } else {
                            sortlist.stopLoadMore();
                        }
                        // The first presence query covers at most 25 rows from the first visible
                        // row. With 40 members and firstVisibleItems 0 it covers 0 to 25; with
                        // firstVisibleItems 30, 30 >= 25 resets the start to 0.
                        int firstIndex = firstVisibleItems;
                        int lastIndex = Math.min(departmentsMumberList.size(), 25);
                        if (firstIndex >= lastIndex) {
                            firstIndex = 0;
                        }
                        if (!departmentsMumberList.isEmpty()) {
                            // The sub-list is copied so the request does not hold a view backed by
                            // the live list.
                            ArrayList<DepartmentsMumber> dataList = new ArrayList<>(departmentsMumberList.subList(firstIndex, lastIndex));
                            queryContactOnLine(dataList, firstIndex, lastIndex);
                        }
                    });
                });
            }
            if (data.status == ApiStatus.ERROR) {
                if (groupItemViewModel.currentPage() == 0) {
                    updateViewState(PageStatus.PAGE_EMPTY);
                } else {
                    sortlist.stopLoadMore();
                }
            }
        });
    }

    /**
     * All three containers are hidden first, then PAGE_LOADING shows loading, PAGE_EMPTY the empty
     * view and PAGE_CONTENT the list; any other value leaves all three hidden.
     */
    private void updateViewState(int state) {
        loadingLayout.setVisibility(View.GONE);
        hasEnterpriseView.setVisibility(View.GONE);
        emptyEnterpriseView.setVisibility(View.GONE);
        switch (state) {
            case PageStatus.PAGE_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case PageStatus.PAGE_EMPTY:
                emptyEnterpriseView.setVisibility(View.VISIBLE);
                break;
            case PageStatus.PAGE_CONTENT:
                hasEnterpriseView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Every change to the shared selection re-derives the flags, whether it comes from a click
     * here, from another fragment or from updateMemberStatus itself.
     */
    private void getSelectContactMember() {
        contactSelectViewModel.getSelectContactsLiveData().observe(getViewLifecycleOwner(), selectedContacts -> updateMemberStatus());
    }

    /**
     * 查询联系人在线状态
     *
     * @param dataList
     */
    private void queryContactOnLine(List<DepartmentsMumber> dataList, int firstVisibleItem, int lastVisibleItem) {
        // The requested range is captured in the callback, so each result is applied only while
        // that index range still holds the members it was queried for. The previous query's observer
        // is detached first so only one is kept.
        observePresenceQuery(groupItemViewModel.queryContactOnline(dataList), presenceInfoBean -> {
            if (presenceInfoBean != null && isSameMembers(dataList, firstVisibleItem, lastVisibleItem)) {
                updateDeviceOnlineStatus(presenceInfoBean.getPresenceInfoList(), firstVisibleItem, lastVisibleItem);
            }
        });
    }

    private boolean isSameMembers(List<DepartmentsMumber> dataList, int firstIndex, int lastIndex) {
        if (firstIndex < 0 || lastIndex > departmentsMumberList.size() || lastIndex - firstIndex != dataList.size()) {
            return false;
        }
        for (int i = firstIndex; i < lastIndex; i++) {
            if (departmentsMumberList.get(i) != dataList.get(i - firstIndex)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新数据在线状态
     *
     * @param contactOnlineDeviceList
     */
    private void updateDeviceOnlineStatus(List<ContactOnlineDevice> contactOnlineDeviceList, int firstVisibleItem, int lastVisibleItem) {
        // Each member in the range is first reset to "offline" and then compared with every
        // device. A device matches on country code plus "-" plus phone, on call URI, on call
        // number, or when the part of its id before "@" equals the member id. A later matching
        // device overwrites an earlier one's state.
        AppExecutors.getInstance().diskIO().execute(() -> {
            // If the range is empty or the list has become shorter than its end, nothing is
            // changed, but the adapter is still refreshed below.
            if (firstVisibleItem >= 0 && lastVisibleItem > firstVisibleItem && departmentsMumberList.size() >= lastVisibleItem) {
                for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                    DepartmentsMumber mumber = departmentsMumberList.get(i);
                    mumber.setState("offline");
                    for (ContactOnlineDevice device : contactOnlineDeviceList) {
                        if (device.getId() != null) {
                            if (device.getId().equals(mumber.getCCode() + "-" + mumber.getPhone()) ||
                                    device.getId().equals(mumber.getCallUri()) ||
                                    device.getId().equals(mumber.getCallNum()) || device.getId().contains("@") &&
                                            device.getId().split("@")[0].equals(mumber.getId())) {
                                mumber.setState(device.getState());
                            }
                        }
                    }
                }
                contactOnlineDeviceList.clear();
            }
            AppExecutors.getInstance().mainThread().execute(() -> adapter.updateListView(null, departmentsMumberList));
        });
    }

    /**
     * 匹配选中成员状态
     */
    private synchronized void updateMemberStatus() {
        // Synchronized, so calls from the disk executor and the main thread are serialized; in
        // select mode the method only schedules work and returns at once. Outside select mode no
        // flags are computed, and the adapter is just refreshed.
        if (!selectMode) {
            AppExecutors.getInstance().mainThread().execute(() -> adapter.updateListView(null, departmentsMumberList));
            return;
        }
        AppExecutors.getInstance().diskIO().execute(() -> {
            // A snapshot of the selection, so the nested loops see a stable list while other code
            // changes the shared one.
            List<AddMoreDataModel> list = new ArrayList<>(contactSelectViewModel.getSelectContacts());
            List<DepartmentsMumber> inMeetingUserList = new ArrayList<>();
            for (int i = 0; i < departmentsMumberList.size(); i++) {
                DepartmentsMumber departmentsMumber = departmentsMumberList.get(i);
                // Flags are cleared before matching, so members that are no longer selected lose
                // their checked state. inCall is always left false here.
                departmentsMumber.setChecked(false);
                departmentsMumber.setInMeeting(false);
                departmentsMumber.setInCall(false);
                for (int j = 0; j < list.size(); j++) {
                    AddMoreDataModel data = list.get(j);
                    if (ContactUtils.isSelectAsModel(data, departmentsMumber)) {
                        departmentsMumber.setChecked(true);
                        // Matched entries that are last-select or of model type 2 or 3 are shown
                        // as in-meeting; if several models match, the last one decides.
                        departmentsMumber.setInMeeting(data.isLastSelect() || data.getModelType() == 2 || data.getModelType() == 3);
                    }
                }

                if (inMeetingMode && String.valueOf(userInfo.userId).equals(departmentsMumber.getId())) {
                    departmentsMumber.setInMeeting(true);
                    if (departmentsMumber.isChecked()) {
                        inMeetingUserList.add(departmentsMumber);
                    }
                }
            }

            // Removing the current user and setting the selection fires the selection observer,
            // which runs this method again. On that pass the user is no longer checked, the list
            // is empty, and the adapter is refreshed, so the loop stops after one extra pass.
            if (inMeetingUserList.size() > 0) {
                CopyOnWriteArrayList<AddMoreDataModel> selectContacts = contactSelectViewModel.getSelectContacts();
                for (DepartmentsMumber mumber : inMeetingUserList) {
                    Iterator<AddMoreDataModel> iterator = selectContacts.iterator();
                    while (iterator.hasNext()) {
                        AddMoreDataModel model = iterator.next();
                        if (ContactUtils.isSelectAsModel(model, mumber)) {
                            selectContacts.remove(model);
                            break;
                        }
                    }
                }
                AppExecutors.getInstance().mainThread().execute(() -> contactSelectViewModel.setSelectContacts(selectContacts));
            } else {
                AppExecutors.getInstance().mainThread().execute(() -> adapter.updateListView(null, departmentsMumberList));
            }
        });
    }

    /**
     * No work, because pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Only the page number is advanced; the page-0 checks in the members observer read this
        // value to tell a first load from load-more.
        groupItemViewModel.setPage(groupItemViewModel.currentPage() + 1);
    }

    @Override
    public void onClick(View v) {
        // Tapping a breadcrumb entry cuts the department stack back to that entry, keeping it.
        // With stack [A, B, C] and B tapped, indexOf gives 1, which becomes 2, and [A, B] is set
        // as the new stack.
        if (v.getId() == R.id.dpment_layout) {
            AllDepartments.GroupsBean groupsBean = (AllDepartments.GroupsBean) v.getTag();
            List<AllDepartments.GroupsBean> groups = contactSelectViewModel.getGroups();
            int index = groups.indexOf(groupsBean);
            if (index != -1) {
                index = index + 1;
                // A found index plus one is always at most the list size, so the sub-list end
                // stays in bounds.
                if (index <= groups.size()) {
                    List<AllDepartments.GroupsBean> groupsBeans = groups.subList(0, index);
                    contactSelectViewModel.setGroupsStack(groupsBeans);
                }
            }
        }
    }

    /**
     * Presence is refreshed only when scrolling stops, not on each scroll event, so queries follow
     * what the user settles on.
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            ContactGroupItemFragment.this.scrollState = scrollState;
            if (scrollState == SCROLL_STATE_IDLE) {
                int firstIndex = firstVisibleItems;
                // The end is clamped to the list size. With first 10, count 8 and 15 members the
                // range is 10 to 15; if first is at or past the end, the range restarts at 0.
                int lastIndex = Math.min((firstVisibleItems + visibleItemCounts), departmentsMumberList.size());
                if (firstIndex >= lastIndex) {
                    firstIndex = 0;
                }
                if (!departmentsMumberList.isEmpty()) {
                    ArrayList<DepartmentsMumber> dataList = new ArrayList<>(departmentsMumberList.subList(firstIndex, lastIndex));
                    queryContactOnLine(dataList, firstIndex, lastIndex);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int total) {
            // Only positions are recorded here; both the idle handler and the first-page presence
            // query read them.
            firstVisibleItems = Math.max(firstVisibleItem - sortlist.getHeaderViewsCount(), 0);
            visibleItemCounts = visibleItemCount;
        }
    };
}
