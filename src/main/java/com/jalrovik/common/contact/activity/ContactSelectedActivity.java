/*
 * Shows a list of contacts handed in through the intent and lets the user tick or untick each one
 * or all at once. More contacts can be added by looking up a typed number or by picking them in
 * ContactSelectActivity, and save returns only the ticked entries. Every handler changes
 * selectContactList in place and then pushes it to ContactSelectAdapter. It then refreshes the
 * count label and, in most paths, recomputes the select-all box, so the list, the adapter and
 * those two views stay in step. A number lookup goes through searchDevice, and its answer is moved
 * onto the main thread before any row is built. Save sends back RESULT_OK with a parcelable list;
 * cancel sends RESULT_CANCELED with no data.
 */
package com.jalrovik.common.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding4.widget.RxTextView;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColor;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.Const;
import com.jalrovik.common.contact.adapter.ContactSelectAdapter;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.contact.SearchDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectedActivity extends ContactBaseActivity {

    private static final String TAG = ContactSelectedActivity.class.getSimpleName();

    /**
     * Request code for the trip to ContactSelectActivity; onActivityResult acts only on this code.
     */
    public static final int SELECT_CONTACT_CODE = 100;
    private RelativeLayout relaAddContact, relaContact;
    private EditText etNumber;
    private ImageView ivClear;
    private Button btAdd;
    private RecyclerView recycleSelectContact;
    /**
     * Holds every row shown, ticked or not. It is replaced by the intent's list in
     * onActivityCreate, and initView turns it into an empty list if the intent carried none.
     */
    private ArrayList<AddMoreDataModel> selectContactList = new ArrayList<>();
    private ContactSelectAdapter mSelectAdapter;
    private TextView tvSelectNumber;
    private RelativeLayout relaAll;
    private CheckBox checkAll;
    /**
     * Holds the trimmed text taken on the latest add click. Each lookup callback reads a copy of
     * this field taken at its own click rather than the text box, for the dial id of
     * RemoteType.isBruce results and for the log line.
     */
    private String number;
    private String getFrom;
    /**
     * When true, save may return an empty list instead of showing the "select member" toast.
     */
    private boolean emptyContactCanSubmit;

    /**
     * Intent extra key for an optional custom title; when it is absent, the layout's own title
     * stays.
     */
    public static final String TILE = "title";

    @Override
    protected int getLayoutId() {
        return R.layout.xy_layout_select_contacts;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Android rejects requestFeature once content has been added, so this call comes before
        // the base setup.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


        super.onActivityCreate(savedInstanceState);
        Intent intent = getIntent();
        emptyContactCanSubmit = intent.getBooleanExtra("emptyContactCanSubmit", false);
        // This may be null if the extra is missing. initView replaces a null with an empty list,
        // so initView must run after this line.
        selectContactList = intent.getParcelableArrayListExtra(Const.SELECTED_CONTACT_RESULT);
        String title = intent.getStringExtra(TILE);
        getFrom = intent.getStringExtra("selected_contact_from");
        initView();
        // Hides the soft keyboard if some view already holds focus.
        showOrHide(this);

        //如果自定义标题则设置自定义标题
        if (title != null) {
            TextView titleTv = (TextView) findViewById(R.id.title);
            titleTv.setText(title);
        }

        relaAddContact.setOnClickListener(v -> {
            // Only ticked rows go to the picker as its preselection. Unticked rows stay here and
            // are matched again in onActivityResult.
            ArrayList<AddMoreDataModel> selectList = new ArrayList<>();
            for (AddMoreDataModel model : selectContactList) {
                if (model.isSelected()) {
                    selectList.add(model);
                }
            }
            Intent contactSelectIntent = new Intent(ContactSelectedActivity.this, ContactSelectActivity.class);
            contactSelectIntent.putExtra("selected_contact_from", getFrom);
            contactSelectIntent.putParcelableArrayListExtra(Const.SELECTED_CONTACT_RESULT, selectList);
            startActivityForResult(contactSelectIntent, SELECT_CONTACT_CODE);
        });

        etNumber.setOnClickListener(v -> etNumber.setCursorVisible(true));


        //保存
        TextView tvSave = findViewById(R.id.tv_save);

        tvSave.setBackground(XYDrawable.getBlueStrokeDrawable(this,SizeConvert.dp2px(15.0F)));
        tvSave.setTextColor(XYColorManager.getInstance().getColorById(this, COLOR_ST_KEYS.B1));

        tvSave.setOnClickListener(v -> {
            ArrayList<AddMoreDataModel> activitySelectList = getFinalSelectContactList();
            // getFinalSelectContactList never returns null, so in practice the size check decides,
            // and it is skipped entirely when emptyContactCanSubmit is set.
            if (!emptyContactCanSubmit && (activitySelectList == null || activitySelectList.size() <= 0)) {
                XYToast.showToast(ContactSelectedActivity.this, R.string.xy_str_select_member);
                return;
            }
            L.i(TAG, "selectContactList: " + activitySelectList);
            Intent selectedIntent = new Intent();
            selectedIntent.putParcelableArrayListExtra(Const.SELECTED_CONTACT_RESULT, activitySelectList);
            setResult(Activity.RESULT_OK, selectedIntent);
            finish();
        });

        //取消
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            selectContactList.clear();
            finish();
        });

        checkAll.setChecked(isCheckAll());
        // The checkbox has already flipped itself by the time the click arrives, so its new state
        // is copied to every row.
        checkAll.setOnClickListener(v -> {
            if (checkAll.isChecked()) {
                for (AddMoreDataModel model : selectContactList) {
                    model.setSelected(true);
                }
            } else {
                for (AddMoreDataModel model : selectContactList) {
                    model.setSelected(false);
                }
            }
            mSelectAdapter.setContactSelectDataList(selectContactList);
            mSelectAdapter.notifyDataSetChanged();
            setSelectedContactNumber();
        });

        // A click on the surrounding row does not toggle the box, so the old box state is read,
        // every row is set to the opposite, and then the box is set to match.
        relaAll.setOnClickListener(v -> {
            if (checkAll.isChecked()) {
                for (AddMoreDataModel model : selectContactList) {
                    model.setSelected(false);
                }
                checkAll.setChecked(false);
            } else {
                for (AddMoreDataModel model : selectContactList) {
                    model.setSelected(true);
                }
                checkAll.setChecked(true);
            }
            mSelectAdapter.setContactSelectDataList(selectContactList);
            mSelectAdapter.notifyDataSetChanged();
            setSelectedContactNumber();
        });
        mSelectAdapter.setOnCheckListener(new ContactSelectAdapter.OnCheckListener() {
            @Override
            public void contactCheckState(AddMoreDataModel addMoreDataModel, int position) {
                // The clicked model is matched by device id, not by position, and the first entry
                // with that id takes its state; a model without a device id matches only itself.
                // If nothing matches, only the select-all box is recomputed.
                for (int i = 0; i < selectContactList.size(); i++) {
                    if (addMoreDataModel.getDeviceId() == null ? addMoreDataModel == selectContactList.get(i)
                            : addMoreDataModel.getDeviceId().equals(selectContactList.get(i).getDeviceId())) {
                        selectContactList.get(i).setSelected(addMoreDataModel.isSelected());
                        mSelectAdapter.setContactSelectDataList(selectContactList);
                        mSelectAdapter.notifyDataSetChanged();
                        setSelectedContactNumber();
                        break;
                    }
                }
                checkAll.setChecked(isCheckAll());
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNumber.setText("");
            }
        });

        btAdd.setTextColor(XYColor.getBlueBtnStrokeStateColor(this));
        btAdd.setBackground(XYDrawable.getBlueRoundStrokeSelectorDrawable(this));

        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHide(ContactSelectedActivity.this);
                number = etNumber.getText().toString().trim();
                final String lookupNumber = number;

                // The search callback may arrive off the main thread. Observable.just with
                // observeOn(mainThread) moves the handling onto the UI thread before any view is
                // touched.
                checkNumber(number, (found, info) -> {
                    Observable.just(found)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(isOk -> {
                                if (!isOk) {
                                    L.i(TAG, "this is not an available number, number = " + lookupNumber);
                                    XYToast.showToast(ContactSelectedActivity.this,
                                            getString(R.string.jalrovik_select_contact_not_found), Toast.LENGTH_LONG);
                                } else {
                                    AddMoreDataModel addMoreDataModel = new AddMoreDataModel();
                                    addMoreDataModel.setSelected(true);
                                    addMoreDataModel.setDeviceId(info.getId());
                                    addMoreDataModel.setDisplayName(info.getDisplayName());
                                    addMoreDataModel.setDialNumber(info.getNumber());
                                    addMoreDataModel.setPhone(info.getPhone());
                                    addMoreDataModel.setDeviceType(info.getType());
                                    addMoreDataModel.setPictureUrl(info.getPictureUrl());
                                    // Example: an expiration time of 0 keeps info.getSubType() as
                                    // the type, while an expiration time of 3600 gives type 8.
                                    int dataType = info.getExpirationTime() > 0 ?
                                            8 : info.getSubType();
                                    //判断是否是临时账号
                                    addMoreDataModel.setType(dataType);
                                    addMoreDataModel.setExpirationTime(info.getExpirationTime());
                                    addMoreDataModel.setMemberId(info.getId());// 选择联系人，返回是这个值

                                    if (RemoteType.isBruce(info.getType())) {
                                        //标清号的id是联系人号码
                                        addMoreDataModel.setDeviceId(lookupNumber);
                                    }
                                    if (info.getType() == 2) {
                                        addMoreDataModel.setDialNumber("");
                                    }
                                    //如果没有选过这个联系人才添加
                                    if (!isExistInList(addMoreDataModel, selectContactList)) {
                                        selectContactList.add(addMoreDataModel);
                                        etNumber.setText("");
                                    } else {
                                        XYToast.showToast(ContactSelectedActivity.this,
                                                getString(R.string.jalrovik_select_contact_has_added), Toast.LENGTH_LONG);
                                    }
                                    mSelectAdapter.setContactSelectDataList(selectContactList);
                                    mSelectAdapter.notifyDataSetChanged();
                                    setSelectedContactNumber();
                                    checkAll.setChecked(isCheckAll());

                                    // This shows the contact section as soon as the list holds at
                                    // least one row.
                                    if (selectContactList != null && selectContactList.size() > 0) {
                                        relaContact.setVisibility(View.VISIBLE);
                                    } else {
                                        relaContact.setVisibility(View.GONE);
                                    }

                                }
                            });


                });
            }
        });

        setSelectedContactNumber();
    }

    private void initView() {
        relaAddContact = findViewById(R.id.rela_add_contact);
        etNumber = findViewById(R.id.et_number);

        // setTextCursorDrawable exists only from API 29 (Q), so older devices keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            etNumber.setTextCursorDrawable(XYDrawable.getTextCursorDrawable(this));
        }

        ivClear = findViewById(R.id.iv_clear);
        btAdd = findViewById(R.id.bt_add);
        checkAll = findViewById(R.id.check_all);
        recycleSelectContact = findViewById(R.id.recycle_select_contact);
        tvSelectNumber = findViewById(R.id.tv_select_number);
        relaAll = findViewById(R.id.rela_all);
        relaContact = findViewById(R.id.rela_contact);
        // Any non-empty text, even spaces only, shows the clear icon and enables add; the number
        // is trimmed only when add is clicked.
        RxTextView.textChanges(etNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (charSequence.toString().length() > 0) {
                        ivClear.setVisibility(View.VISIBLE);
                        btAdd.setEnabled(true);
                    } else {
                        ivClear.setVisibility(View.GONE);
                        btAdd.setEnabled(false);
                    }
                });
        mSelectAdapter = new ContactSelectAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycleSelectContact.setLayoutManager(mLayoutManager);
        // This must run before the adapter is handed the list, because every later handler
        // iterates selectContactList without a null check.
        if (selectContactList == null) {
            selectContactList = new ArrayList<>();
        }
        mSelectAdapter.setContactSelectDataList(selectContactList);
        recycleSelectContact.setAdapter(mSelectAdapter);

        //是否加载联系人从配置得到
        loadUiConfigResource();
    }

    public void loadUiConfigResource() {
        // mConfig comes from the base class; the add-from-contacts row is shown only when
        // outMeetingContact is true.
        relaAddContact.setVisibility(mConfig.outMeetingContact ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        // This runs on every resume, including the return from ContactSelectActivity, so the
        // section's visibility and the select-all box follow the current list.
        if (selectContactList != null && selectContactList.size() > 0) {
            relaContact.setVisibility(View.VISIBLE);
        } else {
            relaContact.setVisibility(View.GONE);
        }
        checkAll.setChecked(isCheckAll());
    }

    @Override
    protected void onActivityDestroy() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard from whichever view holds focus before teardown.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.onActivityDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for this request code when the result is RESULT_OK; cancelled or other
        // results leave the list unchanged.
        if (requestCode == SELECT_CONTACT_CODE && resultCode == Activity.RESULT_OK) {
            L.i(TAG, "on select contact ok");
            ArrayList<AddMoreDataModel> selectList =
                    data.getParcelableArrayListExtra(Const.SELECTED_CONTACT_RESULT);
            // A missing or empty result unticks every local row but removes none of them.
            if (selectList == null || selectList.isEmpty()) {
                for (AddMoreDataModel model : selectContactList) {
                    model.setSelected(false);
                }
                mSelectAdapter.setContactSelectDataList(selectContactList);
                mSelectAdapter.notifyDataSetChanged();
                setSelectedContactNumber();
                return;
            }
            // Example: with local rows A, B, C and returned rows B, D, the loop unticks A and C,
            // ticks B and drops B from the returned list. addAll then appends D, giving A, B, C,
            // D. The select-all box is not recomputed in this method. A ticked (so sent) row without
            // a device id pairs with a returned row without one, as the picker builds none.
            for (AddMoreDataModel tempSelectData : selectContactList) {
                AddMoreDataModel foundData = null;
                for (AddMoreDataModel model : selectList) {
                    if (tempSelectData.getDeviceId() == null ? tempSelectData.isSelected() && model.getDeviceId() == null
                            : tempSelectData.getDeviceId().equals(model.getDeviceId())) {
                        foundData = model;
                        break;
                    }
                }
                if (foundData != null) {
                    tempSelectData.setSelected(true);
                    // Removing matched entries leaves only the new contacts in selectList for the
                    // addAll below; the loop iterates selectContactList, not the list being
                    // shrunk.
                    selectList.remove(foundData);
                } else {
                    tempSelectData.setSelected(false);
                }

            }
            selectContactList.addAll(selectList);
            mSelectAdapter.setContactSelectDataList(selectContactList);
            mSelectAdapter.notifyDataSetChanged();
            setSelectedContactNumber();
        }
    }


    /**
     * Callback for checkNumber: the flag says whether a usable device was found, and the info is
     * null when it is false.
     */
    private interface CheckNumberCallback {
        void onResult(boolean foundNumber, SearchDeviceInfo searchDeviceInfo);
    }

    /**
     * Looks up the number through contactApiManager. A SearchDeviceInfo answer gives true with the
     * info, any other answer or a failure gives false with null, and a result whose type is
     * RemoteType.CONFNO also gives false with null.
     */
    private void checkNumber(String number, CheckNumberCallback callback) {
        contactApiManager.searchDevice(number, new ApiCallback() {

            @Override
            public void onSuccess(Object response) {

                if (response instanceof SearchDeviceInfo) {
                    SearchDeviceInfo info = (SearchDeviceInfo) response;

                    //搜到的是自己且没有头像时，补上当前用户的头像
                    if (TextUtils.isEmpty(info.getPictureUrl())) {
                        // The result id is parsed as a long and compared with userInfo.userId. The
                        // picture then comes from contactCallback inside the JalroVik app and from
                        // userInfo.profilePicture otherwise.
                        if (Long.parseLong(info.getId()) == userInfo.userId) {
                            if (XYRTCEngineEx.getInstance().isJalrovikApp()) {
                                info.setPictureUrl(contactCallback.getUserPicture(Long.parseLong(info.getId())));
                            } else {
                                info.setPictureUrl(userInfo.profilePicture);
                            }
                        }
                    }

                    if (info.getType() != RemoteType.CONFNO.getValue()) {
                        callback.onResult(true, info);
                    } else {
                        callback.onResult(false, null);
                    }
                } else {
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onFail(Object error) {
                callback.onResult(false, null);
            }
        });
    }

    /**
     * Compares by device id only; a null or empty list always gives false.
     */
    private boolean isExistInList(AddMoreDataModel addMoreDataModel,
                                  List<AddMoreDataModel> mAddMoreDataModelList) {
        if (mAddMoreDataModelList != null && mAddMoreDataModelList.size() > 0) {
            for (AddMoreDataModel model : mAddMoreDataModelList) {
                if (addMoreDataModel.getDeviceId().equals(model.getDeviceId())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Gives true only when the list has at least one row and every row is ticked. Example: ticks
     * [true, false, true] stop at the second row and give false, and an empty list gives false.
     */
    private boolean isCheckAll() {
        boolean isCheckAll = false;
        if (selectContactList != null && selectContactList.size() > 0) {
            for (AddMoreDataModel model : selectContactList) {
                if (model.isSelected()) {
                    isCheckAll = true;
                } else {
                    isCheckAll = false;
                    break;
                }
            }
        } else {
            isCheckAll = false;
        }
        return isCheckAll;
    }

    /**
     * Never returns null. It builds a new list holding the same ticked model objects, in list
     * order.
     */
    private ArrayList<AddMoreDataModel> getFinalSelectContactList() {
        ArrayList<AddMoreDataModel> temSelectedList = new ArrayList<>();
        if (selectContactList != null && selectContactList.size() > 0) {
            for (int i = 0; i < selectContactList.size(); i++) {
                if (selectContactList.get(i).isSelected()) {
                    temSelectedList.add(selectContactList.get(i));
                }
            }
            return temSelectedList;
        } else {
            return temSelectedList;
        }
    }

    /**
     * Counts the ticked rows into the label; a null or empty list shows 0.
     */
    private void setSelectedContactNumber() {
        int selectNumber = 0;
        if (selectContactList != null && selectContactList.size() > 0) {
            for (AddMoreDataModel model : selectContactList) {
                if (model.isSelected()) {
                    selectNumber++;
                }
            }
            tvSelectNumber.setText(getString(R.string.xy_string_has_selected_contact_number,
                    String.valueOf(selectNumber)));
        } else {
            tvSelectNumber.setText(getString(R.string.xy_string_has_selected_contact_number,
                    String.valueOf(selectNumber)));
        }
    }

    /**
     * Hides the keyboard only when the input method manager is active and the activity has a
     * focused view whose window token can be used.
     */
    public void showOrHide(Activity activity) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
