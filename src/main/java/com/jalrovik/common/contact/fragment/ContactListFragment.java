/*
 * Shows one department's child departments and members in a paged list, with a horizontal
 * breadcrumb of the department path above it. onCreate reads the arguments and gets two view
 * models scoped to the host activity and one scoped to this fragment. onActivityCreated then
 * observes the child departments; once they load, it resets paging and observes member pages. Each
 * page is filtered, appended and sorted on the diskIO executor. Selection flags and online
 * presence are then merged into the members, and the result goes to the adapter on the main
 * thread. Selection lists and the department stack live in ContactSelectViewModel and are shared
 * with other screens.
 */
package com.jalrovik.common.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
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
import com.jalrovik.common.contact.adapter.EnterpriseContactAdapter;
import com.jalrovik.common.contact.utils.ContactUtils;
import com.jalrovik.common.contact.viewmodel.ContactBaseViewModel;
import com.jalrovik.common.contact.viewmodel.ContactListFragmentViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.ContactOnlineDevice;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * meetingPreference, contactApiManager and userInfo are not declared here, so they are inherited
 * fields; onCreate and the member pipeline depend on them being set.
 */
public class ContactListFragment extends ContactBaseFragment<ContactBaseViewModel> implements
    XListView.IXListViewListener, View.OnClickListener {

  private static final String TAG = "ContactListFragment";
  private ContactListFragmentViewModel contactListFragmentViewModel;
  private ContactSelectViewModel contactSelectViewModel;
  private InviteConfViewModel callDataModel;
  /**
   * Child departments of curDepartment. The adapter lists them before the members, so the scroll
   * math subtracts their count to get a member index.
   */
  private LinkedList<AllDepartments.DepartmentsBean> departments = new LinkedList<>();
  /**
   * Appended and mutated on the diskIO executor while the main thread and the scroll listener read
   * it. Copy-on-write keeps iteration and subList from failing during concurrent adds.
   */
  private CopyOnWriteArrayList<DepartmentsMumber> departmentsMembers = new CopyOnWriteArrayList<>();
  private boolean selectMode = false;// 是否为选择模式
  /**
   * True only when contact_intent_select_from is "favourite"; new selections are then also added
   * to selectOtherFromContacts.
   */
  private boolean isChangeState = false;// 常用联系人，直接点击开始或者收藏进入查找企业联系人中
  private AllDepartments.DepartmentsBean curDepartment;// 当前所在部门
  private boolean inMeetingMode = false;// 在会议中跳转过来的
  private boolean selectFromStartMeeting = false;

  /**
   * UIDepartParts
   **/
  private LinearLayout nullLayout;
  private RelativeLayout loadingLayout;
  private LinearLayout horizontalView;// 水平滚动部门条
  private XListView contactMemberList;// 当前部门所有联系人部门、成员列表
  private HorizontalScrollView hsv;
  /**
   * Set by both onAttach overloads. onCreate casts it to AppCompatActivity and
   * ViewModelStoreOwner, so the host must be both.
   */
  private Activity hostActivity;// 宿主页面
  private Drawable imgArrowRightDrawable;
  /**
   * Raw list positions from onScroll, counting department rows as well as member rows.
   */
  private int firstVisibleItems;
  private int visibleItemCounts;// 一次显示条目数量
  private int scrollState;
  private EnterpriseContactAdapter contactListAdapter;


  AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // XListView positions include header rows, so they are removed first; a negative result
      // means a header was tapped, which is ignored.
      int pos = position - contactMemberList.getHeaderViewsCount();
      if (pos < 0) {
        return;
      }
      // Only view types 0 and 1 are handled, and getItem's result is cast to match; any other type
      // does nothing.
      int type = contactListAdapter.getItemViewType(pos);

      // 0: 部门, 1: 成员
      if (type == 0) {
        AllDepartments.DepartmentsBean department = (AllDepartments.DepartmentsBean) contactListAdapter.getItem(pos);
        handleDepartClick(department);
      } else if (type == 1) {
        DepartmentsMumber member = (DepartmentsMumber) contactListAdapter.getItem(pos);
        handleDepartMemberClick(member);
      }
    }
  };

  // 滑动停止时查询可见成员的在线状态
  AbsListView.OnScrollListener contactListViewScroll = new AbsListView.OnScrollListener() {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      // The value is stored in the field, but only the IDLE check below acts on it.
      ContactListFragment.this.scrollState = scrollState;
      if (scrollState == SCROLL_STATE_IDLE) {
        // Converts the first visible row to a member index and queries a window of
        // visibleItemCounts members. Example: firstVisibleItems 12, 5 departments, 10 visible, 8
        // members gives start 7 and end min(17, 8) = 8, so one member is queried. With
        // firstVisibleItems 3, start clamps from -2 to 0.
        int start = firstVisibleItems - departments.size();
        start = Math.max(start, 0);
        int end = Math.min(start + visibleItemCounts, departmentsMembers.size());
        // If start is not below end, the window falls back to 0..end so subList gets a valid
        // range.
        start = start < end ? start : 0;
        if (!departmentsMembers.isEmpty()) {
          ArrayList<DepartmentsMumber> deviceList = new ArrayList<>(departmentsMembers.subList(start, end));
          queryContactOnLine(deviceList, start, end);
        }
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
      // Cached here because onScrollStateChanged does not receive positions.
      firstVisibleItems = firstVisibleItem;
      visibleItemCounts = visibleItemCount;
    }
  };

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both onAttach overloads set hostActivity, so it is available in onCreate whichever one the
    // platform calls.
    hostActivity = getActivity();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.hostActivity = activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (null != bundle) {
      curDepartment = bundle.getParcelable("contact_intent_department");
      selectMode = bundle.getBoolean("contact_intent_select_mode", false);

      // An empty default leaves isChangeState, inMeetingMode and selectFromStartMeeting all false.
      String contactIntentSelectFrom = bundle.getString("contact_intent_select_from", "");
      isChangeState = "favourite".equals(contactIntentSelectFrom);
      inMeetingMode = "meeting".equals(contactIntentSelectFrom);
      selectFromStartMeeting = "startMeeting"
          .equals(contactIntentSelectFrom);
    }
    // Without a department argument the fragment schedules its own removal. The rest of onCreate
    // still runs, so the view models are still created.
    if (curDepartment == null) {
      ((AppCompatActivity) hostActivity).getSupportFragmentManager().beginTransaction()
          .remove(this).commit();
    }

    // callDataModel and contactSelectViewModel come from the activity's store, so all fragments of
    // the host share them. contactListFragmentViewModel uses this fragment's store and is private
    // to this page.
    callDataModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity,
        ViewModelProvider.AndroidViewModelFactory
            .getInstance(hostActivity.getApplication())).get(InviteConfViewModel.class);
    contactSelectViewModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity,
        ViewModelProvider.AndroidViewModelFactory
            .getInstance(hostActivity.getApplication())).get(ContactSelectViewModel.class);
    contactListFragmentViewModel = new ViewModelProvider(this,
        ViewModelProvider.AndroidViewModelFactory
            .getInstance(hostActivity.getApplication())).get(ContactListFragmentViewModel.class);
    // The data manager and user id are given to the view model here, before onActivityCreated asks
    // it for departments.
    contactListFragmentViewModel
        .setContactDataManager(getContext(), meetingPreference, contactApiManager);
    contactListFragmentViewModel.setUserId(userInfo.userId);
    // Built once and reused for every breadcrumb arrow.
    imgArrowRightDrawable = XYVectorDrawableCompat.create(getResources(),
        R.drawable.xy_ic_contact_arrow_right, getContext().getTheme());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.xy_fragment_contact_list;
  }

  @Override
  protected void initView(View view) {
    hsv = (HorizontalScrollView) view.findViewById(R.id.hsv);
    horizontalView = (LinearLayout) view.findViewById(R.id.horizontal_view);
    contactMemberList = (XListView) view.findViewById(R.id.contact_member_list);
    nullLayout = (LinearLayout) view.findViewById(R.id.null_layout);
    loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
  }

  @Override
  protected void initData() {
    contactMemberList.setDividerHeight(0);
    contactMemberList.setOnItemClickListener(onItemClickListener);
    contactMemberList.setOnScrollListener(contactListViewScroll);
    // Load-more starts disabled; the member observer turns it on when a page suggests more data.
    contactMemberList.setPullLoadEnable(false);
    contactMemberList.setPullRefreshEnable(false);
    contactMemberList.setXListViewListener(this);
    contactListAdapter = new EnterpriseContactAdapter(getContext(), meetingPreference);
    // The adapter's select mode must match selectMode, because handleDepartMemberClick and
    // updateMemberStatus branch on the same flag.
    contactListAdapter.setSelectMode(selectMode);
    contactMemberList.setAdapter(contactListAdapter);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The current department is set before the observers are attached, so the first
    // child-department result belongs to curDepartment.
    contactListFragmentViewModel.setCurrentDepartment(curDepartment);
    getCurrentDepartmentInfos();
    updateDepartmentHeader();
    getSelectContactMember();
  }

  /**
   * Draws the stack from the root up to curDepartment. Example: stack [root, A, B] with
   * curDepartment A gives index 1, so root and A are drawn. If curDepartment is missing, index is
   * -1, subList(0, 0) is empty, and the bar is cleared.
   */
  private synchronized void updateDepartmentHeader() {
    List<AllDepartments.DepartmentsBean> departments = contactSelectViewModel.getDepartments();
    int index = departments.indexOf(curDepartment);
    List<AllDepartments.DepartmentsBean> visibleDepartments = departments.subList(0, index + 1);
    horizontalView.removeAllViews();
    for (int i = 0; i < visibleDepartments.size(); i++) {
      View view = View.inflate(getContext(), R.layout.xy_contact_dpment_item, null);
      TextView tv = (TextView) view.findViewById(R.id.txt_dpname);
      ImageView arrow = (ImageView) view.findViewById(R.id.contact_arrow);
      LinearLayout dpment_layout = (LinearLayout) view.findViewById(R.id.dpment_layout);
      arrow.setImageDrawable(imgArrowRightDrawable);

      // The last crumb is the current department: grey, no arrow, and no click listener. Earlier
      // crumbs carry their department as the tag that onClick reads.
      if (i == visibleDepartments.size() - 1) {
        tv.setTextColor(getResources().getColor(R.color.xy_color_99393946));
        arrow.setVisibility(View.GONE);
      } else {
        tv.setTextColor(
            XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        arrow.setVisibility(View.VISIBLE);
        dpment_layout.setOnClickListener(this);
        dpment_layout.setTag(visibleDepartments.get(i));
      }

      String depName = visibleDepartments.get(i).getName();
      tv.setText(depName);
      horizontalView.addView(view);
    }

    // Delayed so the new children are laid out before scrolling, keeping the current department in
    // view at the right edge.
    hsv.postDelayed(() -> hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT), 100);
  }

  private void getSelectContactMember() {
    // Any change to the shared selection reruns updateMemberStatus, which recomputes the checked
    // flags.
    contactSelectViewModel.getSelectContactsLiveData().observe(this, selectContacts -> updateMemberStatus());
  }

  private void getCurrentDepartmentInfos() {
    // LOADING clears both lists so a reload does not append to old rows. SUCCESS appends the child
    // departments, resets the page to 0 and starts member loading. ERROR uses PAGE_ERROR.
    contactListFragmentViewModel.getChildDepartments().observe(this, departmentResource -> {
      if (departmentResource.status == ApiStatus.LOADING) {
        updateViewState(PageStatus.PAGE_LOADING);
        departments.clear();
        departmentsMembers.clear();
      }
      if (departmentResource.status == ApiStatus.SUCCESS) {
        AllDepartments allDepartments = departmentResource.data;
        if (allDepartments != null) {
          List<AllDepartments.DepartmentsBean> resultList = allDepartments.getDepartments();
          if (resultList != null && resultList.size() > 0) {
            departments.addAll(resultList);
          }
        }
        contactListFragmentViewModel.setPage(0);
        getCurrentDepartmentMembers();
      }
      if (departmentResource.status == ApiStatus.ERROR) {
        updateViewState(PageStatus.PAGE_ERROR);
      }
    });
  }

  private void getCurrentDepartmentMembers() {
    // Handles every member page. currentPage() separates the first page, which switches the whole
    // view state, from later pages, which only stop the load-more footer.
    contactListFragmentViewModel.getDepartmentMembers().observe(this, departmentsMumberResource -> {
      if (departmentsMumberResource.status == ApiStatus.ERROR) {
        if (contactListFragmentViewModel.currentPage() == 0) {
          updateViewState(PageStatus.PAGE_ERROR);
        } else {
          contactMemberList.stopLoadMore();
        }
      }
      if (departmentsMumberResource.status == ApiStatus.SUCCESS) {
        List<DepartmentsMumber> resultMembers = departmentsMumberResource.data;
        PageResult pageResult = departmentsMumberResource.pageResult;
        if (resultMembers != null) {
          L.i(TAG, "queryContactDataBySearchKey count: " + resultMembers.size()
              + " page: " + contactListFragmentViewModel.currentPage());
          if (pageResult != null) {
            L.i(TAG, "pageResult: " + pageResult);
          }
          List<DepartmentsMumber> finalDepartmentsMembers = resultMembers;
          PageResult finalPageResult = pageResult;
          // Filtering, appending and sorting run off the main thread. Only view changes are posted
          // back to mainThread.
          AppExecutors.getInstance().diskIO().execute(() -> {
            // 云分享时过滤成员并排除自己
            if (contactSelectViewModel.isCloudShare()) {
              ArrayList<DepartmentsMumber> value = new ArrayList<>();
              for (int i = 0; i < finalDepartmentsMembers.size(); i++) {
                // 只保留clientType为0或5的成员
                if (finalDepartmentsMembers.get(i).getClientType() == 0 || finalDepartmentsMembers.get(i).getClientType() == 5) {
                  value.add(finalDepartmentsMembers.get(i));
                }
              }
              // 十进制格式
              String userId = String.valueOf(userInfo.userId);
              int appUse = -1;
              for (int i = 0; i < value.size(); i++) {
                if (value.get(i).getId().equals(userId)) {
                  appUse = i;
                }
              }
              if (appUse >= 0) {
                value.remove(appUse);
              }
              // Pages accumulate: each page is appended to the members already loaded.
              departmentsMembers.addAll(value);
            } else {
              departmentsMembers.addAll(finalDepartmentsMembers);
            }

            // 拆分设备的情况 并且启用部门和用户排序的时候
            String sort = meetingPreference.getContactSortRule();
            if ("DEP_USER_DEVICE".equals(sort) || "USER_DEVICE_DEP".equals(sort)) {
              // Sorts the whole accumulated list, not just the new page, so rows from earlier
              // pages can move.
              sortMemberList(departmentsMembers);
            }

            // Called on the diskIO thread; updateMemberStatus posts its adapter updates to the
            // main thread itself.
            updateMemberStatus();
            AppExecutors.getInstance().mainThread().execute(() -> {

              // On the first page, PAGE_EMPTY shows the empty layout when there are no departments
              // and no members, and PAGE_CONTENT shows the list otherwise.
              if (contactListFragmentViewModel.currentPage() == 0) {
                // 没有任何联系人
                if (departments.isEmpty() && departmentsMembers.isEmpty()) {
                  updateViewState(PageStatus.PAGE_EMPTY);
                } else {
                  updateViewState(PageStatus.PAGE_CONTENT);
                }
              } else {
                contactMemberList.stopLoadMore();
              }

              // 根据分页结果决定是否开启上拉加载更多
              if ((finalPageResult != null && finalPageResult.getPageIndex() < finalPageResult.getTotalPage() - 1)
                  || finalDepartmentsMembers.size() == 100) {
                contactMemberList.setPullLoadEnable(true);
              } else {
                contactMemberList.setPullLoadEnable(false);
              }

              // 当前的数据可能不足
              int start = Math.max(firstVisibleItems - departments.size(), 0);
              int end = Math.min(departmentsMembers.size(), start + 25);
              start = start < end ? start : 0;
              if (!departmentsMembers.isEmpty()) {
                List<DepartmentsMumber> deviceList = new ArrayList<>(departmentsMembers.subList(start, end));
                queryContactOnLine(deviceList, start, end);
              }

            });
          });

        } else {
          // A success with no data is handled like an error.
          if (contactListFragmentViewModel.currentPage() == 0) {
            updateViewState(PageStatus.PAGE_ERROR);
          } else {
            contactMemberList.stopLoadMore();
          }
        }
      }
    });
  }

  /**
   * 更新UI状态
   *
   * @param resouceCode
   */
  private void updateViewState(int resouceCode) {
    // Each code shows at most one of the three views.
    switch (resouceCode) {
      // 加载中
      case PageStatus.PAGE_LOADING:
        contactMemberList.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        break;

      // 显示空数据
      case PageStatus.PAGE_EMPTY:

        contactMemberList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.VISIBLE);

        break;

      // 显示加载成功
      case PageStatus.PAGE_CONTENT:
        nullLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        contactMemberList.setVisibility(View.VISIBLE);

        break;

      // 显示加载失败
      case PageStatus.PAGE_ERROR:

        // Failure hides all three views, leaving the area blank.
        contactMemberList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);

        break;
    }
  }

  private void queryContactOnLine(List<DepartmentsMumber> deviceList, int finalStart,
      int finalEnd) {
    // Each call observes a new LiveData. A null response is ignored. start and end are forwarded
    // so the presence results are written back to the same slice of members. The previous query's
    // observer is detached first so only one is kept.
    observePresenceQuery(contactListFragmentViewModel.queryContactOnline(deviceList), new Observer<ContactOnlineResponse>() {
      @Override
      public void onChanged(ContactOnlineResponse contactOnineResponse) {
        if (contactOnineResponse != null) {
          List<ContactOnlineDevice> deviceList = contactOnineResponse.getPresenceInfoList();
          updateDeviceOnlineStatus(deviceList, finalStart, finalEnd);
        }
      }
    });
  }

  /**
   * Empty because pull-to-refresh is disabled in initData.
   */
  @Override
  public void onRefresh() {
  }

  @Override
  public void onLoadMore() {
    // Only advances the view model's page. The member observer then uses currentPage() to treat
    // the result as a later page.
    contactListFragmentViewModel.setPage(contactListFragmentViewModel.currentPage() + 1);

  }

  // 部门成员点击
  private void handleDepartMemberClick(DepartmentsMumber departmentsMumber) {
    // In select mode a tap toggles selection; otherwise the member's detail screen opens.
    if (selectMode) {
      CopyOnWriteArrayList<AddMoreDataModel> selectContacts = contactSelectViewModel
          .getSelectContacts();
      CopyOnWriteArrayList<AddMoreDataModel> selectOtherFromContacts = contactSelectViewModel
          .getSelectOtherFromContacts();
      // Deselect removes the first entry whose deviceId equals the member id from each list. The
      // loop breaks right after the remove.
      if (departmentsMumber.isChecked()) {
        for (AddMoreDataModel dataModel : selectContacts) {
          // 取消选中设备
          if (dataModel.getDeviceId() != null && dataModel.getDeviceId().equals(departmentsMumber.getId())) {
            selectContacts.remove(dataModel);
            break;
          }
        }
        for (AddMoreDataModel dataModel : selectOtherFromContacts) {
          // 取消选中设备
          if (dataModel.getDeviceId() != null && dataModel.getDeviceId().equals(departmentsMumber.getId())) {
            selectOtherFromContacts.remove(dataModel);
            break;
          }
        }
      } else {
        // selectContacts 选中和输入数据
        if (contactSelectViewModel.getselectedLimit() > 0 && contactSelectViewModel
            .getselectedLimit() <= contactSelectViewModel.getSelectContacts().size()) {
          if (contactSelectViewModel.isCloudShare()) {
            XYToast.showToast(requireContext(), getString(R.string.xy_str_cloud_share_error_1));
          } else {
            XYToast.showToast(requireContext(), getString(R.string.xy_limit_favourites));
          }
          return;
        }
        AddMoreDataModel addMoreDataModel = ContactUtils
            .buildByDepartmentMember(departmentsMumber);
        selectContacts.add(addMoreDataModel);
        if (isChangeState) {
          selectOtherFromContacts.add(addMoreDataModel);
        }
      }
      // The edited lists are written back to the shared view model. selectOtherFromContacts is
      // written only in the favourite flow.
      contactSelectViewModel.setSelectContacts(selectContacts);
      if (isChangeState) {
        contactSelectViewModel.setSelectOtherFromContacts(selectOtherFromContacts);
      }
    } else {
      Intent intent = new Intent(getContext(), EnterpriseContactDetailActivity.class);
      intent.putExtra("m_enterprise_contact", (Parcelable) departmentsMumber);
      startActivity(intent);
    }
  }

  //部门点击
  private void handleDepartClick(AllDepartments.DepartmentsBean department) {
    // Pushes the tapped department onto the shared stack. This fragment does not load the new
    // department's contents itself.
    List<AllDepartments.DepartmentsBean> departments = contactSelectViewModel.getDepartments();
    departments.add(department);
    contactSelectViewModel.setDepartmentsStack(departments);
  }


  /**
   * 更新显示选择状态
   */
  private void updateMemberStatus() {
    // Outside select mode there are no flags to recompute, so the adapter is just refreshed.
    if (!selectMode) {
      AppExecutors.getInstance().mainThread()
          .execute(() -> contactListAdapter.updateListView(departments, departmentsMembers));
      return;
    }
    try {

      AppExecutors.getInstance().diskIO().execute(() -> {
        // Works on a copy, so entries can be removed below without touching the view model's list.
        List<AddMoreDataModel> alreadySelectInputNumbers = new ArrayList<>(
            contactSelectViewModel.getSelectContacts());

        List<DepartmentsMumber> inmeetingMember = new ArrayList<>();

        for (int i = 0; i < departmentsMembers.size(); i++) {
          DepartmentsMumber departmentsMumber = departmentsMembers.get(i);
          // Every flag is reset before it is re-derived, so members that were deselected since the
          // last pass show as unchecked.
          departmentsMumber.setChecked(false);
          departmentsMumber.setInMeeting(false);
          departmentsMumber.setInCall(false);
          // 选中状态
          for (AddMoreDataModel selectContact : alreadySelectInputNumbers) {
            if (ContactUtils.isSelectAsModel(selectContact, departmentsMumber)) {
              departmentsMumber.setChecked(true);
              // A matched member is marked in-meeting if the selection entry is flagged as last
              // selected or has model type 2 or 3.
              departmentsMumber.setInMeeting(
                  selectContact.isLastSelect() || selectContact.getModelType() == 2
                      || selectContact.getModelType() == 3);
            }
          }

          // 会议中进入时，自己标记为在会中
          if (inMeetingMode && String.valueOf(userInfo.userId).equals(departmentsMumber.getId())) {
            departmentsMumber.setInMeeting(true);
            if (departmentsMumber.isChecked()) {
              inmeetingMember.add(departmentsMumber);
            }
          }
          // 开始会议进入
          if (selectFromStartMeeting
              && String.valueOf(userInfo.userId).equals(departmentsMumber.getId())) {
            departmentsMumber.setInMeeting(true);
            if (departmentsMumber.isChecked()) {
              inmeetingMember.add(departmentsMumber);
            }
          }
        }

        // If the user's own entry was selected, it is dropped from the copy and the trimmed list
        // is written back, and this branch skips the direct adapter refresh.
        if (inmeetingMember.size() > 0) {
          for (DepartmentsMumber departmentsMumber : inmeetingMember) {
            for (AddMoreDataModel selectContact : alreadySelectInputNumbers) {
              if (ContactUtils.isSelectAsModel(selectContact, departmentsMumber)) {
                alreadySelectInputNumbers.remove(selectContact);
                break;
              }
            }
          }

          AppExecutors.getInstance().mainThread().execute(() -> {
            CopyOnWriteArrayList<AddMoreDataModel> value = new CopyOnWriteArrayList<>(alreadySelectInputNumbers);
            contactSelectViewModel.setSelectContacts(value);
          });
        } else {
          AppExecutors.getInstance().mainThread().execute(() -> contactListAdapter.updateListView(departments, departmentsMembers));
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 更新列表item的在线状态
   *
   * @param presenceInfoList
   */
  private void updateDeviceOnlineStatus(List<ContactOnlineDevice> presenceInfoList, int finalStart,
      int finalEnd) {
    // Runs on diskIO and then posts the adapter refresh, like the other member updates.
    AppExecutors.getInstance().diskIO().execute(() -> {
      int end = finalEnd;
      int start = finalStart;
      // Rewrites only the queried slice, and only if it still fits the list; if a reload has
      // shrunk the list since the query, the slice is skipped.
      if (start >= 0 && end > start && departmentsMembers.size() >= end) {
        for (int i = start; i < end; i++) {
          DepartmentsMumber departmentsMumber = departmentsMembers.get(i);
          // Each member defaults to "offline" and takes the state of any presence entry whose id
          // matches. The id can be ccode-phone, callUri, callNum, or a member id followed by "@";
          // the last match wins.
          departmentsMumber.setState("offline");
          for (ContactOnlineDevice contactOnlineDevice : presenceInfoList) {
            if (contactOnlineDevice.getId() != null && (contactOnlineDevice.getId().equals(
                departmentsMumber.getCCode() + "-" + departmentsMumber.getPhone())
                || contactOnlineDevice.getId().equals(departmentsMumber.getCallUri())
                || contactOnlineDevice.getId().equals(departmentsMumber.getCallNum())
                || (contactOnlineDevice.getId().contains("@") && contactOnlineDevice.getId()
                .split("@")[0].equals(departmentsMumber.getId())))) {
              departmentsMumber.setState(contactOnlineDevice.getState());
            }
          }
        }
        // Empties the response's list after use.
        presenceInfoList.clear();
      }

      AppExecutors.getInstance().mainThread()
          .execute(() -> contactListAdapter.updateListView(departments, departmentsMembers));
    });
  }

  @Override
  public void onClick(View v) {
    // Tapping a breadcrumb cuts the shared stack back to the tapped department. Example: tapping
    // root in [root, A, B] leaves [root].
    int rId = v.getId();
    if (rId == R.id.dpment_layout) {
      AllDepartments.DepartmentsBean department = (AllDepartments.DepartmentsBean) v.getTag();
      List<AllDepartments.DepartmentsBean> departments = contactSelectViewModel.getDepartments();
      int index = departments.indexOf(department);
      if (index != -1 && index + 1 <= departments.size()) {
        List<AllDepartments.DepartmentsBean> visibleDepartments = departments.subList(0, index + 1);
        contactSelectViewModel.setDepartmentsStack(visibleDepartments);
      }
    }
  }

}
