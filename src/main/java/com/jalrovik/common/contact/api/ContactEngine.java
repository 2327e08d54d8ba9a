/*
 * Declares the contact module's entry points: storing the host callback, creating and recognising
 * its fragments, clearing the local contact table, and launching contact-picking screens whose
 * outcome returns as an activity result. Callers obtain the single implementation through
 * ContactFactor.
 */
package com.jalrovik.common.contact.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.common.contact.data.MemberSelect;

import java.util.ArrayList;

public interface ContactEngine {

    void setContactCallback(ContactCallback fapiaoCallback);

    ContactCallback getContactCallback();

    void cleanContactTable();

    Fragment getAddMoreRecentFragment();


    Fragment getAddMoreContactFragment();

    /**
     * The is-methods let callers test a fragment's type without referencing the concrete fragment
     * classes.
     */
    boolean isAddMoreRecentFragment(Object object);

    boolean isAddMoreContactFragment(Object object);

    /**
     * 通讯录页面
     *
     * @return
     */
    Fragment getXyContactFragment();

    boolean isXyContactFragment(Object object);

    /**
     * Only a contact page fragment is refreshed; other objects are ignored by the implementation.
     */
    void autoRefreshContactFragment(Object object);

    void selectContactForResult(FragmentActivity fragmentActivity, int requestCode);

    void selectShareContactForResult(FragmentActivity activity, int requestCode);

    /**
     * This overload always starts with MemberSelect.REQEST_CODE, not a caller-chosen code.
     */
    void selectContactForResult(FragmentActivity activity, MemberSelect memberSelect);

    void selectContactForResult(FragmentActivity activity, ArrayList<AddMoreDataModel> select);

    void selectTerminalContactForResult(FragmentActivity activity, String titlehost, String load_activity_title, ArrayList<AddMoreDataModel> selectedContactModels,
                                        ArrayList<String> selectedEmailModels, boolean canSubmitEmpty, int requestCode);

}
