/*
 * Shows an enterprise contact directory: a fixed header of shortcut rows (invite, own devices,
 * groups, cloud meeting rooms, monitor, enterprise name) above one list of sub-departments
 * followed by paged members. loadData picks the page state from enterprise membership and
 * temp-user status. For an enterprise member it fetches all departments, then handleAllDepartments
 * loads the root's sub-departments on the disk-IO executor and starts member page 0. Each member
 * page and each idle scroll starts an online-presence query for a slice of members. mDepartments
 * and mMembers are written on a worker thread and always handed to the adapter together on the
 * main thread, while updateViewState keeps exactly one of six panels visible and records
 * pageStatus.
 */
package com.jalrovik.common.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.dialog.ExpandedBottomSheetDialog;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SafeHandler;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.XYRoundProgressBar;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.data.Msg;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.extension.Resource;
import com.jalrovik.base.xyapp.recycle.PageStatus;
import com.jalrovik.common.contact.activity.AvailableCMRActivity;
import com.jalrovik.common.contact.activity.ContactFavouriteActivity;
import com.jalrovik.common.contact.activity.ContactListActivity;
import com.jalrovik.common.contact.activity.ContactSearchActivity;
import com.jalrovik.common.contact.activity.EnterpriseContactDetailActivity;
import com.jalrovik.common.contact.activity.EnterpriseContactGroupActivity;
import com.jalrovik.common.contact.adapter.EnterpriseContactAdapter;
import com.jalrovik.common.contact.livedata.AllDepartmentLiveData;
import com.jalrovik.common.contact.livedata.DepartmentMembersLiveData;
import com.jalrovik.common.contact.viewmodel.ContactBaseViewModel;
import com.jalrovik.common.contact.viewmodel.ContactViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.ContactOnlineDevice;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fragment driven by ContactViewModel LiveData; it implements the list's pull-refresh and
 * load-more callbacks and the click listener for every header row and panel button.
 */
public class JalrovikContactFragment extends ContactBaseFragment<ContactBaseViewModel>
    implements View.OnClickListener, XListView.IXListViewListener {

  private static final String TAG = "JalrovikContactFragment";
  /**
   * These two states share one int space with the PageStatus states 17 to 20 handled in
   * updateViewState, so every value must stay distinct from them.
   */
  public static final int PAGE_STATUS_CREATE_ENTERPRISE = 5;
  public static final int PAGE_STATUS_TEMP_USER = 6;
  /**
   * Members requested per page; when the server sends no page result, a page of exactly this size
   * is the only sign that more pages exist.
   */
  private static final int PAGE_SIZE = 100;
  /**
   * Must match the view types returned by EnterpriseContactAdapter.getItemViewType, because the
   * item click handler casts the item according to this value.
   */
  private static final int LISTVIEW_ITEM_TYPE_DEPARTMENTS = 0;
  private static final int LISTVIEW_ITEM_TYPE_DEPARTMENTMEMBER = 1;
  // View
  private RelativeLayout loadingLayout;
  private XYRoundProgressBar imgLoading;
  private EditText textSearchKeyword;
  private LinearLayout layoutNull;
  private XListView contactList;
  private BlueButton btCreateEnterprise;
  private LinearLayout emptyContactRefreshView;
  private BlueButton btRefreshContact;
  private RelativeLayout createEnterpriseView;
  private RelativeLayout rlContactTemp;
  /**
   * Zero-based member page index; page 0 replaces mMembers and switches the panel, later pages
   * append, and onLoadMore increments it.
   */
  private int page = 0;
  private EnterpriseContactAdapter adapter;
  /**
   * First entry of the fetched department list, or null when that list is empty; its id keys both
   * the sub-department query and the member pages.
   */
  private AllDepartments.DepartmentsBean rootCompany;
  /**
   * Departments are rendered before members, so a member's list index after the header equals its
   * index in mMembers plus the size of this list. Written on the disk-IO executor and read on the
   * main thread by the adapter, so it is copy-on-write like mMembers.
   */
  private CopyOnWriteArrayList<AllDepartments.DepartmentsBean> mDepartments = new CopyOnWriteArrayList<>();
  /**
   * Filled, cleared and sorted on the disk-IO executor and read on the main thread by the adapter;
   * copy-on-write lets iteration run over a snapshot while each write replaces the backing array.
   */
  private CopyOnWriteArrayList<DepartmentsMumber> mMembers = new CopyOnWriteArrayList<>();
  private int pageStatus = PageStatus.PAGE_LOADING;
  private FragmentActivity hostActivity;
  private AllDepartments allDepartments;// 企业联系人
  private Button btJumpToInvite;
  private ImageView ivImage;
  private ImageView headImg;
  private ImageView headGroupImg;
  private ImageView headAvailableCmrImg;
  private ImageView imageMonitor;
  private RelativeLayout availableCmrLayout;
  private RelativeLayout myFavourite;
  private RelativeLayout relaSelfNemo;
  private RelativeLayout selfGroup;
  private RelativeLayout relaVideoMonitor;
  private TextView entName;
  private ExpandedBottomSheetDialog shareInviteDialog;
  private ImageView inviteRedtip;
  private RelativeLayout relaInvite;
  /**
   * These four LiveData handles are kept so loadData can detach their observers before a reload
   * and stop stale results from reaching the views.
   */
  private AllDepartmentLiveData allDepartmentLiveData;
  private DepartmentMembersLiveData departmentMembersLiveData;
  private LiveData<ContactOnlineResponse> queryContactOnlineLiveData;
  private LiveData<ContactOnlineResponse> queryScrollContactOnlineLiveData;
  private ContactViewModel contactViewModel;
  /**
   * Set by autoRefresh and cleared by the first LOADING emission of the department fetch, so a
   * background refresh does not flash the loading panel.
   */
  private boolean autoRefresh = false;
  /**
   * Scroll metrics recorded by the list's scroll listener; firstVisibleItems already excludes
   * header rows and is clamped at zero.
   */
  private int scrollState;
  private int firstVisibleItems;
  private int visibleItemCounts;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a FragmentActivity or this cast throws; hostActivity supplies the
    // application for the ViewModel factory and the context for intents, inflation and the dialog.
    hostActivity = (FragmentActivity) context;
  }

  @Override
  public void onAttach(Activity activity) {
    // Both onAttach overloads set hostActivity, so it is assigned whichever one the framework
    // calls.
    super.onAttach(activity);
    hostActivity = (FragmentActivity) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The ViewModel is scoped to this fragment and needs hostActivity, so onAttach must have run
    // first.
    this.contactViewModel =
        new ViewModelProvider(
                this, new ViewModelProvider.AndroidViewModelFactory(hostActivity.getApplication()))
            .get(ContactViewModel.class);
    // Relies on meetingPreference, contactApiManager and contactCallback from the base class being
    // ready by onCreate; getUserInfo is dereferenced directly.
    contactViewModel.setContactDataManager(getContext(), meetingPreference, contactApiManager);
    contactViewModel.setUserId(contactCallback.getUserInfo().userId);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.xy_fragment_enterprise_contact;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // loadData touches the panels, header rows and adapter bound in initView, so it runs only once
    // the view hierarchy exists.
    loadData();
  }

  /**
   * Binds the panels, builds the shortcut header, wires click and scroll listeners and creates the
   * adapter; pull-refresh and pull-load start disabled, and only showLoadFinish later turns
   * load-more on.
   */
  @Override
  protected void initView(View view) {
    XYVectorDrawableCompat imageMonitorDrawble =
        XYVectorDrawableCompat.create(
            getResources(), R.drawable.xy_icon_monitor, getContext().getTheme());
    XYVectorDrawableCompat headGroupDrawable =
        XYVectorDrawableCompat.create(
            getResources(), R.drawable.xy_icon_group, getContext().getTheme());
    XYVectorDrawableCompat headAvailableCmrDrawable =
        XYVectorDrawableCompat.create(
            getResources(), R.drawable.xy_icon_cloud_meeting, getContext().getTheme());
    XYVectorDrawableCompat headImgDrawable =
        XYVectorDrawableCompat.create(
            getResources(), R.drawable.xy_icon_device, getContext().getTheme());
    loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
    imgLoading =
        (XYRoundProgressBar) view.findViewById(R.id.img_loading);
    textSearchKeyword = (EditText) view.findViewById(R.id.text_search_keyword);
    layoutNull = (LinearLayout) view.findViewById(R.id.layout_null);
    contactList = (XListView) view.findViewById(R.id.contact_list);
    createEnterpriseView = (RelativeLayout) view.findViewById(R.id.create_enterprise_view);
    btCreateEnterprise = (BlueButton) view.findViewById(R.id.bt_create_enterprise);
    emptyContactRefreshView = (LinearLayout) view.findViewById(R.id.empty_contact_refresh_view);
    btRefreshContact = (BlueButton) view.findViewById(R.id.bt_refresh_contact);
    rlContactTemp = (RelativeLayout) view.findViewById(R.id.rl_contact_temp);

    // Inflated without a parent and attached through addHeaderView, so every list position is
    // shifted by the header count.
    View headerView =
        LayoutInflater.from(hostActivity).inflate(R.layout.xy_contact_frame_header, null);
    btJumpToInvite = (Button) headerView.findViewById(R.id.bt_jump_to_invite);
    ivImage = (ImageView) headerView.findViewById(R.id.iv_image);
    headImg = (ImageView) headerView.findViewById(R.id.head_img);
    headGroupImg = (ImageView) headerView.findViewById(R.id.head_group_img);
    headAvailableCmrImg = (ImageView) headerView.findViewById(R.id.head_available_cmr_img);
    imageMonitor = (ImageView) headerView.findViewById(R.id.image_monitor);

    availableCmrLayout = (RelativeLayout) headerView.findViewById(R.id.available_cmr_layout);
    relaVideoMonitor = (RelativeLayout) headerView.findViewById(R.id.rela_video_monitor);
    myFavourite = (RelativeLayout) headerView.findViewById(R.id.my_favourite);
    relaSelfNemo = (RelativeLayout) headerView.findViewById(R.id.rela_self_nemo);
    selfGroup = (RelativeLayout) headerView.findViewById(R.id.self_group);
    entName = (TextView) headerView.findViewById(R.id.ent_name);
    inviteRedtip = (ImageView) headerView.findViewById(R.id.invite_redtip);
    relaInvite = (RelativeLayout) headerView.findViewById(R.id.rela_invite);

    btJumpToInvite.setTextColor(
        XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
    btJumpToInvite.setBackground(
        XYDrawable.getBlueStrokeDrawable(getContext(), SizeConvert.dp2px(15), SizeConvert.dp2px(1)));
    ivImage.setImageDrawable(
        XYVectorDrawableCompat.create(
            getResources(), R.drawable.xy_icon_add_invite, getContext().getTheme()));
    headImg.setImageDrawable(headImgDrawable);
    headGroupImg.setImageDrawable(headGroupDrawable);
    headAvailableCmrImg.setImageDrawable(headAvailableCmrDrawable);
    imageMonitor.setImageDrawable(imageMonitorDrawble);
    myFavourite.setVisibility(View.GONE);

    relaSelfNemo.setOnClickListener(this);
    btJumpToInvite.setOnClickListener(this);
    selfGroup.setOnClickListener(this);
    myFavourite.setOnClickListener(this);
    availableCmrLayout.setOnClickListener(this);
    textSearchKeyword.setOnClickListener(this);
    btCreateEnterprise.setOnClickListener(this);
    btRefreshContact.setOnClickListener(this);
    emptyContactRefreshView.setOnClickListener(this);
    relaVideoMonitor.setOnClickListener(this);

    // The create-enterprise button is hidden in private-cloud builds, which never reach the
    // create-enterprise panel from loadData either.
    btCreateEnterprise.setVisibility(mConfig.privateCloudApp ? View.GONE : View.VISIBLE);
    enableMonitor();
    updateInviteVisible();

    // Added before setAdapter below, the order ListView needs on older platform levels for header
    // views to show.
    contactList.addHeaderView(headerView);
    contactList.setOnItemClickListener(
        (parent, view1, position, id) -> {
          // Converts a list position to an adapter position; with one header, tapping position 3
          // opens adapter item 2, and tapping the header gives -1, which is ignored.
          int curPosition = position - contactList.getHeaderViewsCount();
          if (curPosition >= 0) {
            // Departments come first in the adapter, so this type decides whether the item is cast
            // to a department or a member.
            int type = adapter.getItemViewType(curPosition);
            switch (type) {
              case LISTVIEW_ITEM_TYPE_DEPARTMENTS:
                AllDepartments.DepartmentsBean departmentsBean =
                    (AllDepartments.DepartmentsBean) adapter.getItem(curPosition);
                if (departmentsBean != null) {//部门
                  showContactListActivity(departmentsBean);
                }
                break;
              case LISTVIEW_ITEM_TYPE_DEPARTMENTMEMBER:
                DepartmentsMumber departmentsMumber =
                    (DepartmentsMumber) adapter.getItem(curPosition);
                if (departmentsMumber != null) {//企业联系人
                  goEnterpriseContactDetail(departmentsMumber);
                }
                break;
              default:
                L.i(TAG, "contactList not handle this type:" + type);
                break;
            }
          }
        });

    contactList.setOnScrollListener(
        new AbsListView.OnScrollListener() {

          @Override
          public void onScrollStateChanged(AbsListView view, int newState) {
            // Presence is refreshed only when scrolling settles to idle, so a fling sends no
            // queries.
            scrollState = newState;
            if (scrollState == SCROLL_STATE_IDLE) {
              // Maps the visible range onto mMembers. With firstVisibleItems 12, 5 departments and
              // 8 visible rows, start is 7 and end is min(15, member count). If departments fill
              // the screen, start clamps to 0. If start passes the member count, for example start
              // 30 with 20 members, end is 20 and start resets to 0, so members 0 to 20 are
              // queried.
              int start = firstVisibleItems - mDepartments.size();
              start = Math.max(start, 0);
              int end = Math.min(start + visibleItemCounts, mMembers.size());
              if (start >= end) {
                start = 0;
              }
              if (!mMembers.isEmpty()) {
                List<DepartmentsMumber> departmentsMumbers =
                    new ArrayList<>(mMembers.subList(start, end));
                queryContactOnline(departmentsMumbers, start, end);
              }
            }
          }

          @Override
          public void onScroll(
              AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Header rows are subtracted so this count lines up with adapter positions, clamped at
            // zero while the header is on screen.
            firstVisibleItems = Math.max(firstVisibleItem - contactList.getHeaderViewsCount(), 0);
            visibleItemCounts = visibleItemCount;
          }
        });

    contactList.setDividerHeight(0);
    adapter = new EnterpriseContactAdapter(hostActivity, meetingPreference);
    contactList.setAdapter(adapter);

    contactList.setPullLoadEnable(false);
    contactList.setPullRefreshEnable(false);
    contactList.setXListViewListener(this);
    imgLoading.setVisibility(View.VISIBLE);
  }

  private void enableMonitor() {
    boolean enable = contactCallback.enableMonitor();
    L.i(TAG, "enableMonitor: " + enable);
    relaVideoMonitor.setVisibility(enable ? View.VISIBLE : View.GONE);
  }

  private void queryContactOnline(
      List<DepartmentsMumber> departmentsMumbers, final int start, final int end) {
    // Stored so loadData can remove its observer on the next reload; the previous query's observer
    // is detached first so only one is kept.
    if (queryScrollContactOnlineLiveData != null) {
      queryScrollContactOnlineLiveData.removeObservers(this);
    }
    queryScrollContactOnlineLiveData = contactViewModel.queryContactOnline(departmentsMumbers);
    queryScrollContactOnlineLiveData.observe(
        this,
        response -> {
          if (null != response) {

            List<ContactOnlineDevice> devices = response.getPresenceInfoList();
            AppExecutors.getInstance()
                .diskIO()
                .execute(
                    () -> {
                      int offset = start;
                      // Applies the response only if the slice still fits the current mMembers,
                      // since a reload may have cleared or shrunk the list meanwhile; with start
                      // 0, end 20 and only 10 members left, nothing is changed, but the adapter is
                      // still refreshed.
                      if (offset >= 0 && end > offset && mMembers.size() >= end) {
                        for (int i = offset; i < end; i++) {
                          DepartmentsMumber member = mMembers.get(i);
                          // Each member in the slice is reset to offline first, so a member
                          // missing from the response shows offline; any matching device then
                          // overrides it, and the last match wins.
                          member.setState("offline");
                          for (ContactOnlineDevice device : devices) {
                            // A device matches when its id equals the member's country code and
                            // phone joined by a dash, the call URI, or the call number.
                            if (device.getId() != null
                                && (device.getId().equals(member.getCCode() + "-" + member.getPhone())
                                    || device.getId().equals(member.getCallUri())
                                    || device.getId().equals(member.getCallNum()))) {
                              member.setState(device.getState());
                            }
                          }
                        }
                        devices.clear();
                      }
                      // Adapter updates go back to the main thread because the member states were
                      // changed on the disk-IO executor.
                      AppExecutors.getInstance()
                          .mainThread()
                          .execute(
                              () -> {
                                adapter.updateListView(mDepartments, mMembers);
                              });
                    });
          }
        });
  }

  /**
   * Detaches all four observers first so results from an earlier load cannot update the views,
   * then picks a panel or starts the fetch.
   */
  private void loadData() {

    if (allDepartmentLiveData != null) {
      allDepartmentLiveData.removeObservers(this);
    }

    if (departmentMembersLiveData != null) {
      departmentMembersLiveData.removeObservers(this);
    }
    if (queryContactOnlineLiveData != null) {
      queryContactOnlineLiveData.removeObservers(this);
    }
    if (queryScrollContactOnlineLiveData != null) {
      queryScrollContactOnlineLiveData.removeObservers(this);
    }
    // Users outside an enterprise see the temp-user panel in custom or private-cloud apps and the
    // create-enterprise panel otherwise.
    if (!meetingPreference.getUserInEnterprise()) {
      if (XYRTCEngineEx.getInstance().isCustomApp() || mConfig.privateCloudApp) {
        updateViewState(PAGE_STATUS_TEMP_USER);
      } else {
        updateViewState(PAGE_STATUS_CREATE_ENTERPRISE);
      }
    } else {
      if (userInfo.tempUser) {
        updateViewState(PAGE_STATUS_TEMP_USER);
      } else {
        // Starts the department fetch, then sets own-device row visibility right away without
        // waiting for that fetch.
        getAllDepartments();
        queryDevicesListData();
      }
    }
  }

  /**
   * Public refresh entry for the host; it is ignored while the loading panel is showing, and it
   * re-checks the monitor row before reloading.
   */
  public void autoRefresh() {
    if (pageStatus == PageStatus.PAGE_LOADING) {
      L.i(TAG, "loading. ignore auto refresh");
      return;
    }
    autoRefresh = true;
    enableMonitor();
    loadData();
  }

  private void queryDevicesListData() {
    // Only when isJalrovikApp is true does the own-device row change; otherwise it keeps its layout
    // visibility.
    if (XYRTCEngineEx.getInstance().isJalrovikApp()) {
      boolean hasNemoDevice = contactCallback.hasNemoDevice();
      relaSelfNemo.setVisibility(hasNemoDevice ? View.VISIBLE : View.GONE);
    }
  }

  private void getAllDepartments() {
    // A new LiveData is observed on every call; loadData has already removed the observer of the
    // previous one.
    allDepartmentLiveData = contactViewModel.getAllDepartment();
    allDepartmentLiveData.observe(
        this,
        resource -> {
          L.i(TAG, "getAllDepartment: " + resource.status);
          if (resource.status == ApiStatus.LOADING) {
            // The loading panel is shown only for a plain load, not during pull-to-refresh or auto
            // refresh; the flag is cleared here so the next ordinary load shows it again.
            if (!contactList.isRefreshing() && !autoRefresh) {
              updateViewState(PageStatus.PAGE_LOADING);
            }
            autoRefresh = false;
          }
          if (resource.status == ApiStatus.ERROR) {
            // On failure, enterprise users and private-cloud apps get the retry panel (PAGE_ERROR)
            // and everyone else the create-enterprise panel.
            if (meetingPreference.getUserInEnterprise() || mConfig.privateCloudApp) {
              updateViewState(PageStatus.PAGE_ERROR);
            } else {
              updateViewState(PAGE_STATUS_CREATE_ENTERPRISE);
            }
          }

          if (resource.status == ApiStatus.SUCCESS) {
            // Non-null data is stored before handleAllDepartments reads it on the worker thread;
            // null data is treated like a failure.
            if (resource.data != null) {
              this.allDepartments = resource.data;
              handleAllDepartments();
              updateInviteVisible();
            } else {
              if (meetingPreference.getUserInEnterprise() || mConfig.privateCloudApp) {
                updateViewState(PageStatus.PAGE_ERROR);
              } else {
                updateViewState(PAGE_STATUS_CREATE_ENTERPRISE);
              }
            }
          }
        });
  }

  /**
   * Requires rootCompany to be non-null and page to be set. On success the page is merged on the
   * disk-IO executor, optionally sorted, and a presence query for the first slice runs before
   * showLoadFinish; on empty data or failure only the spinners and, for page 0, the panel are
   * updated.
   */
  private void getAllDepartmentMembers() {
    departmentMembersLiveData =
        contactViewModel.getDepartmentMembers(rootCompany.getId(), page, PAGE_SIZE);
    departmentMembersLiveData.observe(
        this,
        resource -> {
          L.i(TAG, "getDepartmentMembers: " + resource.status);
          if (resource.status == ApiStatus.SUCCESS) {
            if (resource.data != null) {
              AppExecutors.getInstance()
                  .diskIO()
                  .execute(
                      () -> {
                        List<DepartmentsMumber> data = resource.data;
                        final PageResult pageResult = resource.pageResult;
                        // page is read when the task runs on the worker thread; page 0 replaces
                        // the list and later pages append to it.
                        if (page == 0) {
                          mMembers.clear();
                        }
                        L.i(TAG, "getAllDepartmentMembers count: " + data.size() + " page: " + page);
                        if (pageResult != null) {
                          L.i(TAG, "pageResult: " + pageResult);
                        }
                        mMembers.addAll(data);
                        String contactSortRule = meetingPreference.getContactSortRule();
                        // Only these two sort rules reorder members; any other rule keeps the
                        // server order.
                        if ("DEP_USER_DEVICE".equals(contactSortRule)
                            || "USER_DEVICE_DEP".equals(contactSortRule)) {
                          sortMemberList(mMembers);
                        }

                        // Stores true when either list has at least two entries; for example 1
                        // department and 3 members gives true, while 1 and 1 gives false.
                        meetingPreference.saveIsHasCompanyUser(
                            (mDepartments == null || mDepartments.size() < 2)
                                    && (mMembers == null || mMembers.size() < 2)
                                ? false
                                : true);
                        if (!mMembers.isEmpty()) {
                          // The first presence slice ends at the 25th member at most. With 40
                          // members, no scroll and 3 departments, members 0 to 25 are queried. If
                          // firstVisibleItems is 30 with 3 departments, start 27 is not below end
                          // 25 and resets to 0.
                          int start = firstVisibleItems - mDepartments.size();
                          start = Math.max(start, 0);
                          int end = Math.min(mMembers.size(), 25);
                          if (start >= end) {
                            start = 0;
                          }
                          List<DepartmentsMumber> departmentsMumbers =
                              new ArrayList<>(mMembers.subList(start, end));
                          // Copied into a final local because start is reassigned above and the
                          // lambdas need an effectively final value.
                          int finalStart = start;
                          AppExecutors.getInstance()
                              .mainThread()
                              .execute(
                                  () -> {
                                    // Hops to the main thread because LiveData.observe must be
                                    // called there.
                                    queryContactOnlineLiveData =
                                        contactViewModel.queryContactOnline(departmentsMumbers);
                                    int finalEnd = end;
                                    queryContactOnlineLiveData.observe(
                                        this,
                                        response -> {
                                          if (null != response) {

                                            List<ContactOnlineDevice> devices =
                                                response.getPresenceInfoList();
                                            AppExecutors.getInstance()
                                                .diskIO()
                                                .execute(
                                                    () -> {
                                                      int offset = finalStart;
                                                      // Only the size is checked here, since start is at
                                                      // least 0 and below end by construction; a list
                                                      // shrunk by a reload skips the update.
                                                      if (mMembers.size() >= finalEnd) {
                                                        for (int i = offset; i < finalEnd; i++) {
                                                          DepartmentsMumber
                                                              departmentsMumber = mMembers.get(i);
                                                          departmentsMumber.setState("offline");
                                                          for (ContactOnlineDevice device :
                                                              devices) {
                                                            if (device.getId() != null
                                                                && (device.getId()
                                                                        .equals(
                                                                            departmentsMumber
                                                                                    .getCCode()
                                                                                + "-"
                                                                                + departmentsMumber
                                                                                    .getPhone())
                                                                    || device.getId()
                                                                        .equals(
                                                                            departmentsMumber
                                                                                .getCallUri())
                                                                    || device.getId()
                                                                        .equals(
                                                                            departmentsMumber
                                                                                .getCallNum()))) {
                                                              departmentsMumber.setState(
                                                                  device.getState());
                                                            }
                                                          }
                                                        }
                                                        devices.clear();
                                                      }
                                                      AppExecutors.getInstance()
                                                          .mainThread()
                                                          .execute(
                                                              () -> {
                                                                // Without a page result, a full page of 100 means
                                                                // more exist; with one, more exist while pageIndex
                                                                // is below totalPage minus 1, so index 0 of 3 gives
                                                                // true and index 2 of 3 gives false.
                                                                boolean hasMore =
                                                                    (pageResult == null
                                                                            && data.size()
                                                                                == PAGE_SIZE)
                                                                        || (pageResult != null
                                                                            && pageResult
                                                                                    .getPageIndex()
                                                                                < pageResult
                                                                                        .getTotalPage()
                                                                                    - 1);
                                                                showLoadFinish(page, hasMore);
                                                              });
                                                    });
                                          } else {
                                            // A null presence response still finishes the page so
                                            // the list panel and spinners update.
                                            boolean hasMore =
                                                (pageResult == null && data.size() == PAGE_SIZE)
                                                    || (pageResult != null
                                                        && pageResult.getPageIndex()
                                                            < pageResult.getTotalPage() - 1);
                                            showLoadFinish(page, hasMore);
                                          }
                                        });
                                  });
                        } else {
                          // With no members at all, the page is finished without a presence query.
                          AppExecutors.getInstance()
                              .mainThread()
                              .execute(
                                  () -> {
                                    boolean hasMore =
                                        (pageResult == null && data.size() == PAGE_SIZE)
                                            || (pageResult != null
                                                && pageResult.getPageIndex()
                                                    < pageResult.getTotalPage() - 1);
                                    showLoadFinish(page, hasMore);
                                  });
                        }
                      });

            } else {
              // Success with null data shows the retry panel only on the first page; later pages
              // just stop the spinners.
              if (page == 0) {
                updateViewState(PageStatus.PAGE_ERROR);
              }
              if (contactList.isLoadingMore()) {
                contactList.stopLoadMore();
              }
              if (contactList.isRefreshing()) {
                contactList.stopRefresh();
              }
            }
          }

          if (resource.status == ApiStatus.ERROR) {
            if (page == 0) {
              updateViewState(PageStatus.PAGE_ERROR);
            }
            if (contactList.isRefreshing()) {
              contactList.stopRefresh();
            }
            if (contactList.isLoadingMore()) {
              contactList.stopLoadMore();
            }
          }
        });
  }

  /**
   * The page argument is the field value passed in by the caller. Page 0 switches to the list
   * panel, both pull spinners stop, and load-more is enabled only when hasMore is true.
   */
  private void showLoadFinish(int page, boolean hasMore) {
    adapter.updateListView(mDepartments, mMembers);
    if (page == 0) {
      updateViewState(PageStatus.PAGE_CONTENT);
    }
    if (contactList.isLoadingMore()) {
      contactList.stopLoadMore();
    }
    if (contactList.isRefreshing()) {
      contactList.stopRefresh();
    }
    contactList.setPullLoadEnable(hasMore);
  }

  /**
   * On the disk-IO executor, reads local department data twice: once to decide whether groups
   * exist, and once for the children of the root department. It clears both lists, picks
   * rootCompany, then on the main thread sets header rows and the enterprise name and either
   * starts member page 0 or finishes with departments only.
   */
  private void handleAllDepartments() {
    AppExecutors.getInstance()
        .diskIO()
        .execute(
            () -> {
              AllDepartments allDepartmentsLocal =
                  contactViewModel.queryDepartmentData(0, 0, true);
              boolean hasGroup =
                  allDepartmentsLocal != null
                      && allDepartmentsLocal.getGroups() != null
                      && allDepartmentsLocal.getGroups().size() > 0;
              // Group presence comes from the local query, while meeting-room presence comes from
              // the fetched allDepartments.
              boolean hasAvaliableCMR =
                  allDepartments.getMeetingRooms() != null
                      && allDepartments.getMeetingRooms().size() > 0;
              L.i(
                  TAG,
                  "allDepartments  hasGroup : "
                      + hasGroup
                      + " hasAvailableCMR : "
                      + hasAvaliableCMR);
              mDepartments.clear();
              mMembers.clear();
              rootCompany =
                  allDepartments.getDepartments() == null || allDepartments.getDepartments().isEmpty()
                      ? null
                      : allDepartments.getDepartments().get(0);
              if (rootCompany != null) {
                AllDepartments departmentLocal = contactViewModel.queryDepartmentData(1, rootCompany.getId(), false);
                if (departmentLocal != null && departmentLocal.getDepartments() != null) {
                  mDepartments.addAll(departmentLocal.getDepartments());
                }
              }
              // This only promotes the company-user flag to true; it is never reset here.
              if (mDepartments != null
                  && mDepartments.size() >= 2
                  && !meetingPreference.getIsHasCompanyUser()) {
                meetingPreference.saveIsHasCompanyUser(true);
              }
              boolean finalHasGroup = hasGroup;
              boolean finalHasAvaliableCMR = hasAvaliableCMR;
              AppExecutors.getInstance()
                  .mainThread()
                  .execute(
                      () -> {
                        selfGroup.setVisibility(finalHasGroup ? View.VISIBLE : View.GONE);
                        availableCmrLayout.setVisibility(
                            finalHasAvaliableCMR ? View.VISIBLE : View.GONE);
                        // A default organization label is set first and replaced by the root
                        // department's name when that name is non-empty.
                        entName.setText(hostActivity.getString(R.string.jalrovik_text_organization));
                        if (rootCompany != null) {
                          if (!TextUtils.isEmpty(rootCompany.getName())) {
                            entName.setText(rootCompany.getName());
                          }
                          // page is reset before fetching so the first member page replaces the
                          // list instead of appending.
                          page = 0;
                          getAllDepartmentMembers();
                        } else {
                          adapter.updateListView(mDepartments, mMembers);
                          contactList.setPullRefreshEnable(false);
                          contactList.setPullLoadEnable(false);
                          // With no root department the list shows departments only, and load-more
                          // stays off because there are no member pages.
                          if (pageStatus != PageStatus.PAGE_CONTENT) {
                            updateViewState(PageStatus.PAGE_CONTENT);
                          }
                        }
                        // Users outside an enterprise in non-private builds end on the
                        // create-enterprise panel even after a successful fetch.
                        if (!meetingPreference.getUserInEnterprise() && !mConfig.privateCloudApp) {
                          updateViewState(PAGE_STATUS_CREATE_ENTERPRISE);
                        }
                      });
            });
  }

  @Override
  protected Messenger getMessenger() {
    // Each call wraps a new ContactHandler, so messages sent to the returned Messenger reach this
    // fragment's handler.
    return new Messenger(new ContactHandler(this));
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh reloads from the department level, which resets page to 0 once departments
    // arrive.
    loadData();
  }

  @Override
  public void onLoadMore() {
    // Load-more is refused while departments or members are still loading, so page is not advanced
    // twice and no page is skipped.
    if (allDepartmentLiveData != null) {
      Resource<AllDepartments> resource = allDepartmentLiveData.getValue();
      if (resource != null && resource.status == ApiStatus.LOADING) {
        L.i(TAG, "loading root department, ignore load more > page: " + (page + 1));
        return;
      }
    }
    if (departmentMembersLiveData != null) {
      Resource<List<DepartmentsMumber>> resource = departmentMembersLiveData.getValue();
      if (resource != null && resource.status == ApiStatus.LOADING) {
        L.i(TAG, "loading department mem, ignore load more > page: " + (page + 1));
        return;
      }
    }

    page++;
    getAllDepartmentMembers();
  }

  private void addUserToCompany() {
    L.i(TAG, "addUserToCompany");
    loadData();
  }

  private void deleteUserFromCompany() {
    L.i(TAG, "deleteUserFromCompany:");
    // Clears the stored enterprise info before reloading so loadData re-reads membership from the
    // updated preferences.
    meetingPreference.resetEnterpriseInfo();
    loadData();
  }

  private void showContactListActivity(AllDepartments.DepartmentsBean departmentsBean) {
    Intent intent = new Intent(hostActivity, ContactListActivity.class);
    // These extra keys must match what the target activities read.
    intent.putExtra("contact_intent_department", departmentsBean);
    startActivity(intent);
  }

  private void goEnterpriseContactDetail(DepartmentsMumber departmentsMumber) {
    Intent intent = new Intent(hostActivity, EnterpriseContactDetailActivity.class);
    // The cast selects the Parcelable putExtra overload and throws ClassCastException if a member
    // is not Parcelable.
    intent.putExtra("m_enterprise_contact", (Parcelable) departmentsMumber);
    startActivity(intent);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Each id opens an activity or calls the host callback; ids not listed fall through with no
    // action.
    if (R.id.bt_jump_to_invite == id) {
      inviteMemberJoin();
    } else if (R.id.self_group == id) {
      Intent intent = new Intent(hostActivity, EnterpriseContactGroupActivity.class);
      startActivity(intent);
    } else if (R.id.my_favourite == id) {
      Intent intent = new Intent(hostActivity, ContactFavouriteActivity.class);
      startActivity(intent);
    } else if (R.id.available_cmr_layout == id) {
      Intent intent = new Intent(hostActivity, AvailableCMRActivity.class);
      startActivity(intent);
    } else if (R.id.text_search_keyword == id) {
      Intent intent = new Intent(hostActivity, ContactSearchActivity.class);
      startActivity(intent);
    } else if (R.id.bt_create_enterprise == id) {
      contactCallback.onCreateEnterprise(hostActivity);
    } else if (R.id.bt_refresh_contact == id) {
      loadData();
    } else if (R.id.rela_self_nemo == id) {
      contactCallback.onSelfNemo(hostActivity);
    } else if (R.id.rela_video_monitor == id) {
      // The IPC way marker is saved before the host callback opens the monitor screen.
      meetingPreference.saveIPCWay("fromAddress");
      contactCallback.onVideoMonitor(hostActivity);
    }
  }

  /**
   * Notifies the host, shows the share dialog, refreshes the red dot and sends a broadcast with
   * action "100".
   */
  private void inviteMemberJoin() {
    contactCallback.onInviteMemberJoin(hostActivity);
    showShareJoinDialog();
    inviteRedPointState();
    getActivity().sendBroadcast(new Intent("100"));
  }

  private void inviteRedPointState() {
    // Applies only in the zone-cloud environment; the red dot hides once the stored state is true,
    // otherwise it shows and the same broadcast is sent again.
    if (mConfig.isZoneCloudEnvironment) {
      boolean xyRedPointClass = contactCallback.getRedPointState(userInfo.userId);
      L.i(TAG, "red point is click：" + xyRedPointClass);
      if (xyRedPointClass) {
        inviteRedtip.setVisibility(View.GONE);
      } else {
        inviteRedtip.setVisibility(View.VISIBLE);
        getActivity().sendBroadcast(new Intent("100"));
      }
    }
  }

  private void updateInviteVisible() {
    // Private cloud always hides the row. With cached UI config, it shows only when invitation is
    // enabled and the environment is zone cloud. Without cached config, it shows only outside zone
    // cloud, where inviteRedPointState then does nothing because it requires zone cloud.
    if (mConfig.privateCloudApp) {
      relaInvite.setVisibility(View.GONE);
    } else {
      if (mConfig.hasCachedUiConfig) {
        if (mConfig.enableEnterpriseMemberInvitation) { // 企业成员邀请管理
          if (mConfig.isZoneCloudEnvironment) {
            relaInvite.setVisibility(View.VISIBLE);
            inviteRedPointState();
          } else {
            relaInvite.setVisibility(View.GONE);
          }
        } else {
          relaInvite.setVisibility(View.GONE);
        }
      } else {
        if (!mConfig.isZoneCloudEnvironment) {
          relaInvite.setVisibility(View.VISIBLE);
          inviteRedPointState();
        } else {
          relaInvite.setVisibility(View.GONE);
        }
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    L.i(TAG, "onDestroyView");
  }

  private void showShareJoinDialog() {
    // The dialog is built once and reused; later calls only show it again.
    if (shareInviteDialog == null) {
      shareInviteDialog = new ExpandedBottomSheetDialog(hostActivity, R.style.XYBottomSheetTransparentDialog);
      // The screenshot setting is taken from the base class when the dialog is first built.
      shareInviteDialog.setForbidScreenshot(forbidScreenShot());
      shareInviteDialog.setCanceledOnTouchOutside(true);
      View view = View.inflate(hostActivity, R.layout.xy_dialog_invited_weixin, null);
      LinearLayout invitationByWeixin = (LinearLayout) view.findViewById(R.id.invitation_by_weixin);
      TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
      shareInviteDialog.setContentView(view);
      invitationByWeixin.setOnClickListener(v -> shareToWeixin());
      tvCancel.setOnClickListener(
          v -> {
            if (shareInviteDialog != null && shareInviteDialog.isShowing()) {
              shareInviteDialog.dismiss();
            }
          });
    }
    shareInviteDialog.show();
  }

  private void shareToWeixin() {
    String enterpriseId = meetingPreference.getEnterpriseId();
    String enterpriseName = meetingPreference.getEnterpriseName();
    String displayName = userInfo.displayName;
    long userId = userInfo.userId;
    // Names longer than 5 characters are cut to their first 4 plus an ellipsis, so a 9-character
    // name keeps 4 characters, while a 5-character name is kept whole.
    if (displayName.length() > 5) {
      displayName = displayName.substring(0, 4) + "…";
    }
    String inviteText = getString(R.string.xy_string_invate_click_use, displayName);
    long inviteDate = System.currentTimeMillis();
    // The display name is passed twice and the timestamp marks the invitation time; the dialog is
    // dismissed after the callback returns.
    contactCallback
        .shareInvitationEnterprise(
            getContext(),
            inviteText,
            "",
            R.drawable.xy_min_app_bg,
            enterpriseId,
            enterpriseName,
            displayName,
            inviteDate,
            displayName,
            userId);
    if (shareInviteDialog != null && shareInviteDialog.isShowing()) {
      shareInviteDialog.dismiss();
    }
  }

  /**
   * Hides all six panels and then shows the one for the state; an unknown state leaves every panel
   * hidden but is still stored in pageStatus.
   */
  private void updateViewState(int state) {
    pageStatus = state;
    loadingLayout.setVisibility(View.GONE);
    contactList.setVisibility(View.GONE);
    layoutNull.setVisibility(View.GONE);
    emptyContactRefreshView.setVisibility(View.GONE);
    createEnterpriseView.setVisibility(View.GONE);
    rlContactTemp.setVisibility(View.GONE);
    switch (state) {
      case PageStatus.PAGE_LOADING:
        loadingLayout.setVisibility(View.VISIBLE);
        break;
      case PageStatus.PAGE_EMPTY:
        layoutNull.setVisibility(View.VISIBLE);
        break;
      case PageStatus.PAGE_CONTENT: // load finished
        contactList.setVisibility(View.VISIBLE);
        break;
      case PageStatus.PAGE_ERROR: // load failed
        emptyContactRefreshView.setVisibility(View.VISIBLE);
        break;
      case PAGE_STATUS_CREATE_ENTERPRISE:
        createEnterpriseView.setVisibility(View.VISIBLE);
        break;
      case PAGE_STATUS_TEMP_USER:
        rlContactTemp.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  /** handler */
  public static class ContactHandler extends SafeHandler<JalrovikContactFragment> {

    public ContactHandler(JalrovikContactFragment owner) {
      super(owner);
    }

    @Override
    public void handleMessage(JalrovikContactFragment owner, Message msg) {
      // Message codes not listed are ignored.
      switch (msg.what) {
        case Msg.Business.BS_ADD_ENTERPRISE: // user added to company
          owner.addUserToCompany();
          break;
        case Msg.Business.BS_DELETE_ENTERPRIS: // user removed from company
          owner.deleteUserFromCompany();
          break;

        default:
          break;
      }
    }
  }
}
