/*
 * Runs a contact search screen. Typed keywords are debounced and passed to ContactSearchViewModel,
 * and its paged results come back through one observer into the shared departmentsMumbers list
 * that the adapter draws. Page 0 replaces that list and starts a presence lookup for the leading
 * rows; later pages, asked for by load-more, are appended. In select mode a tap toggles the
 * contact in the activity-scoped ContactSelectViewModel, and every selection change recomputes the
 * checked and in-meeting flags; otherwise a tap opens the contact detail screen. List work runs on
 * the disk executor and adapter redraws are posted back to the main thread.
 */
package com.jalrovik.common.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.recycle.PageStatus;
import com.jalrovik.base.xyapp.viewmodel.ContactSelectViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.common.contact.activity.EnterpriseContactDetailActivity;
import com.jalrovik.common.contact.adapter.ContactSearchAdapter;
import com.jalrovik.common.contact.utils.ContactUtils;
import com.jalrovik.common.contact.viewmodel.ContactBaseViewModel;
import com.jalrovik.common.contact.viewmodel.ContactSearchViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.jalrovik.rtc.model.contact.ContactOnlineDevice;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * @Description 搜索联系人
 */

public class ContactSearchFragment extends ContactBaseFragment<ContactBaseViewModel>
        implements View.OnClickListener, XListView.IXListViewListener {

    public static final String TAG = "ContactSearchFragment";
    private InputMethodManager inputMethodManager;
    private TextView txtCancel;
    private EditText textSearchKeyword;
    private ImageView clearSearchText;
    private ContactSearchAdapter searchAdapter;
    private XListView contactSearchList;
    private LinearLayout nullSearchLayout;
    private RelativeLayout loadingLayout;
    private ContactSearchViewModel searchViewModel;
    /**
     * Holds the search results the adapter draws. It is read and written from both the disk
     * executor and the main thread, page 0 replaces its contents while later pages append, and it
     * is replaced by a deduplicated instance after each change.
     */
    private CopyOnWriteArrayList<DepartmentsMumber> departmentsMumbers = new CopyOnWriteArrayList<>();
    /**
     * 在searchFragment 页面中，是选中了某些人，而不是进入联系人详情
     */
    private boolean selectMode = false;
    /**
     * True only when the caller passed "favourite" as the source; in that mode selections are also
     * mirrored into the select view model's other-from cache.
     */
    private boolean isChangeStateMode = false;
    private Activity hostActivity;

    private InviteConfViewModel callDataModel;


    /**
     * Scoped to the host activity, so any component that uses the same activity as owner sees the
     * same selection list.
     */
    private ContactSelectViewModel contactSelectViewModel;
    /**
     * Updated by onScroll and read when choosing which rows get a presence lookup.
     */
    private int firstVisibleItems;
    private int visibleItemCounts;
    private int scrollState;

    /**
     * 来自于那个页面，区分收藏和会议页面
     */
    private String getFrom;

    /**
     * 会议过来的搜索中
     */
    private boolean inMeetingMode = false;

    /**
     * Subscription to the debounced keyword stream; it is disposed in onDestroy so the text
     * listener stops feeding searches.
     */
    private Disposable quickSearchDisposable;

    /**
     * Set when a load-more request fails, so the next load-more asks for the same page again.
     */
    private boolean loadMoreFailed = false;

    /**
     * Both attach overloads record the host activity, which onCreate needs before any view model
     * or system service lookup.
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
    protected int getLayoutId() {
        return R.layout.xy_fragment_contact_search;
    }

    /**
     * Reads the launch arguments. Without a bundle, selectMode stays false and getFrom stays null,
     * so neither "favourite", "meeting" nor "startMeeting" behaviour applies.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectMode = bundle.getBoolean("contact_intent_select_mode", false);
            getFrom = bundle.getString("contact_intent_select_from", "");
            isChangeStateMode = "favourite".equals(getFrom);
            inMeetingMode = "meeting".equals(getFrom);
        }
        // The cast requires the host activity to be a ViewModelStoreOwner; if it is not, a
        // ClassCastException is thrown here.
        callDataModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(InviteConfViewModel.class);
        // Scoped to this fragment, so the search key and page live only as long as the fragment.
        searchViewModel = new ViewModelProvider(this).get(ContactSearchViewModel.class);
        // Gives the search view model its data sources; this must happen before onActivityCreated
        // starts observing query results.
        searchViewModel.setContactDataManager(getContext(), meetingPreference, contactApiManager);
        contactSelectViewModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(ContactSelectViewModel.class);
        inputMethodManager = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    @Override
    protected void initView(View parentView) {
        // Clicks on the root view reach onClick too, which acts only on the cancel and clear ids.
        parentView.setOnClickListener(this);
        txtCancel = parentView.findViewById(R.id.txt_cancel);
        clearSearchText = parentView.findViewById(R.id.clear_search_text);
        contactSearchList = parentView.findViewById(R.id.contact_search_list);
        textSearchKeyword = parentView.findViewById(R.id.text_search_keyword);
        nullSearchLayout = parentView.findViewById(R.id.null_search_layout);
        loadingLayout = parentView.findViewById(R.id.loading_layout);
    }


    @Override
    protected void initData() {
        txtCancel.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        txtCancel.setOnClickListener(this);
        clearSearchText.setOnClickListener(this);
        searchAdapter = new ContactSearchAdapter(hostActivity, meetingPreference);
        searchAdapter.setSelectMode(selectMode);

        contactSearchList.setAdapter(searchAdapter);
        contactSearchList.setDividerHeight(0);
        contactSearchList.setOnItemClickListener(itemClickListener);
        contactSearchList.setOnScrollListener(onScrollListener);
        // Load-more starts disabled; the first page's result decides whether to turn it on.
        contactSearchList.setPullLoadEnable(false);
        contactSearchList.setPullRefreshEnable(false);
        contactSearchList.setXListViewListener(this);
        //设置编辑框自定义光标颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textSearchKeyword.setTextCursorDrawable(XYDrawable.getTextCursorDrawable(getContext()));//在Java代码中动态更换光标
        }

        // Every text change emits the whole current text. debounce on the main thread keeps only a
        // value followed by 800 ms of quiet, so typing "abc" quickly yields one search for "abc".
        // The watcher is registered once, when the stream is subscribed.
        quickSearchDisposable = Observable.<String>create(emitter -> textSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                emitter.onNext(charSequence.toString());
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        }))
                .debounce(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {

                    // Empty text clears the results instead of running a query.
                    if (TextUtils.isEmpty(value)) {
                        resetSearchCondition();
                    }

                    if (!TextUtils.isEmpty(value)) {
                        // Setting page 0 after the key makes the result observer replace the list
                        // instead of appending to it.
                        searchViewModel.setIsQuickSearch(false);
                        searchViewModel.setSearchKey(value);
                        loadMoreFailed = false;
                        searchViewModel.setPage(0);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and keyboard are requested on every resume, so returning to the screen puts the
        // cursor back in the search box.
        textSearchKeyword.requestFocus();
        inputMethodManager.showSoftInput(textSearchKeyword, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Observers are registered here, after onCreate has built the view models and initView has
        // bound the views they update.
        super.onActivityCreated(savedInstanceState);
        queryContactDataBySearchKey();
        getSelectContactMember();
    }

    private void getSelectContactMember(){
        // Any change to the shared selection, including ones made in handleDepartmentMemberClick,
        // reruns updateMemberStatus so the check marks stay in step.
        contactSelectViewModel.getSelectContactsLiveData().observe(this,addMoreDataModels -> {
            updateMemberStatus();
        });
    }


    /**
     * 通过关键字搜索联系人
     */
    private void queryContactDataBySearchKey() {
        searchViewModel.queryContactDataBySearchKey().observe(this, departmentsMumbersList -> {
            // The loading layout shows only for the first page while no results are on screen, so
            // loading a later page never hides the list already shown.
            if (departmentsMumbersList.status == ApiStatus.LOADING && searchViewModel.currentPage() == 0 && departmentsMumbers.isEmpty()) {
                updateViewState(PageStatus.PAGE_LOADING);
            }
            if (departmentsMumbersList.status != ApiStatus.LOADING && departmentsMumbersList.status != ApiStatus.SUCCESS) {
                if (searchViewModel.currentPage() == 0) {
                    updateViewState(departmentsMumbers.isEmpty() ? PageStatus.PAGE_EMPTY : PageStatus.PAGE_CONTENT);
                } else {
                    loadMoreFailed = true;
                    contactSearchList.stopLoadMore();
                }
                return;
            }
            if (departmentsMumbersList.status == ApiStatus.SUCCESS) {
                List<DepartmentsMumber> info = departmentsMumbersList.data;
                //分页数据
                PageResult pageResult = departmentsMumbersList.pageResult;

                // A successful response with null data is treated like an empty result and shows
                // the empty layout.
                if (info == null) {
                    updateViewState(PageStatus.PAGE_EMPTY);
                    return;
                } else {
                    L.i(TAG,"queryContactDataBySearchKey count: " + info.size() + " page: " + searchViewModel.currentPage());
                    if (pageResult != null){
                        L.i(TAG,"pageResult: " + pageResult);
                    }
                }
                // Page 0 replaces the whole list; an empty first page shows the empty layout and
                // leaves the old list untouched.
                if (searchViewModel.currentPage() == 0) {
                    if (info.size() == 0) {
                        updateViewState(PageStatus.PAGE_EMPTY);
                        return;
                    }
                    // Filtering, deduplication and flag updates run on the disk executor; only
                    // view changes are posted back to the main thread.
                    AppExecutors.getInstance().diskIO().execute(() -> {
                        departmentsMumbers.clear();
                        if (contactSelectViewModel.isCloudShare()) {
                            departmentsMumbers.addAll(filterCloudShare(info));
                        } else {
                            departmentsMumbers.addAll(info);
                        }

                        // The field now points to the deduplicated instance, so every later read,
                        // including the presence range below, uses it.
                        departmentsMumbers = BaseUtils.removeDuplicateWithOrder(departmentsMumbers);
                        updateMemberStatus();

                        AppExecutors.getInstance().mainThread().execute(() -> {
                            updateViewState(PageStatus.PAGE_CONTENT);
                            // && binds tighter than ||, so load-more turns on when a known page
                            // index is before the last page, or when exactly 100 rows arrived. For
                            // example, pageIndex 0 with totalPage 3 gives 0 < 2, so it is enabled;
                            // with no pageResult, a batch of 100 still enables it.
                            if (pageResult != null && pageResult.getPageIndex() < pageResult.getTotalPage() - 1 || info.size() == 100) {
                                contactSearchList.setPullLoadEnable(true);
                            } else {
                                contactSearchList.setPullLoadEnable(false);
                            }
                            //首屏最多查询前25条的在线状态
                            int startIndex = firstVisibleItems;
                            // The range runs from the first visible row up to at most row 25. If
                            // the list is scrolled past that, the range would be empty, so it
                            // restarts at 0: firstVisibleItems 30 with 60 results gives stop 25,
                            // start reset to 0, and rows 0 to 24 are queried.
                            int stopIndex = Math.min(departmentsMumbers.size(), 25);
                            if (startIndex >= stopIndex) {
                                startIndex = 0;
                            }
                            if (!departmentsMumbers.isEmpty()) {
                                //获取Presence状态
                                List<DepartmentsMumber> onLineList = new ArrayList<>(departmentsMumbers.subList(startIndex, stopIndex));
                                // A copy is passed so the presence request works on a fixed
                                // snapshot; the indexes let the reply be written back to the same
                                // positions.
                                queryContactOnLine(onLineList, startIndex, stopIndex);
                            }
                        });
                    });
                } else {
                    // A later page with no rows turns load-more off. Otherwise the rows are
                    // appended and deduplicated on the main thread. stopLoadMore runs in both
                    // cases to end the footer's loading state.
                    if (info.size() == 0) {
                        contactSearchList.setPullLoadEnable(false);
                    } else {
                        if (contactSelectViewModel.isCloudShare()) {
                            departmentsMumbers.addAll(filterCloudShare(info));
                        } else {
                            departmentsMumbers.addAll(info);
                        }
                        departmentsMumbers = BaseUtils.removeDuplicateWithOrder(departmentsMumbers);
                        updateMemberStatus();
                    }
                    contactSearchList.stopLoadMore();
                }
            }
        });
    }

    /**
     * All three layouts are hidden first and then one is shown: PAGE_LOADING shows loading,
     * PAGE_CONTENT the list, PAGE_EMPTY the empty layout; any other value leaves all three hidden.
     */
    private void updateViewState(int statusViewDefault) {
        contactSearchList.setVisibility(View.GONE);
        nullSearchLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        switch (statusViewDefault) {
            case PageStatus.PAGE_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case PageStatus.PAGE_CONTENT:
                contactSearchList.setVisibility(View.VISIBLE);
                break;
            case PageStatus.PAGE_EMPTY:
                nullSearchLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 只保留 clientType 为 0 或 5 的联系人，并去掉当前用户
     */
    private CopyOnWriteArrayList<DepartmentsMumber> filterCloudShare(List<DepartmentsMumber> info) {
        // Keeps only entries whose clientType is 0 or 5. The loop below then finds the entry whose
        // id equals the current user's id as a string; if several match, the last one found is
        // removed.
        CopyOnWriteArrayList<DepartmentsMumber> list = new CopyOnWriteArrayList<>();
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).getClientType() == 0 || info.get(i).getClientType() == 5) {
                list.add(info.get(i));
            }
        }
        //防止选中自己
        int removeIndex = -1;
        String userId = String.valueOf(userInfo.userId);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(userId)) {
                removeIndex = i;
            }
        }
        if (removeIndex >= 0) {
            list.remove(removeIndex);
        }
        return list;
    }

    /**
     * 根据presence接口，刷新数据
     */
    private void queryContactOnLine(List<DepartmentsMumber> departmentsForPresenceQuery, int startIndex, int endIndex) {
        // Null responses are ignored. The start and end indexes pass through unchanged so statuses
        // land on the rows that were queried. The previous query's observer is detached first so
        // only one is kept.
        observePresenceQuery(searchViewModel.queryContactOnline(departmentsForPresenceQuery), contactOnlineResponse -> {
            if (contactOnlineResponse != null) {
                updateDeviceOnlineStatus(contactOnlineResponse.getPresenceInfoList(), startIndex, endIndex);
            }
        });
    }

    /**
     * 更新联系人，终端在线信息
     * @param devicesList   查询区间内的终端在线信息
     */
    private void updateDeviceOnlineStatus(List<ContactOnlineDevice> devicesList, int startIndex, int stopIndex) {
        AppExecutors.getInstance().diskIO().execute(() -> {
            // The range is checked against the current list size, because the list may have been
            // replaced or shortened while the request was pending. If it no longer fits, no status
            // is changed but the adapter is still redrawn.
            if (startIndex >= 0 && stopIndex > startIndex && departmentsMumbers.size() >= stopIndex) {
                for (int i = startIndex; i < stopIndex; i++) {
                    DepartmentsMumber departmentsMumbers = this.departmentsMumbers.get(i);
                    // Each row in range is first set to "offline" and then takes the state of any
                    // matching device, so a contact missing from the reply ends offline. A device
                    // id matches on "CCode-phone" (CCode "86" and phone "123" give "86-123"), on
                    // callUri, on callNum, or on the part before "@" equalling the contact id
                    // ("42@x" matches id "42"). When several devices match, the last one wins.
                    departmentsMumbers.setState("offline");
                    for (ContactOnlineDevice devices : devicesList) {
                        if (devices.getId() != null &&
                                (devices.getId().equals(String.format("%s-%s", departmentsMumbers.getCCode(), departmentsMumbers.getPhone())) ||
                                        devices.getId().equals(departmentsMumbers.getCallUri()) ||
                                        devices.getId().equals(departmentsMumbers.getCallNum()) ||
                                        (devices.getId().contains("@") && devices.getId().split("@")[0].equals(departmentsMumbers.getId()))
                                )) {
                            departmentsMumbers.setState(devices.getState());
                        }
                    }
                }
                // The reply list is emptied once its states have been copied onto the rows.
                devicesList.clear();
            }
            //刷新列表
            AppExecutors.getInstance().mainThread().execute(() -> searchAdapter.updateListView(null, departmentsMumbers));
        });
    }

    /**
     * 更新当前Member在列表的状态
     */
    private void updateMemberStatus() {
        // Outside select mode there are no check or meeting flags to work out, so the list is only
        // redrawn.
        if (!selectMode) {
            AppExecutors.getInstance().mainThread().execute(() -> searchAdapter.updateListView(null, departmentsMumbers));
            return;
        }
        // The try covers only handing the task to the executor; exceptions thrown inside the task
        // are not caught here.
        try {
            AppExecutors.getInstance().diskIO().execute(()->{
                // Iterates over a copy of the selection so that changes made to the shared list
                // during the loop do not disturb it.
                List<AddMoreDataModel> selectList = new ArrayList<>(contactSelectViewModel.getSelectContacts());
                List<DepartmentsMumber> inCallList = new ArrayList<>();
                for (int i = 0; i < departmentsMumbers.size(); i++) {
                    DepartmentsMumber departmentsMumber = departmentsMumbers.get(i);
                    // Flags are cleared on every pass, so a contact that was deselected loses its
                    // mark.
                    departmentsMumber.setChecked(false);
                    departmentsMumber.setInCall(false);
                    departmentsMumber.setInMeeting(false);
                    for (AddMoreDataModel select : selectList) {
                        if (ContactUtils.isSelectAsModel(select, departmentsMumber)) {
                            departmentsMumber.setChecked(true);

                            // A selected contact counts as in the meeting when its model is the
                            // last selection or has modelType 2 or 3.
                            if (select.isLastSelect() || select.getModelType() == 2
                                || select.getModelType() == 3) {
                                departmentsMumber.setInMeeting(true);
                            } else {
                                departmentsMumber.setInMeeting(false);
                            }
                        }
                    }

                    // When searching from a meeting or from meeting start, the current user's row
                    // is always marked in the meeting. If that row is also checked, it is queued
                    // for removal from the selection.
                    if (inMeetingMode && String.valueOf(userInfo.userId).equals(departmentsMumber.getId())) {
                        departmentsMumber.setInMeeting(true);
                        if (departmentsMumber.isChecked()) {
                            inCallList.add(departmentsMumber);
                        }
                    }
                    if ("startMeeting".equals(getFrom) && String.valueOf(userInfo.userId).equals(departmentsMumber.getId())) {
                        departmentsMumber.setInMeeting(true);
                        if (departmentsMumber.isChecked()) {
                            inCallList.add(departmentsMumber);
                        }
                    }
                }
                // Queued rows are removed from the shared selection, and the trimmed list is
                // published on the main thread. This branch posts no adapter redraw of its own.
                if (inCallList.size() > 0) {
                    CopyOnWriteArrayList<AddMoreDataModel> selectAddMore = contactSelectViewModel.getSelectContacts();
                    for (DepartmentsMumber inCall : inCallList) {
                        for (AddMoreDataModel item : selectAddMore) {
                            if (ContactUtils.isSelectAsModel(item, inCall)) {
                                selectAddMore.remove(item);
                                break;
                            }
                        }
                    }
                    AppExecutors.getInstance().mainThread().execute(()->{
                        contactSelectViewModel.setSelectContacts(selectAddMore);
                    });
                } else {
                    AppExecutors.getInstance().mainThread().execute(()->{
                        searchAdapter.updateListView(null, departmentsMumbers);
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int menuPosition, long id) {
            //获取真实位置position
            int position = menuPosition - contactSearchList.getHeaderViewsCount();
            if (position < 0) {
                return;
            }
            // Only ITEM_TYPE_MEMBER rows are contacts; clicks on any other type do nothing.
            switch (searchAdapter.getItemViewType(position)) {
                case ContactSearchAdapter.ITEM_TYPE_MEMBER:
                    DepartmentsMumber info = (DepartmentsMumber) searchAdapter.getItem(position);
                    handleDepartmentMemberClick(info);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 点击联系人：选择模式下切换勾选状态，否则进入联系人详情
     */
    private void handleDepartmentMemberClick(DepartmentsMumber info) {
        // In select mode a checked contact is removed (first match only) from the selection and
        // from the other-from cache. An unchecked one is added unless a positive limit has been
        // reached: a limit of 5 with 5 already selected shows a toast, while a limit of 0 means no
        // cap.
        if (selectMode) {
            CopyOnWriteArrayList<AddMoreDataModel> tempList = contactSelectViewModel.getSelectContacts();
            CopyOnWriteArrayList<AddMoreDataModel> finalCache = contactSelectViewModel.getSelectOtherFromContacts();
            //判断校验勾选的人
            if (info.isChecked()) {
                for (AddMoreDataModel selectModel : tempList) {
                    if (ContactUtils.isSelectAsModel(selectModel, info)) {
                        tempList.remove(selectModel);
                        break;
                    }
                }

                //去除缓存数据
                for (AddMoreDataModel model : finalCache) {
                    if (ContactUtils.isSelectAsModel(model, info)) {
                        finalCache.remove(model);
                        break;
                    }
                }
            } else {
                //已达到可选人数上限
                if (contactSelectViewModel.getselectedLimit()>0 && contactSelectViewModel.getselectedLimit()<=contactSelectViewModel.getSelectContacts().size()) {
                    XYToast.showToast(requireContext(), getString(R.string.xy_limit_favourites));
                    return;
                }else {
                    AddMoreDataModel selected = ContactUtils.buildByDepartmentMember(info);
                    tempList.add(selected);
                    // The new selection goes into the other-from cache only in "favourite" mode,
                    // matching the write-back below.
                    if (isChangeStateMode){
                        //缓存cache中，暂时加入结果
                        finalCache.add(selected);
                    }
                }
            }
            // Writes the updated selection back to the shared view model.
            contactSelectViewModel.setSelectContacts(tempList);
            if (isChangeStateMode){
                contactSelectViewModel.setSelectOtherFromContacts(finalCache);
            }
        } else {
            Intent intent = new Intent(hostActivity, EnterpriseContactDetailActivity.class);
            // The contact is passed as a Parcelable extra, so this cast requires DepartmentsMumber
            // to implement Parcelable.
            intent.putExtra("m_enterprise_contact", (Parcelable) info);
            startActivity(intent);
        }
    }


    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Presence is queried only once scrolling stops, for the rows then on screen. For
            // example, first visible row 10 with 8 rows visible and 50 results queries rows 10 to
            // 17; if the start is at or past the end, the range restarts at 0.
            ContactSearchFragment.this.scrollState = scrollState;
            //滑动停止后进入
            if (scrollState != SCROLL_STATE_IDLE) return;
            int startIndex = firstVisibleItems;
            //滑动时，presence只更新可见区域
            int stopIndex = Math.min(startIndex + visibleItemCounts, departmentsMumbers.size());
            if (startIndex >= stopIndex) {
                startIndex = 0;
            }
            if (!departmentsMumbers.isEmpty()) {
                List<DepartmentsMumber> onLineList = new ArrayList<>(departmentsMumbers.subList(startIndex, stopIndex));
                queryContactOnLine(onLineList, startIndex, stopIndex);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // onScroll only records positions; the lookup waits for the idle state so a fling does
            // not send a request per frame.
            firstVisibleItems = firstVisibleItem;
            visibleItemCounts = visibleItemCount;
        }
    };


    private void resetSearchCondition() {
        // Clears the results and shows the list view empty rather than the empty layout, with
        // load-more off until a new first page arrives.
        departmentsMumbers.clear();
        searchAdapter.updateListView(null, departmentsMumbers);
        updateViewState(PageStatus.PAGE_CONTENT);
        contactSearchList.setPullLoadEnable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_cancel) {
            // "取消" 键盘收起，弹窗收起
            inputMethodManager.hideSoftInputFromWindow(textSearchKeyword.getWindowToken(), 0);
            AppExecutors.getInstance().mainThread().executeDelay(new Runnable() {
                @Override
                public void run() {
                    if (selectMode) {
                        contactSelectViewModel.showSearchView(false);
                    } else {
                        hostActivity.finish();
                    }
                }
            },50);
        } else if (id == R.id.clear_search_text) {
            // Clearing the text also fires the watcher, but the reset runs at once here so the
            // list empties without waiting out the 800 ms debounce.
            textSearchKeyword.setText("");
            resetSearchCondition();
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the next page; its rows arrive in the append branch of the result observer.
        int nextPage = loadMoreFailed ? searchViewModel.currentPage() : searchViewModel.currentPage() + 1;
        loadMoreFailed = false;
        searchViewModel.setPage(nextPage);
    }

    @Override
    public void onRefresh() {
        /*不做任何实现*/
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the keyword stream stops debounced searches from reaching the view model after
        // the fragment is gone.
        quickSearchDisposable.dispose();
    }
}
