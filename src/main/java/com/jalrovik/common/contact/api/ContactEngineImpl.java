/*
 * Implements ContactEngine as a process-wide singleton that holds the host's ContactCallback and
 * turns each request into either a new fragment or an Intent started for a result. The
 * MemberSelect entry parses the caller's JSON selection and converts each user into a preselected
 * AddMoreDataModel, filling in the current user's missing picture from the callback. It then
 * passes the lists as Intent extras. setContactCallback must run before that path, because it
 * reads user info through the callback.
 */
package com.jalrovik.common.contact.api;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.Const;
import com.jalrovik.base.xyapp.data.XYUserInfo;
import com.jalrovik.common.contact.activity.ContactSelectActivity;
import com.jalrovik.common.contact.activity.ContactSelectedActivity;
import com.jalrovik.common.contact.activity.ShareContactActivity;
import com.jalrovik.common.contact.data.MemberSelect;
import com.jalrovik.common.contact.data.UserSelect;
import com.jalrovik.common.contact.fragment.AddMoreContactFragment;
import com.jalrovik.common.contact.fragment.AddMoreRecentFragment;
import com.jalrovik.common.contact.fragment.JalrovikContactFragment;
import com.jalrovik.common.contact.manager.ContactDBManager;

import java.util.ArrayList;

class ContactEngineImpl implements ContactEngine {


    /**
     * Created eagerly. getInstance returns it typed as Object, so ContactFactor.createInstance can
     * hand it back directly.
     */
    private static final ContactEngineImpl INSTANCE = new ContactEngineImpl();

    public static Object getInstance() {
        return INSTANCE;
    }

    /**
     * A single shared slot; a later setContactCallback replaces the earlier callback.
     */
    private ContactCallback callback;

    @Override
    public void setContactCallback(ContactCallback fapiaoCallback) {
        this.callback = fapiaoCallback;
    }

    @Override
    public ContactCallback getContactCallback() {
        return callback;
    }

    @Override
    public void cleanContactTable() {
        ContactDBManager.getInstance().cleanContactTable();
    }

    @Override
    public Fragment getAddMoreRecentFragment() {
        // Each call builds a new fragment; nothing is cached.
        return new AddMoreRecentFragment();
    }

    @Override
    public Fragment getAddMoreContactFragment() {
        return new AddMoreContactFragment();
    }

    @Override
    public boolean isAddMoreRecentFragment(Object object) {
        return object instanceof AddMoreRecentFragment;
    }

    @Override
    public boolean isAddMoreContactFragment(Object object) {
        return object instanceof AddMoreContactFragment;
    }

    @Override
    public Fragment getXyContactFragment() {
        return new JalrovikContactFragment();
    }

    @Override
    public boolean isXyContactFragment(Object object) {
        return object instanceof JalrovikContactFragment;
    }

    @Override
    public void autoRefreshContactFragment(Object object) {
        // Non-matching objects and fragments not attached to an activity are ignored, so
        // autoRefresh runs only on an added contact fragment.
        if (object instanceof JalrovikContactFragment) {
            JalrovikContactFragment fragment = (JalrovikContactFragment) object;
            if (fragment.isAdded()) {
                fragment.autoRefresh();
            }
        }
    }

    @Override
    public void selectContactForResult(FragmentActivity activity, int requestCode){
        Intent intent = new Intent(activity, ContactSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void selectShareContactForResult(FragmentActivity activity, int requestCode) {
        Intent intent = new Intent(activity, ShareContactActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 扩展通讯录选择入口
     */
    @Override
    public void selectContactForResult(FragmentActivity activity, MemberSelect memberSelect) {
        Intent intent = null;
        // Type 1 opens the picker with no preselection. Any other type opens the selected-contacts
        // page when the echo page is requested, and the picker with preselection otherwise.
        if (memberSelect.getSelectType() == 1) {
            intent = new Intent(activity, ContactSelectActivity.class);
        } else {
            if (memberSelect.isShowEchoPage()) {
                intent = new Intent(activity, ContactSelectedActivity.class);
                intent.putExtra("title", memberSelect.getTitle());
                intent.putExtra("selected_contact_from", "webBusiness");

                // Without JSON, the page opens with only the title and source extras.
                if (StringUtils.isNotEmpty(memberSelect.getJsonData())) {
                    try {
                        UserSelect.DataModel model = JsonUtil.toObject(memberSelect.getJsonData(), UserSelect.DataModel.class);

                        if (model != null) {
                            ArrayList<UserSelect.SelectContactModel> select = model.getUser();
                            ArrayList<AddMoreDataModel> list = new ArrayList<>();
                            ArrayList<String> mailList = new ArrayList<>();
                            // The callback is dereferenced here. Any exception during parsing or
                            // conversion is caught below, and the activity still starts, just
                            // without the selection extras.
                            XYUserInfo userInfo = getContactCallback().getUserInfo();
                            for (UserSelect.SelectContactModel contactModel : select) {
                                // The current user's entry takes the profile picture from user
                                // info when its own is empty. The match compares the id string
                                // with userId in decimal, so id "42" matches userId 42.
                                if (TextUtils.isEmpty(contactModel.getPictureUrl()) && contactModel.getId().equals(String.valueOf(userInfo.userId))) {
                                    //回显用户信息
                                    contactModel.setPictureUrl(userInfo.profilePicture);
                                }
                                AddMoreDataModel addMoreDataModel = contactModel.convert2AddMoreDataModel();
                                // Every echoed contact is marked selected, so the page opens with
                                // them already chosen.
                                addMoreDataModel.setSelected(true);
                                list.add(addMoreDataModel);
                            }

                            // Email entries are collected into a separate string list, sent
                            // alongside the contacts.
                            for (UserSelect.SelectEmailModel emailModel : model.getMail()) {
                                mailList.add(emailModel.getEmail());
                            }

                            intent.putParcelableArrayListExtra(Const.SELECTED_CONTACT_RESULT, list);
                            intent.putStringArrayListExtra(Const.SELECT_MAIL_CONTACT, mailList);
                            // The empty-submit flag is only sent when the JSON parsed into a
                            // model.
                            intent.putExtra("emptyContactCanSubmit", memberSelect.isEmptyContactCanSubmit());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // The picker path performs the same conversion but sends no title, mail list or
                // empty-submit flag.
                intent = new Intent(activity, ContactSelectActivity.class);
                intent.putExtra("selected_contact_from", "webBusiness");

                if (StringUtils.isNotEmpty(memberSelect.getJsonData())) {
                    try {
                        UserSelect.DataModel model = JsonUtil.toObject(memberSelect.getJsonData(), UserSelect.DataModel.class);

                        if (model != null) {
                            ArrayList<UserSelect.SelectContactModel> select = model.getUser();
                            ArrayList<AddMoreDataModel> list = new ArrayList<>();
                            XYUserInfo userInfo = getContactCallback().getUserInfo();
                            for (UserSelect.SelectContactModel contactModel : select) {
                                if (TextUtils.isEmpty(contactModel.getPictureUrl()) && contactModel.getId().equals(String.valueOf(userInfo.userId))) {
                                    //回显用户信息
                                    contactModel.setPictureUrl(userInfo.profilePicture);
                                }
                                AddMoreDataModel addMoreDataModel = contactModel.convert2AddMoreDataModel();
                                addMoreDataModel.setSelected(true);
                                list.add(addMoreDataModel);
                            }

                            intent.putParcelableArrayListExtra(Const.SELECTED_CONTACT_RESULT, list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        // Every branch assigns an Intent and starts it with MemberSelect.REQEST_CODE, so the
        // caller's onActivityResult must check that code.
        activity.startActivityForResult(intent, MemberSelect.REQEST_CODE);
    }

    @Override
    public void selectContactForResult(FragmentActivity activity, ArrayList<AddMoreDataModel> select) {
        // Opens the selected-contacts page from the meeting-start flow, passing the given list and
        // the fixed request code 1010.
        Intent intent = new Intent(activity, ContactSelectedActivity.class);
        intent.putExtra("selected_contact_from", "startMeeting");
        intent.putParcelableArrayListExtra(Const.SELECTED_CONTACT_RESULT, select);
        activity.startActivityForResult(intent, 1010);
    }

    @Override
    public void selectTerminalContactForResult(FragmentActivity activity, String title, String lastActivityTitle, ArrayList<AddMoreDataModel> selectedContactModels,
                             ArrayList<String> selectedEmailModels, boolean canSubmitEmpty, int requestCode){
        Intent intent = new Intent(activity, ContactSelectedActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("selected_contact_from", lastActivityTitle);
        // When selectedContactModels is null, neither the mail list nor the empty-submit flag is
        // sent, even if they were given.
        if (selectedContactModels != null) {
            intent.putParcelableArrayListExtra(Const.SELECTED_CONTACT_RESULT, selectedContactModels);
            intent.putStringArrayListExtra(Const.SELECT_MAIL_CONTACT, selectedEmailModels);
            intent.putExtra("emptyContactCanSubmit",canSubmitEmpty);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
