/*
 * Shows the user's favourite contacts and lets them add or remove entries. On create it requests
 * the favourite list through ContactApiManager. getFavouriteContactListCallback stores that list,
 * shows the total, sorts members by pinyin and asks ContactListFragmentViewModel for the presence
 * of members with followMemberType 0 or 1. The returned state is written back into those members.
 * Adding goes through ContactSelectActivity for a result, and removal through a long-press popup.
 * Both post to addOrCancelFavourite and share addOrCancelFavouriteCallback, which reloads the
 * whole list only when the response code is 200.
 */
package com.jalrovik.common.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.Const;
import com.jalrovik.base.xyapp.utils.RequestBodyUtil;
import com.jalrovik.common.contact.adapter.ContactFavouriteAdapter;
import com.jalrovik.common.contact.utils.ContactUtils;
import com.jalrovik.common.contact.viewmodel.ContactListFragmentViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.CmrContactComposeInfo;
import io.jalrovik.rtc.model.contact.ContactOnlineDevice;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ContactFavouriteActivity extends ContactBaseActivity {

    /**
     * The request code that matches ContactSelectActivity's result back to this screen in
     * onActivityResult.
     */
    public static final int SELECT_CONTACT_CODE = 100;

    private TextView tvCentetTitle, tvTotle, tvTitleRight;
    private ImageView imageBackClose;
    private ConstraintLayout viewEmpty;
    /**
     * The last loaded favourite list. Click handlers, the removal popup and presence updates all
     * index into its data.member list, so those indexes refer to the order left by the pinyin
     * sort.
     */
    private CmrContactComposeInfo cmrContactComposeInfo;
    private ContactListFragmentViewModel contactListFragmentViewModel;

    private XListView favouriteListView;
    private ContactFavouriteAdapter contactFavouriteAdapter;
    /**
     * The maximum number of favourites reported by the server. It stays 0 until the first list
     * response arrives, and that 0 would be passed as the selection limit.
     */
    private int followLimit = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.xy_activity_contact_favourite;
    }

    @Override
    protected void bindLayoutView(Bundle savedInstanceState) {
        super.bindLayoutView(savedInstanceState);
        favouriteListView = findViewById(R.id.favourite_list_view);
        tvTotle = findViewById(R.id.tv_totle);
        viewEmpty = findViewById(R.id.view_empty);
        tvCentetTitle = findViewById(R.id.tv_centet_title);
        imageBackClose = findViewById(R.id.image_back_close);
        tvTitleRight = findViewById(R.id.tv_title_right);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // requestFeature has to come before any content is added to the window, so it is called
        // ahead of the base creation step.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplication(), android.R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onActivityCreate(savedInstanceState);
        // initView and the ViewModel setup use views and fields such as meetingPreference,
        // contactApiManager and userInfo, which must already be set by this point.
        initView();
        contactListFragmentViewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).
                get(ContactListFragmentViewModel.class);
        contactListFragmentViewModel.setContactDataManager(this, meetingPreference, contactApiManager);
        contactListFragmentViewModel.setUserId(userInfo.userId);
        // The only initial load. Later reloads happen only through onChanged after a successful
        // add or remove.
        contactApiManager.getFavouriteContactList(getFavouriteContactListCallback);
    }

    ApiCallback getFavouriteContactListCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object result) {
            // Responses of any other type are ignored, and so are failures, leaving the screen as
            // it was.
            if (result instanceof CmrContactComposeInfo) {
                CmrContactComposeInfo cmrContactComposeInfo = (CmrContactComposeInfo) result;
                followLimit = cmrContactComposeInfo.data.followLimit;
                ContactFavouriteActivity.this.cmrContactComposeInfo = cmrContactComposeInfo;
                tvTotle.setText(String.format(getResources().getString(R.string.xy_favourites_total), cmrContactComposeInfo.data.member.size()));
                contactFavouriteAdapter.updateListView(cmrContactComposeInfo);
                List<CmrContactComposeInfo.DataInfo.MemberInfo> memberInfos = cmrContactComposeInfo.data.member;
                Collator collator = Collator.getInstance(Locale.CHINA);
                // The members are sorted in place with a Chinese-locale Collator on namePinyin, so
                // pinyin order follows Chinese collation rules.
                Collections.sort(memberInfos, (o1, o2) ->
                        collator.compare(o1.namePinyin, o2.namePinyin));
                // The empty view and the total label are toggled as opposites: a list of 0 members
                // shows the empty view and hides the count.
                viewEmpty.setVisibility(cmrContactComposeInfo.data.member.size() > 0 ? View.GONE : View.VISIBLE);
                tvTotle.setVisibility(cmrContactComposeInfo.data.member.size() > 0 ? View.VISIBLE : View.GONE);
                // This must run after the sort, because the positions it collects are indexes into
                // the sorted member list.
                extractDepartmentsMumber();
            }
        }

        @Override
        public void onFail(Object error) {

        }
    };

    /**
     * Picks the members with followMemberType 0 or 1, converts each one to a DepartmentsMumber,
     * and remembers its index so that presence results can be written back. For types [2, 0, 1]
     * the positions are [1, 2].
     */
    private void extractDepartmentsMumber() {
        List<CmrContactComposeInfo.DataInfo.MemberInfo> members = cmrContactComposeInfo.data.member;
        List<DepartmentsMumber> mumbers = new ArrayList<>();
        List<Integer> positionList = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).followMemberType == 0 || members.get(i).followMemberType == 1) {
                positionList.add(i);
                DepartmentsMumber departmentsMumber = members.get(i).toDepartmentsMember();
                mumbers.add(departmentsMumber);
            }
        }
        queryContactOnLine(mumbers, positionList);
    }

    private void initView() {
        tvCentetTitle.setText(getString(R.string.xy_my_favourites));
        imageBackClose.setOnClickListener(view -> finish());
        tvTitleRight.setVisibility(View.VISIBLE);
        // Opens the selection screen with every current favourite already flagged
        // setLastSelect(true), together with followLimit, and waits for the result under
        // SELECT_CONTACT_CODE.
        tvTitleRight.setOnClickListener(view -> {
            ArrayList<AddMoreDataModel> addMoreData = new ArrayList<>();
            if (cmrContactComposeInfo != null) {
                for (CmrContactComposeInfo.DataInfo.MemberInfo data : cmrContactComposeInfo.data.member) {
                    AddMoreDataModel addMoreDataModel = ContactUtils.buildByMemberInfo(data);
                    addMoreDataModel.setLastSelect(true);
                    addMoreData.add(addMoreDataModel);
                }
            }
            Intent intent = new Intent(this, ContactSelectActivity.class);
            intent.putExtra("selected_contact_from", "favourite");
            intent.putParcelableArrayListExtra(Const.SELECTED_CONTACT_RESULT, addMoreData);
            intent.putExtra("selected_contact_limit", followLimit);
            startActivityForResult(intent, SELECT_CONTACT_CODE);
        });
        tvTitleRight.setText(getString(R.string.xy_add_contact));
        contactFavouriteAdapter = new ContactFavouriteAdapter(getApplicationContext(), meetingPreference);
        favouriteListView.setAdapter(contactFavouriteAdapter);
        favouriteListView.setDividerHeight(0);
        // Pull-to-load and pull-to-refresh are both turned off, so the list changes only through
        // the API reloads.
        favouriteListView.setPullLoadEnable(false);
        favouriteListView.setPullRefreshEnable(false);
        favouriteListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Header rows are subtracted so that the index matches data.member. With one header,
            // list position 3 refers to member 2.
            showAddOrDeleteFavouriteDialog(position - favouriteListView.getHeaderViewsCount(), view);
            return true;
        });

        favouriteListView.setOnItemClickListener((adapterView, view, i, l) -> {
            i = i - favouriteListView.getHeaderViewsCount();
            CmrContactComposeInfo.DataInfo.MemberInfo memberInfo = cmrContactComposeInfo.data.member.get(i);
            // Types 0 and 1 open the enterprise contact detail, and type 2 opens the CMR detail.
            // Members of any other type do nothing when tapped.
            if (cmrContactComposeInfo.data.member.get(i).followMemberType == 0 ||
                    1 == cmrContactComposeInfo.data.member.get(i).followMemberType) {
                DepartmentsMumber departmentsMumber = memberInfo.toDepartmentsMember();
                Intent intent = new Intent(this, EnterpriseContactDetailActivity.class);
                intent.putExtra("m_enterprise_contact", (Parcelable) departmentsMumber);
                startActivity(intent);
            } else if (2 == cmrContactComposeInfo.data.member.get(i).followMemberType) {
                Intent intent = new Intent(this, AvailableCMRDetailActivity.class);
                intent.putExtra("CMR_NUMBER", memberInfo.meetingNumber);
                intent.putExtra("CMR_NAME", memberInfo.name);
                startActivity(intent);
            }
        });
    }

    private void showAddOrDeleteFavouriteDialog(int position, View anchorView) {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.xy_item_delete_recent_call, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // The popup is offset 200dp to the right of the long-pressed row and 80dp up from it.
        popupWindow.showAsDropDown(anchorView, SizeConvert.dp2px(200f), SizeConvert.dp2px(-80f));
        TextView tvRemoveFavourite = contentView.findViewById(R.id.tv_delete_call);
        tvRemoveFavourite.setText(getString(R.string.xy_remove_contact));
        tvRemoveFavourite.setOnClickListener(view -> {
            // The position is taken when the long press happens and is read from the current list
            // when the user taps remove.
            int memberType = cmrContactComposeInfo.data.member.get(position).followMemberType;
            CmrContactComposeInfo.DataInfo.MemberInfo memberInfo = cmrContactComposeInfo.data.member.get(position);
            // CMR members are identified by meeting number, others by id
            Map<String, Object> memberBody = new HashMap<>();
            memberBody.put("memberId", memberType == 2 ? memberInfo.meetingNumber : memberInfo.id);
            memberBody.put("memberType", memberType);
            List<Map<String, Object>> mapList = new ArrayList<>();
            mapList.add(memberBody);

            final Map<String, Object> params = new HashMap<>();
            // followType 0 is sent when removing, and followType 1 is sent in
            // handleAddMoreDateAndRequest when adding. Both requests carry a body list of memberId
            // and memberType maps.
            params.put("followType", 0);
            params.put("body", mapList);
            contactApiManager.addOrCancelFavourite(RequestBodyUtil.getJSONBody(params), addOrCancelFavouriteCallback);
            popupWindow.dismiss();
        });
    }

    ApiCallback addOrCancelFavouriteCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object result) {
            // If the response is not parseable JSON, code stays 0 and no reload happens. A failed
            // request maps to -1, which likewise does not trigger a reload.
            int code = 0;
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                code = jsonObj.optInt("code");
            } catch (Exception e) {
            }
            onChanged(code);
        }

        @Override
        public void onFail(Object error) {
            onChanged(-1);
        }
    };


    /**
     * Only a code of 200 triggers a full reload. The reload goes through
     * getFavouriteContactListCallback again, so sorting and the presence query are redone as well.
     */
    private void onChanged(int code) {
        if (200 == code) {
            contactApiManager.getFavouriteContactList(getFavouriteContactListCallback);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_CONTACT_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<AddMoreDataModel> datas = new ArrayList<>();
            if (data != null) {
                // datas becomes null when the result carries no list extra, and the size check
                // below treats that the same as an empty selection.
                datas = data.getParcelableArrayListExtra(Const.SELECTED_CONTACT_RESULT);
            }
            if ((datas != null ? datas.size() : 0) > 0) {
                handleAddMoreDateAndRequest(datas);
            }
        }
    }

    private void handleAddMoreDateAndRequest(ArrayList<AddMoreDataModel> data) {
        List<Map<String, Object>> dataParam = new ArrayList<>();
        for (AddMoreDataModel addMoreDataModel : data) {
            Map<String, Object> params = new HashMap<>();
            // Mirrors the removal request: type 2 members are sent by dial number and all others
            // by device id, in one request for the whole selection.
            params.put("memberId", addMoreDataModel.getFollowMemberType() == 2 ? addMoreDataModel.getDialNumber() : addMoreDataModel.getDeviceId());
            params.put("memberType", addMoreDataModel.getFollowMemberType());
            dataParam.add(params);
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("followType", 1);
        paramMap.put("body", dataParam);
        contactApiManager.addOrCancelFavourite(RequestBodyUtil.getJSONBody(paramMap), addOrCancelFavouriteCallback);
    }

    private void queryContactOnLine(List<DepartmentsMumber> dMumberList, List<Integer> positionList) {
        // Each call starts a new observation on the returned LiveData, tied to this activity's
        // lifecycle.
        LiveData<ContactOnlineResponse> liveData = contactListFragmentViewModel.queryContactOnline(dMumberList);
        liveData.observe(this, contactOnlineInfo -> {
            if (null != contactOnlineInfo) {
                List<ContactOnlineDevice> devices = contactOnlineInfo.getPresenceInfoList();
                // Every presence entry is compared with every collected member. A member's state
                // is overwritten by each device that matches it, so the last matching device wins.
                for (int i = 0; i < devices.size(); i++) {
                    for (int j = 0; j < positionList.size(); j++) {
                        DepartmentsMumber mumber = cmrContactComposeInfo.data.member.get(positionList.get(j)).toDepartmentsMember();
                        // A device id counts as a match in three cases: it equals the member's
                        // country code and phone joined by a hyphen, its call URI, or its call
                        // number. Country code "86" with phone "123" must match "86-123".
                        if (devices.get(i).getId() != null && (devices.get(i).getId().equals(mumber.getCCode() + "-" + mumber.getPhone())
                                || devices.get(i).getId().equals(mumber.getCallUri())
                                || devices.get(i).getId().equals(mumber.getCallNum()))) {
                            cmrContactComposeInfo.data.member.get(positionList.get(j)).state = devices.get(i).getState();
                        }
                    }
                }
                // The adapter is refreshed once, after all states have been applied. No refresh
                // happens when the response is null.
                contactFavouriteAdapter.updateListView(cmrContactComposeInfo);
            }
        });
    }
}
