/*
 * Shows the enterprise directory as a selectable list of departments and members. It keeps each
 * member's checked, in-meeting and online state in step with a selection held in an
 * activity-scoped ContactSelectViewModel. Loading runs loadData, then getAllDepartments, then
 * handleAllDepartments, which picks the root company and starts the paged getAllDepartmentMembers.
 * Each page is filtered and appended to mMembers on the disk IO executor, and the views are
 * switched back on the main thread. Member taps edit the shared selection lists, and every
 * selection change reruns updateMemberStatus, which rebuilds all row flags. Presence is queried
 * for the on-screen slice of members after each page load and whenever scrolling stops.
 */
package com.jalrovik.common.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.SafeHandler;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.Msg;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.recycle.PageStatus;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.common.contact.adapter.EnterpriseContactAdapter;
import com.jalrovik.common.contact.utils.ContactUtils;
import com.jalrovik.common.contact.viewmodel.ContactBaseViewModel;
import com.jalrovik.common.contact.viewmodel.ContactViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.ContactOnlineDevice;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Des: 通讯录开会添加与会者页面
 */
public class ContactSelectFragment extends ContactBaseFragment<ContactBaseViewModel>
        implements XListView.IXListViewListener, View.OnClickListener {

    public static final String TAG = "ContactSelectFragment";
    /**
     * Members are fetched this many per page; a page of exactly this size that comes without page
     * info is taken to mean more pages exist.
     */
    private static final int PAGE_SIZE = 100; //页面数据大小

    //LISTVIEW TYPE
    private static final int LISTVIEW_ITEM_TYPE_DEPARTMENTS = 0;  //部门
    /**
     * These two values must match what EnterpriseContactAdapter.getItemViewType returns, since the
     * item click listener dispatches on them to choose between department handling and member
     * handling.
     */
    private static final int LISTVIEW_ITEM_TYPE_DEPARTMENTMEMBER = 1; //部门成员
    /**
     * Zero-based index of the next member page to request. loadData resets it to 0, and it only
     * advances after a page load shows that more data remains, so onLoadMore always asks for the
     * following page.
     */
    private int page = 0;

    private XListView contactList;
    private EnterpriseContactAdapter adapter;
    private LinearLayout layoutNull;
    private ImageView headImg;
    private ImageView headGroupImg;
    private ImageView headAvailableCmrImg;
    private LinearLayout emptyContactRefreshView;
    private RelativeLayout loadingLayout;
    private BlueButton btRefreshContact;

    private RelativeLayout relaSelfNemo;
    private RelativeLayout relaVideoMonitor, availableCmrLayout;
    private RelativeLayout relaInvite;

    private Button btJumpToInvite;

    private ImageView imageMonitor;

    /**
     * Set in both onAttach overloads. onCreate casts it to ViewModelStoreOwner, so the host
     * activity must implement that interface and the fragment must already be attached.
     */
    private Activity hostActivity;

    private ContactViewModel contactViewModel;
    private ContactSelectViewModel contactSelectViewModel;
    private InviteConfViewModel callDataModel;

    private boolean enableMonitor;

    private AllDepartments allDepartments;
    /**
     * Sub-departments of the root company, which the adapter receives ahead of the members. Filled
     * on the main thread from handleAllDepartments and cleared by loadData.
     */
    private LinkedList<AllDepartments.DepartmentsBean> mDepartments = new LinkedList<>();

    /**
     * Accumulated members of every loaded page, in list order after the departments. It is
     * appended to and mutated on background executors while the main thread hands it to the
     * adapter; the copy-on-write list lets those iterations run while another thread writes.
     * Indices into it also serve as the ranges for presence queries.
     */
    private CopyOnWriteArrayList<DepartmentsMumber> mMembers = new CopyOnWriteArrayList<>();

    /**
     * Latest scroll position from onScroll. It is read when scrolling goes idle and after a page
     * load, to choose which members get a presence query.
     */
    private int firstVisibleItems, visibleItemCounts;
    private int scrollState;

    private RelativeLayout selfGroup;
    private RelativeLayout entNameView;
    private TextView entName;
    /**
     * First department of the loaded tree. Its id keys every member page request, and its name
     * fills the enterprise header row.
     */
    private AllDepartments.DepartmentsBean rootCompany;


    /**
     * Origin taken from the selected_contact_from argument. Besides the two flags below,
     * webBusiness hides the monitor row and startMeeting makes the current user appear as already
     * in the meeting.
     */
    private String getFrom;
    /**
     * True when opened from favourite: the cloud-meeting-room row is shown, the adapter runs in
     * change-state mode, and every new selection is mirrored into the other-from list.
     */
    private boolean isChangeStateMode = false;
    /**
     * True when opened from meeting: the monitor row also needs a non-empty VC number, and the
     * current user is marked in-meeting and dropped from the selection.
     */
    private boolean inMeetingMode = false;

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
    public void onCreate(Bundle savedInstanceState) {
        // The mode flags are read before the view is built because initView uses them for header
        // visibility. InviteConfViewModel and ContactSelectViewModel come from the host activity's
        // store, so their state is shared with other users of that activity, while
        // ContactViewModel is scoped to this fragment and gets its data manager before any load
        // runs.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            getFrom = args.getString("selected_contact_from", "");
            isChangeStateMode = "favourite".equals(getFrom);
            inMeetingMode = "meeting".equals(getFrom);
        }
        enableMonitor = contactCallback.enableMonitor();
        callDataModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity, ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(InviteConfViewModel.class);
        // 通讯录选择展示使用
        contactSelectViewModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity, ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(ContactSelectViewModel.class);
        contactViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(hostActivity.getApplication())).get(ContactViewModel.class);
        // 初始化通讯录缓存业务类
        contactViewModel.setContactDataManager(getContext(), meetingPreference,contactApiManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_fragment_contact_select;
    }

    @Override
    protected void initView(View view) {

        // The header icons are vector drawables themed with the current context; they are set onto
        // the header image views further down.
        XYVectorDrawableCompat monitorDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_icon_monitor, getContext().getTheme());
        XYVectorDrawableCompat groupDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_icon_group, getContext().getTheme());
        XYVectorDrawableCompat cloudMeetingDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_icon_cloud_meeting, getContext().getTheme());
        XYVectorDrawableCompat deviceDrawable = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_icon_device, getContext().getTheme());
        layoutNull = (LinearLayout) view.findViewById(R.id.layout_null);

        contactList = (XListView) view.findViewById(R.id.contact_list);

        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);

        emptyContactRefreshView = (LinearLayout) view.findViewById(R.id.empty_contact_refresh_view);

        btRefreshContact = (BlueButton) view.findViewById(R.id.bt_refresh_contact);

        // The header is inflated without a parent and added as a list header, so it scrolls with
        // the list and shifts every adapter position by getHeaderViewsCount.
        View headerView = LayoutInflater.from(hostActivity).inflate(R.layout.xy_contact_frame_header, null);
        headImg = (ImageView) headerView.findViewById(R.id.head_img);
        headGroupImg = (ImageView) headerView.findViewById(R.id.head_group_img);
        headAvailableCmrImg = (ImageView) headerView.findViewById(R.id.head_available_cmr_img);
        imageMonitor = (ImageView) headerView.findViewById(R.id.image_monitor);
        btJumpToInvite = (Button) headerView.findViewById(R.id.bt_jump_to_invite);
        selfGroup = (RelativeLayout) headerView.findViewById(R.id.self_group);
        availableCmrLayout = (RelativeLayout) headerView.findViewById(R.id.available_cmr_layout);
        relaSelfNemo = (RelativeLayout) headerView.findViewById(R.id.rela_self_nemo);

        relaVideoMonitor = (RelativeLayout) headerView.findViewById(R.id.rela_video_monitor);
        relaInvite = (RelativeLayout) headerView.findViewById(R.id.rela_invite);
        entNameView = (RelativeLayout) headerView.findViewById(R.id.ent_name_view);
        entName = (TextView) headerView.findViewById(R.id.ent_name);
        headImg.setImageDrawable(deviceDrawable);
        headGroupImg.setImageDrawable(groupDrawable);
        headAvailableCmrImg.setImageDrawable(cloudMeetingDrawable);
        imageMonitor.setImageDrawable(monitorDrawable);

        btJumpToInvite.setOnClickListener(this);
        selfGroup.setOnClickListener(this);
        availableCmrLayout.setOnClickListener(this);
        btRefreshContact.setOnClickListener(this);
        emptyContactRefreshView.setOnClickListener(this);
        relaVideoMonitor.setOnClickListener(this);

        // The self-device and invite rows are always hidden here. The cloud-meeting-room row is
        // only visible in favourite mode, and it is hidden again at the end of this method when
        // cloud share is on.
        relaSelfNemo.setVisibility(View.GONE);
        availableCmrLayout.setVisibility(isChangeStateMode ? View.VISIBLE : View.GONE);
        availableCmrLayout.setOnClickListener(this);
        contactList.addHeaderView(headerView);
        relaInvite.setVisibility(View.GONE);

        // The monitor row needs monitoring enabled, an origin other than webBusiness and no
        // favourite mode; in meeting mode it also needs a VC number from the invite model.
        if (hostActivity != null && inMeetingMode) {
            relaVideoMonitor.setVisibility(enableMonitor && !"webBusiness".equals(getFrom) && !isChangeStateMode
                    && !TextUtils.isEmpty(callDataModel.getVcNumber()) ? View.VISIBLE : View.GONE);
        } else {
            relaVideoMonitor.setVisibility(enableMonitor && !"webBusiness".equals(getFrom) && !isChangeStateMode ? View.VISIBLE : View.GONE);
        }

        contactList.setOnItemClickListener((parent, view1, position, id) -> {

            // List positions include the header, so the header count is subtracted. Taps on the
            // header give a negative index and are ignored here, because the header rows have
            // their own click listeners.
            int adapterPosition = position - contactList.getHeaderViewsCount();
            if (adapterPosition >= 0) {
                int contactViewType = adapter.getItemViewType(adapterPosition);
                if (contactViewType == LISTVIEW_ITEM_TYPE_DEPARTMENTS) {//部门
                    handleDepartClick((AllDepartments.DepartmentsBean) adapter.getItem(adapterPosition));
                } else if (contactViewType == LISTVIEW_ITEM_TYPE_DEPARTMENTMEMBER) {
                    handleDepartMemberClick((DepartmentsMumber) adapter.getItem(adapterPosition));
                }
            }

        });

        contactList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int newState) {
                scrollState = newState;
                // When scrolling stops, presence is queried for the members on screen. The first
                // visible index minus the department count gives the first member index, and the
                // visible count bounds the end. The header rows are subtracted as well. Example:
                // first visible 16 with one header, 5 departments, 12
                // visible and 30 members gives members 10 to 22. With only 8 members the end is 8,
                // the start of 10 is not below it, so the start falls back to 0 and members 0 to 8
                // are queried.
                if (newState == SCROLL_STATE_IDLE) {
                    int deptCount = firstVisibleItems - contactList.getHeaderViewsCount() - mDepartments.size() >= 0 ? (firstVisibleItems - contactList.getHeaderViewsCount() - mDepartments.size()) : 0;
                    int startFetchIndex = Math.max(deptCount, 0);
                    int endFetchIndex = Math.min(startFetchIndex + visibleItemCounts, mMembers.size());
                    startFetchIndex = startFetchIndex >= endFetchIndex ? 0 : startFetchIndex;
                    if (!mMembers.isEmpty()) {
                        // The slice is copied so the query holds a list of its own while mMembers
                        // keeps changing.
                        List<DepartmentsMumber> visibleUsers = new ArrayList<>(mMembers.subList(startFetchIndex, endFetchIndex));
                        queryContactOnline(visibleUsers, startFetchIndex, endFetchIndex);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisibleItems = firstVisibleItem;
                visibleItemCounts = visibleItemCount;
            }
        });

        contactList.setDividerHeight(0);
        // Select mode and change-state mode are passed to the adapter. Pull refresh stays off, and
        // pull load is only turned on by getAllDepartmentMembers when more pages remain.
        adapter = new EnterpriseContactAdapter(getActivity(), meetingPreference);
        adapter.setSelectMode(true);
        adapter.setChangeStateMode(isChangeStateMode);
        contactList.setAdapter(adapter);
        contactList.setPullLoadEnable(false);
        contactList.setPullRefreshEnable(false);
        contactList.setXListViewListener(this);
        if (contactSelectViewModel.isCloudShare()) {
            availableCmrLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes the tapped department onto the department stack of the shared ContactSelectViewModel
     * and writes the stack back; this fragment does not load that department itself.
     */
    private void handleDepartClick(AllDepartments.DepartmentsBean departmentsBean) {
        List<AllDepartments.DepartmentsBean> departments = contactSelectViewModel.getDepartments();
        departments.add(departmentsBean);
        contactSelectViewModel.setDepartmentsStack(departments);
    }

    /**
     * When the header group row is tapped, pushes a synthetic group entry with id fake-group and
     * the localized group title onto the shared group stack.
     */
    private void handleGroupClick() {
        List<AllDepartments.GroupsBean> groups = contactSelectViewModel.getGroups();
        AllDepartments.GroupsBean groupsBean = new AllDepartments.GroupsBean();
        groupsBean.setId("fake-group");
        groupsBean.setName(hostActivity.getString(R.string.xy_enterprise_xiaoyu_group));
        groups.add(groupsBean);
        contactSelectViewModel.setGroupsStack(groups);
    }

    /**
     * 点击部门成员
     */
    synchronized private void handleDepartMemberClick(DepartmentsMumber member) {

        // Toggles the member in the shared selection, based on the checked flag that
        // updateMemberStatus last set. Unchecking removes the first matching model from both the
        // selection and the other-from list.
        CopyOnWriteArrayList<AddMoreDataModel> selectContacts = contactSelectViewModel.getSelectContacts();
        CopyOnWriteArrayList<AddMoreDataModel> selectOtherFromContacts = contactSelectViewModel.getSelectOtherFromContacts();
        if (member.isChecked()) {
            for (AddMoreDataModel dataModel : selectContacts) {
                if (ContactUtils.isSelectAsModel(dataModel, member)) {
                    selectContacts.remove(dataModel);
                    break;
                }
            }
            for (AddMoreDataModel dataModel : selectOtherFromContacts) {
                if (ContactUtils.isSelectAsModel(dataModel, member)) {
                    selectOtherFromContacts.remove(dataModel);
                    break;
                }
            }
        } else {

            // A positive limit caps the selection. With a limit of 3 and 3 already selected, a
            // further tap shows the cloud-share or favourites message and changes nothing. A limit
            // of 0 or less means there is no cap.
            if (contactSelectViewModel.getselectedLimit() > 0 && (contactSelectViewModel.getselectedLimit() <= contactSelectViewModel.getSelectContacts().size())) {
                if (contactSelectViewModel.isCloudShare()) {
                    XYToast.showToast(requireContext(), getString(R.string.xy_str_cloud_share_error_1));
                } else {
                    XYToast.showToast(requireContext(), getString(R.string.xy_limit_favourites));
                }
                return;
            }

            // Only in favourite mode is the new model also mirrored into the other-from list.
            AddMoreDataModel dataModel = ContactUtils.buildByDepartmentMember(member);
            selectContacts.add(dataModel);
            if (isChangeStateMode) {
                selectOtherFromContacts.add(dataModel);
            }
        }
        // Rows are not updated here. Their flags are rebuilt only by updateMemberStatus, which
        // getSelectContactMember runs on each change of the selection LiveData. The other-from
        // list is only written back in favourite mode.
        contactSelectViewModel.setSelectContacts(selectContacts);
        if (isChangeStateMode) {
            contactSelectViewModel.setSelectOtherFromContacts(selectOtherFromContacts);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loading starts once the activity exists, and the selection observer is registered
        // afterwards. If the LiveData already holds a value, its first callback runs
        // updateMemberStatus for the existing selection.
        super.onActivityCreated(savedInstanceState);
        loadData();
        getSelectContactMember();
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // PAGE_LOADING shows only the loading layout. The lists are cleared only for enterprise
        // users; other users go straight to the empty state PAGE_EMPTY and nothing is requested.
        updateViewState(PageStatus.PAGE_LOADING);
        page = 0;
        if (meetingPreference.getUserInEnterprise()) {
            mMembers.clear();
            mDepartments.clear();
            getAllDepartments();
        } else {
            updateViewState(PageStatus.PAGE_EMPTY);
        }

    }

    /**
     * 获取所有部门及成员
     */
    private void getAllDepartments() {
        contactViewModel.getAllDepartment().observe(this, resource -> {

            // Only SUCCESS and ERROR are handled, and any other status leaves the loading layout
            // up. A success with no data is shown like an error, as the refresh view.
            if (resource.status == ApiStatus.ERROR) {
                updateViewState(PageStatus.PAGE_ERROR);
            }

            if (resource.status == ApiStatus.SUCCESS) {
                if (resource.data != null) {
                    allDepartments = resource.data;
                    handleAllDepartments();
                } else {
                    updateViewState(PageStatus.PAGE_ERROR);
                }
            }
        });
    }


    /**
     * 获取全部成员
     */
    private void getAllDepartmentMembers() {
        // Requests the page numbered by page for the root company, so handleAllDepartments must
        // have set rootCompany first. On success with data, the page is processed off the main
        // thread. With null data or an error, the first page switches to the normal or error view,
        // while later pages only stop the list's load-more.
        contactViewModel.getDepartmentMembers(rootCompany.getId(), page, PAGE_SIZE).observe(this, resource -> {
            if (resource.status == ApiStatus.SUCCESS) {

                if (resource.data != null) {
                    final List<DepartmentsMumber> datas = resource.data;
                    final PageResult pageResult = resource.pageResult;
                    L.i(TAG, "getAllDepartmentMembers count: " + datas.size() + " page: " + page);

                    AppExecutors.getInstance().diskIO().execute(() -> {
                        // In cloud share mode, only members with client type 0 or 5 are kept and
                        // the current user is dropped; if that id appears more than once, only the
                        // last match is removed.
                        if (contactSelectViewModel.isCloudShare()) {
                            List<DepartmentsMumber> legalModeDatas = new ArrayList<>();
                            for (int i = 0; i < datas.size(); i++) {
                                if (datas.get(i).getClientType() == 0 ||
                                        datas.get(i).getClientType() == 5) {
                                    legalModeDatas.add(datas.get(i));
                                }
                            }
                            int removeIndex = -1;
                            String currentUserId = String.valueOf(userInfo.userId);
                            for (int i = 0; i < legalModeDatas.size(); i++) {
                                if (legalModeDatas.get(i).getId().equals(currentUserId)) {
                                    removeIndex = i;
                                }
                            }
                            if (removeIndex >= 0) {
                                legalModeDatas.remove(removeIndex);
                            }
                            mMembers.addAll(legalModeDatas);
                        } else {
                            mMembers.addAll(datas);
                        }
                        // Members are sorted only for the two sort rules named here; under any
                        // other rule they keep the order in which pages arrived.
                        String contactSortRule = meetingPreference.getContactSortRule();
                        if ("DEP_USER_DEVICE".equals(contactSortRule) || "USER_DEVICE_DEP".equals(contactSortRule)) {
                            sortMemberList(mMembers);
                        }
                        // The has-company-user flag is true when there are at least 2 departments
                        // or at least 2 members; for example, 1 department and 1 member saves
                        // false. It is recomputed after every page.
                        if (mDepartments == null || mDepartments.size() < 2) {
                            if (mMembers == null || mMembers.size() < 2) {
                                meetingPreference.saveIsHasCompanyUser(false);
                            } else {
                                meetingPreference.saveIsHasCompanyUser(true);
                            }
                        } else {
                            meetingPreference.saveIsHasCompanyUser(true);
                        }

                        // Rebuilds the checked and in-meeting flags of all members, including the
                        // new page, before the view state is switched below.
                        updateMemberStatus();
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            if (page == 0) {
                                updateViewState(PageStatus.PAGE_CONTENT);
                            } else {
                                contactList.stopLoadMore();
                            }
                            // More data is assumed when there is no page info and the page came
                            // back full, or when the page index is below the last page. Example:
                            // page index 0 of 3 total pages gives 0 < 2, so load-more is enabled
                            // and page becomes 1; index 2 of 3 disables it.
                            if ((pageResult == null && datas.size() == PAGE_SIZE) || (pageResult != null && pageResult.getPageIndex() < (pageResult.getTotalPage() - 1))) {
                                contactList.setPullLoadEnable(true);
                                page++;
                            } else {
                                contactList.setPullLoadEnable(false);
                            }
                            // After a page load, presence is queried for at most 25 members,
                            // starting at the first visible member: the header rows and the
                            // departments are subtracted as in the idle handler; if that start is
                            // not below the end, it drops to 0. Example: 60 members, one header,
                            // 5 departments and first visible 9 gives members 3 to 28.
                            int startFetchIndex = Math.max(firstVisibleItems - contactList.getHeaderViewsCount() - mDepartments.size(), 0);
                            int endFetchIndex = Math.min(mMembers.size(), startFetchIndex + 25);
                            startFetchIndex = startFetchIndex >= endFetchIndex ? 0 : startFetchIndex;
                            if (!mMembers.isEmpty()) {
                                List<DepartmentsMumber> visibleUsers = new ArrayList<>(mMembers.subList(startFetchIndex, endFetchIndex));
                                queryContactOnline(visibleUsers, startFetchIndex, endFetchIndex);
                            }
                        });
                    });
                } else {
                    if (page == 0) {
                        updateViewState(PageStatus.PAGE_CONTENT);
                    } else {
                        contactList.stopLoadMore();
                    }
                }
            }

            if (resource.status == ApiStatus.ERROR) {
                if (page == 0) {
                    updateViewState(PageStatus.PAGE_ERROR);
                } else {
                    contactList.stopLoadMore();
                }
            }
        });
    }


    private void handleAllDepartments() {
        rootCompany = allDepartments.getDepartments() != null && !allDepartments.getDepartments().isEmpty() ?
                allDepartments.getDepartments().get(0) : null;
        if (rootCompany != null) {
            AppExecutors.getInstance().diskIO().execute(() -> {
                // Sub-departments of the root are queried on the disk IO executor and placed in the
                // list on the main thread. Two or more of
                // them set the has-company-user flag even before any member page arrives.
                final List<AllDepartments.DepartmentsBean> departments = contactViewModel.queryDepartmentData(1, rootCompany.getId(), false).getDepartments();
                if (departments != null && departments.size() >= 2) {
                    if (!meetingPreference.getIsHasCompanyUser()) {
                        meetingPreference.saveIsHasCompanyUser(true);
                    }
                }
                // A second query returns the groups, and the header group row is shown only if at
                // least one exists. The header views are then updated on the main thread.
                AllDepartments groupMember = contactViewModel.queryDepartmentData(0, 0L, true);
                boolean hasGroup = !(groupMember == null || groupMember.getGroups() == null || groupMember.getGroups().size() <= 0);
                AppExecutors.getInstance().mainThread().execute(() -> {
                    mDepartments.clear();
                    mDepartments.addAll(departments);
                    if (!TextUtils.isEmpty(rootCompany.getName())) {
                        entNameView.setVisibility(View.VISIBLE);
                        entName.setText(rootCompany.getName());
                    } else {
                        entNameView.setVisibility(View.GONE);
                    }
                    selfGroup.setVisibility(hasGroup ? View.VISIBLE : View.GONE);
                });
            });
            // The first member page is requested at once, without waiting for the department
            // queries above, so members can arrive before the departments are added.
            getAllDepartmentMembers();
        } else {
            updateViewState(PageStatus.PAGE_EMPTY);
        }
    }

    private void updateViewState(int viewState) {
        // Each state makes exactly one of the list, the empty layout, the refresh view and the
        // loading layout visible.
        switch (viewState) {
            case PageStatus.PAGE_LOADING: //加载中
                contactList.setVisibility(View.GONE);
                layoutNull.setVisibility(View.GONE);
                emptyContactRefreshView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case PageStatus.PAGE_EMPTY: //空状态
                emptyContactRefreshView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                contactList.setVisibility(View.GONE);
                layoutNull.setVisibility(View.VISIBLE);
                break;
            case PageStatus.PAGE_CONTENT: //正常状态
                layoutNull.setVisibility(View.GONE);
                emptyContactRefreshView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                contactList.setVisibility(View.VISIBLE);
                break;
            case PageStatus.PAGE_ERROR: //异常状态
                layoutNull.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                contactList.setVisibility(View.GONE);
                emptyContactRefreshView.setVisibility(View.VISIBLE);
                break;
        }
    }

    synchronized private void updateMemberStatus() {
        // The synchronized modifier only covers submitting the task; the work itself runs later on
        // the disk IO executor, against a snapshot of the current selection.
        try {
            AppExecutors.getInstance().diskIO().execute(() -> {
                List<AddMoreDataModel> finalSelectMembers = new ArrayList<>(contactSelectViewModel.getSelectContacts());
                List<DepartmentsMumber> needRemoves = new ArrayList<>();
                // Each member's flags are reset and rebuilt. A member is checked if any selected
                // model matches it, and in-meeting if that model is a last selection or has model
                // type 2 or 3.
                for (int i = 0; i < mMembers.size(); i++) {
                    DepartmentsMumber member = mMembers.get(i);
                    member.setInCall(false);
                    member.setInMeeting(false);
                    member.setChecked(false);
                    for (AddMoreDataModel selectMember : finalSelectMembers) {
                        if (ContactUtils.isSelectAsModel(selectMember, member)) {
                            member.setChecked(true);
                            boolean isLastSelect = selectMember.isLastSelect();
                            int modelType = selectMember.getModelType();
                            boolean isMember = isLastSelect || modelType == 2 || modelType == 3;
                            member.setInMeeting(isMember);
                        }
                    }
                    // In meeting and startMeeting modes, the current user is always marked
                    // in-meeting, and if selected is queued for removal from the selection.
                    if (inMeetingMode) {
                        if (String.valueOf(userInfo.userId).equals(member.getId())) {
                            member.setInMeeting(true);
                            if (member.isChecked()) {
                                needRemoves.add(member);
                            }
                        }
                    }
                    if ("startMeeting".equals(getFrom)) {
                        if (String.valueOf(userInfo.userId).equals(member.getId())) {
                            member.setInMeeting(true);
                            if (member.isChecked()) {
                                needRemoves.add(member);
                            }
                        }
                    }
                }
                // When the current user had to be removed, only the shortened selection is written
                // back on the main thread, and the adapter is not refreshed in this pass.
                // Otherwise the adapter gets the departments and the rebuilt members.
                if (needRemoves.size() > 0) {
                    CopyOnWriteArrayList<AddMoreDataModel> selectMembers = contactSelectViewModel.getSelectContacts();
                    for (DepartmentsMumber memberWrapper : needRemoves) {
                        for (AddMoreDataModel dataModel : selectMembers) {
                            if (ContactUtils.isSelectAsModel(dataModel, memberWrapper)) {
                                selectMembers.remove(dataModel);
                                break;
                            }
                        }
                    }
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        contactSelectViewModel.setSelectContacts(selectMembers);
                    });
                } else {
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        adapter.updateListView(mDepartments, mMembers);
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听已选择的通讯录成员变化
     */
    private void getSelectContactMember() {
        // Every change of the shared selection, whether from this fragment or elsewhere, reruns
        // updateMemberStatus for all loaded members.
        contactSelectViewModel.getSelectContactsLiveData().observe(this, selectMumberModels -> updateMemberStatus());
    }

    /**
     * 根据uri获取设备在线状态
     */
    private void queryContactOnline(List<DepartmentsMumber> visibleUsers, int startFetchIndex, int endFetchIndex) {
        // The slice bounds travel with the request so the returned states are written back onto
        // the same index range; a null response changes nothing. The previous query's observer
        // is detached first so only one is kept.
        observePresenceQuery(contactViewModel.queryContactOnline(visibleUsers), contactOnlineResponse -> {
            if (contactOnlineResponse != null) {
                updateDeviceOnlineStatus(contactOnlineResponse.getPresenceInfoList(), startFetchIndex, endFetchIndex);
            }
        });
    }

    private void updateDeviceOnlineStatus(List<ContactOnlineDevice> presenceInfoList, int startFetchIndex, int endFetchIndex) {
        AppExecutors.getInstance().diskIO().execute(() -> {
            int startIndex = startFetchIndex;
            int endIndex = endFetchIndex;
            // The range is applied only if it is still valid for mMembers, which loadData may have
            // cleared since the query was sent. Otherwise no state changes, but the adapter is
            // still refreshed.
            if (startIndex >= 0 && endIndex > startIndex && mMembers.size() >= endIndex) {
                for (int i = startIndex; i < endIndex; i++) {
                    DepartmentsMumber member = mMembers.get(i);
                    // A member defaults to offline and takes the state of any presence entry whose
                    // id equals its country code and phone joined by a hyphen, its call URI or its
                    // call number, or whose part before @ equals its member id. A later match
                    // overrides an earlier one.
                    member.setState("offline");
                    for (ContactOnlineDevice contactOnlineDevice : presenceInfoList) {
                        if (contactOnlineDevice.getId() != null && (contactOnlineDevice.getId().equals(member.getCCode() + "-" + member.getPhone()) || contactOnlineDevice.getId().equals(member.getCallUri()) || contactOnlineDevice.getId().equals(member.getCallNum()) || (contactOnlineDevice.getId().contains("@") && contactOnlineDevice.getId().split("@")[0].equals(member.getId())))) {
                            member.setState(contactOnlineDevice.getState());
                        }
                    }
                }
            }
            // The list is cleared after use, so a second delivery of the same response object
            // would match nothing.
            presenceInfoList.clear();
            AppExecutors.getInstance().mainThread().execute(() -> {
                adapter.updateListView(mDepartments, mMembers);
            });
        });
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Requests the page number that the previous successful load advanced to.
        getAllDepartmentMembers();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.self_group) {
            handleGroupClick();
        } else if (id == R.id.bt_refresh_contact) {
            // The refresh button restarts loading from page 0 with emptied lists.
            loadData();
        } else if (id == R.id.rela_video_monitor) {
            // Before the monitor view is shown, the fromMeeting IPC way is saved and the
            // callback's web cache is refreshed with the current user info and conference config.
            meetingPreference.saveIPCWay("fromMeeting");
            contactCallback.updateWebCacheData(getActivity(), contactCallback.getUserInfo(), contactCallback.getConferenceConfig());
            contactSelectViewModel.showMonitorView(true);
        } else if (id == R.id.available_cmr_layout) {
            contactSelectViewModel.showCmrView(true);

        }
    }

    @Override
    protected Messenger getMessenger() {
        // Each call builds a new Messenger around a fresh handler bound to this fragment.
        return new Messenger(new MyselfHandler(this));
    }

    public static final class MyselfHandler extends SafeHandler<ContactSelectFragment> {

        public MyselfHandler(ContactSelectFragment target) {
            super(target);
        }

        @Override
        public void handleMessage(ContactSelectFragment target, Message msg) {
            // Message codes other than the two below are ignored.
            switch (msg.what) {
                // 收到 5019、5020 消息时重新加载通讯录
                case Msg.Business.BS_DELETE_ENTERPRIS:
                case Msg.Business.BS_ADD_ENTERPRISE:
                    // Reloading resets page to 0 and clears the loaded members and departments
                    // before fetching again.
                    target.loadData();
                    break;
            }
        }
    }
}
