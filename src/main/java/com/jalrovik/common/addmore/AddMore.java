/*
 * Runs the in-meeting panel for adding participants: a paged set of tabs, a horizontal strip of
 * checked contacts, and an invite button. All paths share one selection list held by
 * ContactSelectViewModel. In that list, model type 1 means checked, 2 means being invited and 3
 * means already in the meeting. Each path reads the list, changes it and writes it back with
 * setSelectContacts, and a LiveData observer then redraws the strip and the button label. Pressing
 * the button turns checked entries into invited ones, looks up any missing call URLs, hands the
 * list to the engine callback and hides the panel; 30 seconds later, invites are checked against
 * the meeting's video list. IPC monitor devices reach the same list through IPCManager, and the
 * view stays GONE until show() is called.
 */
package com.jalrovik.common.addmore;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.roundview.RoundRelativeLayout;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.manager.IPCManager;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.common.addmore.adapter.AddMoreFragmentAdapter;
import com.jalrovik.common.addmore.adapter.AddMoreSelectionAdapter;
import com.jalrovik.common.addmore.api.AddMoreEngine;
import com.jalrovik.common.addmore.api.AddMoreFactory;
import com.jalrovik.common.addmore.fragment.AddMoreInviteFragment;
import com.jalrovik.common.addmore.liveData.QueryCallUrlLiveData;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page listener toggles the bottom bar per tab, and the monitor listener merges IPC device
 * changes into the selection list.
 */
public class AddMore extends ConstraintLayout implements ViewPager.OnPageChangeListener, IPCManager.monitorChangeListener {

    private BlueButton addMore;
    private RoundRelativeLayout conversationAddMoreLayout;
    private FragmentActivity hostActivity;
    private RecyclerView rvContactSelect;
    private AddMoreTabPageIndicator indicator;
    private ViewPager pager;
    private View vPagerDivider;
    private Toolbar toolbar;
    private RelativeLayout addMoreBtomBar;
    private AddMoreFragmentAdapter adapter;


    private AddMoreEngine addMoreEngine;
    /**
     * Empty list used only to seed the view model in getAddMoreData; after that, every read goes
     * through contactSelectViewModel.getSelectContacts().
     */
    private CopyOnWriteArrayList<AddMoreDataModel> mSelectContactModel = new CopyOnWriteArrayList<>();
    private AddMoreSelectionAdapter selectionAdapter;
    /**
     * Backing list of selectionAdapter, holding only type 1 entries. It is cleared and refilled in
     * place so the adapter keeps the same list reference.
     */
    private List<AddMoreDataModel> mCheckedContactModel = new ArrayList<>();
    /**
     * Set when the toolbar back arrow closes the panel, so dispatchBackPress returns false instead
     * of consuming the press; destroy resets it.
     */
    private boolean onNavigationBack = false;
    private Animation alphaVisibleAnimation;
    private Animation alphaGoneAnimation;
    private InviteConfViewModel callDataModel;

    private CallMeetingViewModel callMeetingViewModel;
    private MenuBarViewModel mMenuBarViewModel;
    private ContactSelectViewModel contactSelectViewModel;
    /**
     * A single Runnable instance, so removeCallbacks in checkInviteState can cancel an earlier
     * pending check.
     */
    private final Runnable inviteStateCheckRunnable = this::updateInviteContactInfo;
    public AddmoreHandler addmoreHandler;

    public AddMore(Context context) {
        this(context, null);
    }

    public AddMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the hosting context to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        hostActivity = (FragmentActivity) context;
        LayoutInflater.from(context).inflate(R.layout.xy_conversation_add_more, this, true);

        addMore = findViewById(R.id.add_more);
        conversationAddMoreLayout = findViewById(R.id.conversation_add_more_layout);
        rvContactSelect = findViewById(R.id.rv_contact_select);
        indicator = findViewById(R.id.indicator);
        pager = findViewById(R.id.pager);
        vPagerDivider = findViewById(R.id.v_pager_divider);
        toolbar = findViewById(R.id.toolbar);
        addMoreBtomBar = findViewById(R.id.addmore_btom_bar);
        addMoreEngine = new AddMoreFactory().get(hostActivity);

        alphaVisibleAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        alphaGoneAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        // Providers scoped to the activity return that activity's instance of each view model, so
        // the pager fragments share the same selection state.
        callDataModel = new ViewModelProvider(
                hostActivity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication()))
                .get(InviteConfViewModel.class);
        contactSelectViewModel = new ViewModelProvider(
                hostActivity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication()))
                .get(ContactSelectViewModel.class);
        callMeetingViewModel = new ViewModelProvider(hostActivity).get(CallMeetingViewModel.class);
        mMenuBarViewModel = new ViewModelProvider(hostActivity).get(MenuBarViewModel.class);
        // The handler must exist before initView wires the invite button, whose click schedules
        // the delayed check through it.
        addmoreHandler = new AddmoreHandler(this);
        initView();
        // Must run after initView, because its observer uses selectionAdapter.
        getAddMoreData();
        // The selection observer ignores updates while the view is GONE, so nothing redraws until
        // show().
        setVisibility(GONE);
    }

    private void initView() {

        FragmentManager fm = hostActivity.getSupportFragmentManager();
        adapter = new AddMoreFragmentAdapter(hostActivity, fm, addMoreEngine.getAddMoreCallback());
        initAddMoreFragments();
        // When only one page is present, the tab indicator and its divider are hidden; the
        // notifyDataSetChanged below applies this on first setup.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                int count = adapter.getCount();
                indicator.setVisibility(count > 1 ? VISIBLE : GONE);
                vPagerDivider.setVisibility(count > 1 ? VISIBLE : GONE);
            }
        });
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);

        toolbar.setNavigationOnClickListener(v -> {
            onNavigationBack = true;
            addMoreEngine.getAddMoreCallback().onCloseAddMore();
        });
        adapter.notifyDataSetChanged();

        selectionAdapter = new AddMoreSelectionAdapter(hostActivity, mCheckedContactModel);
        rvContactSelect.setAdapter(selectionAdapter);
        rvContactSelect.setLayoutManager(new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false));
        // Removing from the view model list and writing it back makes the observer rebuild the
        // strip; the entry is removed by equals.
        selectionAdapter.setOnItemClickListener((view, o, position) -> {
            if (position < 0) {
                return;
            }
            //移除选中对象，刷新当前视图
            AddMoreDataModel child = (AddMoreDataModel) o;
            CopyOnWriteArrayList<AddMoreDataModel> selectedContacts = contactSelectViewModel.getSelectContacts();
            selectedContacts.remove(child);
            contactSelectViewModel.setSelectContacts(selectedContacts);

        });

        addMore.setOnClickListener(v -> {

            // A locked meeting blocks the invite entirely: the selection is left untouched and no
            // invite check is scheduled.
            if (callDataModel.isMeetingLocked()) {
                XYToast.showToast(hostActivity, hostActivity.getString(R.string.xy_str_meeting_locked));
                return;
            }
            CopyOnWriteArrayList<AddMoreDataModel> arrayList = contactSelectViewModel.getSelectContacts();
            // Checked entries (type 1) become invited (type 2); this drops them from the strip,
            // which shows only type 1.
            List<AddMoreDataModel> inviteList = new ArrayList<>();
            for (AddMoreDataModel data : arrayList) {
                if (data.getModelType() != 2 && data.getModelType() != 3) {
                    inviteList.add(data);
                }
                if (data.getModelType() == 1) {
                    data.setModelType(2);
                }
            }
            contactSelectViewModel.setSelectContacts(arrayList);
            if (inviteList.size() > 0) {
                List<AddMoreDataModel> queryItems = new ArrayList<>();

                for (AddMoreDataModel data : inviteList) {
                    // Entries that already have a non-H323 URL, and monitor devices, skip the
                    // lookup. For example, an empty URL is queued, a URL containing "H323" is
                    // queued, and any other non-empty URL is skipped.
                    if ((!TextUtils.isEmpty(data.getRemoteUrl()) && !data.getRemoteUrl().contains("H323")) || data.isMonitorDevice()) {
                        continue;
                    }
                    queryItems.add(data);
                }

                if (queryItems.size() > 0) {
                    // The whole invite list is passed on, not just the queued items; queued
                    // ones are updated in place when the lookup answers.
                    queryCallUrlInfos(inviteList, queryItems);
                } else {
                    inviteCall(inviteList);
                }
            }
            // Scheduled even when nothing was selected, as long as the engine supports
            // meeting-control invites.
            if (XYRTCEngineEx.getInstance().isSupportMeetingControlInviteMember()) {
                checkInviteState();
            }
        });
        // Once the conference number becomes empty, the invite tab is removed and both the pager
        // and the indicator are refreshed.
        callMeetingViewModel.conferenceNoLiveData().observe(hostActivity, conferenceNo -> {
            if (hostActivity.isDestroyed()) {
                return;
            }
            if (TextUtils.isEmpty(conferenceNo)) {
                adapter.setShowInviteFragment(false);
                adapter.notifyDataSetChanged();
                indicator.notifyDataSetChanged();
            }
        });
        // A change in host ownership re-evaluates showContactInvite for the call-record tab.
        mMenuBarViewModel.hostOwnerLiveData().observe(hostActivity, aBoolean -> {
            adapter.setShowContactCallRecord(showContactInvite());
            adapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        });
        callMeetingViewModel.videoInfoListLiveData().observe(hostActivity, videoInfoList -> {
            if (videoInfoList == null) return;

            // While hidden, roster changes are ignored; show() rebuilds the in-meeting entries
            // when the panel opens.
            if (isVisible()) {
                updateMeetingContactInfo();
            }
        });
    }

    /**
     * Syncs the type 3 entries with the current meeting roster: it drops those that left and adds
     * participants not yet listed.
     */
    private void updateMeetingContactInfo() {
        List<VideoInfo> cameraVideoInfos = callMeetingViewModel.getVideoInfos();
        CopyOnWriteArrayList<AddMoreDataModel> allSelectContactData = contactSelectViewModel.getSelectContacts();
        //过滤allSelectContactData中ModelType为3（会中）且在会议中不存在的联系人
        for (AddMoreDataModel selectContactModel : allSelectContactData) {
            if (selectContactModel.getModelType() == 3) {
                if (!filterContainSelectInCall(selectContactModel, cameraVideoInfos)) {
                    allSelectContactData.remove(selectContactModel);
                }
            }
        }


        for (VideoInfo conferenceItemModel : cameraVideoInfos) {
            boolean isContains = false;
            //过滤会议中已存在于联系人列表的成员，防止重复添加
            for (AddMoreDataModel selectContactModel : allSelectContactData) {
                // A participant counts as present when a type 3 entry matches its remoteUri by
                // remote URL, or its remoteNumber by dial number.
                if (selectContactModel.getModelType() == 3
                        && (conferenceItemModel.remoteUri.equals(selectContactModel.getRemoteUrl())
                        || conferenceItemModel.remoteNumber.equals(selectContactModel.getDialNumber()))) {
                    isContains = true;
                }
            }
            if (!isContains) {
                // The new entry sets the call URI but not the remote URL.
                AddMoreDataModel addMoreDataModel = new AddMoreDataModel();
                addMoreDataModel.setModelType(3);
                addMoreDataModel.setCallUri(conferenceItemModel.remoteUri);
                if (!TextUtils.isEmpty(conferenceItemModel.remoteUri) && conferenceItemModel.remoteUri.contains("@")) {
                    // The device ID is the text before the first "@", e.g. "1234@host" gives
                    // "1234".
                    String deviceId = conferenceItemModel.remoteUri.split("@")[0];
                    addMoreDataModel.setDeviceId(deviceId);
                }
                addMoreDataModel.setDialNumber(conferenceItemModel.remoteNumber);
                addMoreDataModel.setDeviceType(RemoteType.nameOf(conferenceItemModel.remoteType).getValue());
                addMoreDataModel.setDisplayName(conferenceItemModel.remoteName);

                allSelectContactData.add(addMoreDataModel);
            }
        }
        contactSelectViewModel.setSelectContacts(allSelectContactData);

    }

    /**
     * Runs 30 seconds after an invite: invited entries found in the roster become type 3, and the
     * rest are dropped as failed or pending.
     */
    private void updateInviteContactInfo() {
        List<VideoInfo> cameraVideoInfos = callMeetingViewModel.getVideoInfos();
        CopyOnWriteArrayList<AddMoreDataModel> allSelectContactData = contactSelectViewModel.getSelectContacts();
        //邀请中（ModelType为2）的联系人：已在会议中的改为会中，否则移除
        for (AddMoreDataModel selectContactModel : allSelectContactData) {
            if (selectContactModel.getModelType() == 2) {
                if (filterContainSelectInCall(selectContactModel, cameraVideoInfos)) {
                    selectContactModel.setModelType(3);
                } else {
                    allSelectContactData.remove(selectContactModel);
                }
            }
        }
        contactSelectViewModel.setSelectContacts(allSelectContactData);
    }

    /**
     * True when any participant matches by URI or by dial number; an empty roster always yields
     * false.
     */
    private boolean filterContainSelectInCall(AddMoreDataModel selectContactModel, List<VideoInfo> cameraVideoInfos) {
        for (VideoInfo conferenceItemModel : cameraVideoInfos) {
            if (conferenceItemModel.remoteUri.equals(selectContactModel.getRemoteUrl())
                    || conferenceItemModel.remoteNumber.equals(selectContactModel.getDialNumber())) {
                return true;
            }
        }
        return false;
    }

    // 邀请开始30秒后检查邀请状态
    private void checkInviteState() {
        if (XYRTCEngineEx.getInstance().isSupportMeetingControlInviteMember()) {
            // Removing first means repeated invites restart the 30-second window (30 * 1000 ms)
            // instead of stacking several checks.
            addmoreHandler.removeCallbacks(inviteStateCheckRunnable);
            addmoreHandler.postDelayed(inviteStateCheckRunnable, 30 * 1000);
        }
    }

    /**
     * 数据更新
     */
    private void getAddMoreData() {
        contactSelectViewModel.setSelectContacts(mSelectContactModel);
        // Registers this view as the IPC monitor listener; onDetachedFromWindow clears it again.
        IPCManager.getInstance().setMonitorChangeListener(this);
        contactSelectViewModel.getSelectContactsLiveData().observe(hostActivity, lists -> {
            // Because updates are dropped while hidden, destroy clears the strip and the button by
            // hand after going GONE.
            if (this.getVisibility() == View.GONE) {
                return;
            }
            mCheckedContactModel.clear();
            for (AddMoreDataModel data : lists) {
                if (data.getModelType() == 1) {
                    mCheckedContactModel.add(data);
                }
            }
            // The invite button is enabled only while at least one contact is checked.
            updateCallEnable(!mCheckedContactModel.isEmpty());

            selectionAdapter.notifyDataSetChanged();
            // Scrolling to the item count moves the strip to its newest end.
            rvContactSelect.smoothScrollToPosition(selectionAdapter.getItemCount());
            // The label carries the count when entries are checked, e.g. three checked entries
            // format the count string with "3".
            String text = mCheckedContactModel == null || mCheckedContactModel.size() == 0 ?
                    getContext().getString(R.string.xy_action_add_more) :
                    getContext().getString(R.string.xy_action_add_more_number, "" + mCheckedContactModel.size());
            addMore.setText(text);
        });
    }

    /**
     * 过滤无地址条目后，将选中联系人数据传入回调
     */
    private void inviteCall(List<AddMoreDataModel> arrayList) {
        //过滤掉地址为空的条目
        List<AddMoreDataModel> emptyContactList = new ArrayList<>();
        for (AddMoreDataModel model : arrayList) {
            // Entries with no remote URL are dropped, but monitor devices are kept because they
            // are invited by their IPC data instead.
            if (TextUtils.isEmpty(model.getRemoteUrl()) && !model.isMonitorDevice()) {
                emptyContactList.add(model);
            }
        }
        arrayList.removeAll(emptyContactList);

        // The callback gets a copy of the list, and the panel closes only when something is left
        // to invite; otherwise it stays open.
        if (arrayList.size() > 0) {
            ArrayList<AddMoreDataModel> list = new ArrayList<>(arrayList);
            addMoreEngine.getAddMoreCallback().onAddOther(list);
            destroy();
        }
    }

    /**
     * 请求联系人信息
     */
    private void queryCallUrlInfos(List<AddMoreDataModel> selectContactList, List<AddMoreDataModel> queryCallUrl) {
        // A new LiveData is created and observed on each invite press, with the activity as
        // lifecycle owner.
        new QueryCallUrlLiveData(addMoreEngine, queryCallUrl).observe(hostActivity, callUrlInfoRestData -> {
            if (callUrlInfoRestData != null && !callUrlInfoRestData.isEmpty()) {
                for (CallUrlInfoRestData info : callUrlInfoRestData) {
                    for (AddMoreDataModel model : selectContactList) {
                        // Each response entry with a call number updates the first selected model
                        // that matches, then stops. A match is a call number containing the
                        // model's non-empty dial number, e.g. dial "8001" matches call
                        // number "8001@x".
                        if (!TextUtils.isEmpty(info.getCallNumber()) && !TextUtils.isEmpty(model.getDialNumber()) && info.getCallNumber().contains(model.getDialNumber())) {
                            model.setRemoteUrl(info.getCallUrl());
                            model.setCallUri(info.getCallUrl());
                            model.setPictureUrl(info.getAvatar());
                            model.setDialNumber(info.getCallNumber());
                            break;

                        }
                    }
                }
                inviteCall(selectContactList);
            } else {
                // With an empty or null response the invite still goes ahead; entries still
                // lacking a URL are filtered out by inviteCall.
                inviteCall(selectContactList);
            }
        });

    }

    /**
     * 初始化会中添加界面
     */
    private void initAddMoreFragments() {
        // The invite tab appears only when the engine callback enables meeting share.
        boolean showCallMenu = addMoreEngine.getAddMoreCallback().getEnableMeetingShare();
        adapter.setShowInviteFragment(showCallMenu);
        adapter.setShowContactCallRecord(showContactInvite());
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Becomes VISIBLE first, so the selection observer, which skips updates while GONE, processes
     * the list written by updateMeetingContactInfo.
     */
    public void show() {
        this.setVisibility(View.VISIBLE);
        layoutByOrientation();
        adapter.setShowContactFragment(showContactInvite());
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
        updateMeetingContactInfo();
        this.startAnimation(alphaVisibleAnimation);

    }

    private boolean showContactInvite() {
        // The contact tabs need all four: hosting, not group leader, user in an enterprise, and
        // contacts enabled by the callback.
        return callMeetingViewModel.isHoster() && !callMeetingViewModel.isGroupLeader() && addMoreEngine.getAddMoreCallback().getUserInEnterprise() && addMoreEngine.getAddMoreCallback().getShowContact();
    }

    /**
     * Plays the fade-out and does all reset work in onAnimationEnd, after the view is already
     * GONE.
     */
    public void destroy() {
        onNavigationBack = false;
        AddMore.this.startAnimation(alphaGoneAnimation);
        alphaGoneAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AddMore.this.setVisibility(View.GONE);
                pager.setCurrentItem(0);
                // Only checked (type 1) entries are cleared; invited and in-meeting entries stay
                // for the next opening.
                CopyOnWriteArrayList<AddMoreDataModel> selectedContacts = contactSelectViewModel.getSelectContacts();
                if (selectedContacts != null) {
                    for (AddMoreDataModel model : selectedContacts) {
                        if (model.getModelType() == 1) {
                            selectedContacts.remove(model);
                        }
                    }
                    contactSelectViewModel.setSelectContacts(selectedContacts);
                }

                List<AllDepartments.DepartmentsBean> departments = contactSelectViewModel.getDepartments();
                // Collapses department and group navigation to their first (root) level, e.g.
                // [root, A, B] becomes [root].
                if (departments != null && departments.size() > 1) {
                    List<AllDepartments.DepartmentsBean> bean = departments.subList(0, 1);
                    contactSelectViewModel.setDepartmentsStack(bean);
                }
                List<AllDepartments.GroupsBean> groups = contactSelectViewModel.getGroups();
                if (groups != null && groups.size() > 1) {
                    List<AllDepartments.GroupsBean> bean = groups.subList(0, 1);
                    contactSelectViewModel.setGroupsStack(bean);
                }
                contactSelectViewModel.showSearchView(false);
                contactSelectViewModel.showMonitorView(false);

                // Needed because the selection observer ignores the update above once the view is
                // GONE.
                if (mCheckedContactModel != null && selectionAdapter != null) {
                    mCheckedContactModel.clear();
                    selectionAdapter.notifyDataSetChanged();
                }
                updateCallEnable(false);
                addMore.setText(R.string.xy_action_add_more);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutByOrientation();
    }

    /**
     * Landscape shows a 375dp side panel with rounded corners and no toolbar; portrait fills the
     * screen with square corners and a toolbar. Other orientation values leave the layout
     * untouched.
     */
    public void layoutByOrientation() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) conversationAddMoreLayout.getLayoutParams();
        if (params != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                toolbar.setVisibility(GONE);
                params.width = SizeConvert.dp2px(hostActivity, 375);
                params.height = LayoutParams.MATCH_PARENT;
                conversationAddMoreLayout.setLayoutParams(params);
                conversationAddMoreLayout.setRadius(10, 0, 10, 0);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                toolbar.setVisibility(VISIBLE);
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.MATCH_PARENT;
                conversationAddMoreLayout.setLayoutParams(params);
                conversationAddMoreLayout.setRadius(0, 0, 0, 0);
            }
        }

    }

    private void updateCallEnable(boolean enable) {
        addMore.setEnabled(enable);
        // A disabled button is drawn at half opacity.
        addMore.setAlpha(enable ? 1.0f : 0.5f);
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While scrolling, position is the leftmost visible page; the bottom bar is hidden
        // whenever that page is the invite fragment.
        addMoreBtomBar.setVisibility(adapter.getItem(position) instanceof AddMoreInviteFragment ? GONE : VISIBLE);

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void monitorDataChange(int type, IpcFormListData ipcFormListData) {
        if (ipcFormListData != null) {
            CopyOnWriteArrayList<AddMoreDataModel> arrayList = contactSelectViewModel.getSelectContacts();
            if (type == 1) {
                AddMoreDataModel model = new AddMoreDataModel();
                model.setMonitorDevice(true);
                model.setIpcFormData(ipcFormListData);
                arrayList.add(model);
            } else if (type == 2) {
                if (arrayList != null && arrayList.size() > 0) {
                    for (AddMoreDataModel data : arrayList) {
                        if (data.getIpcFormData() != null && data.getIpcFormData().getDeviceID().equals(ipcFormListData.getDeviceID())) {
                            arrayList.remove(data);
                            break;

                        }
                    }
                }

            }
            //切换到主线程更新选中列表
            AppExecutors.getInstance().mainThread().execute(() -> contactSelectViewModel.setSelectContacts(arrayList));
        }
    }

    /**
     * Returns true when the press was used inside the panel. The order is: pop a department level,
     * else pop a group level, else close search, else signal the monitor view. After the toolbar
     * back arrow it always returns false.
     */
    public boolean dispatchBackPress() {
        if (onNavigationBack) {
            return false;
        }
        List<AllDepartments.DepartmentsBean> departments = contactSelectViewModel.getDepartments();
        if (departments != null && departments.size() > 1) {
            // Pops only the deepest level, e.g. [root, A, B] becomes [root, A].
            departments.remove(departments.size() - 1);
            contactSelectViewModel.setDepartmentsStack(departments);
            return true;
        } else {
            List<AllDepartments.GroupsBean> groups = contactSelectViewModel.getGroups();
            if (groups != null && groups.size() > 1) {
                groups.remove(groups.size() - 1);
                contactSelectViewModel.setGroupsStack(groups);
                return true;
            } else if (contactSelectViewModel.isShowSearchView()) {
                contactSelectViewModel.showSearchView(false);
                return true;
            } else if (contactSelectViewModel.isShowMonitorView()) {
                // The monitor view is not closed here; setBackPress only signals it to handle the
                // press itself.
                contactSelectViewModel.setBackPress(true);
                return true;
            } else {
                return false;
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the listener so IPC changes stop reaching a detached view.
        IPCManager.getInstance().setMonitorChangeListener(null);
        indicator.setOnPageChangeListener(null);
    }

    /**
     * Used to post the delayed invite check; it holds the view only through a WeakReference.
     */
    public static class AddmoreHandler extends Handler {
        WeakReference<AddMore> addmoreWeakReference;

        AddmoreHandler(AddMore addMore) {
            addmoreWeakReference = new WeakReference<>(addMore);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            addmoreWeakReference.get();
        }
    }

}
