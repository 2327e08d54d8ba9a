/*
 * Holds the state of a contact-picking screen in LiveData: two lists of selected entries, a cap on
 * how many can be selected, department and group lists, several view-visibility flags and a
 * back-press signal. Callers write through the setters, then either observe the LiveData getters
 * or read a snapshot through the plain getters. The list, limit and flag getters return an empty
 * list, 0 or false when nothing has been set yet. Every setter uses setValue, so it must run on
 * the main thread.
 */
package com.jalrovik.base.xyapp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;

import io.jalrovik.rtc.model.contact.AllDepartments;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactSelectViewModel extends AndroidViewModel {

    /**
     * The list stored here is the same instance that getSelectContacts returns. Editing that list
     * in place changes the stored value without notifying observers, so a change must go back
     * through setSelectContacts to be published.
     */
    MutableLiveData<CopyOnWriteArrayList<AddMoreDataModel>> selectContacts = new MutableLiveData<>();

    MutableLiveData<CopyOnWriteArrayList<AddMoreDataModel>> selectOtherFromContacts = new MutableLiveData<>();

    MutableLiveData<Integer> selectedLimit = new MutableLiveData<>();

    MutableLiveData<List<AllDepartments.DepartmentsBean>> departmentsStack = new MutableLiveData<>();

    MutableLiveData<List<AllDepartments.GroupsBean>> groupsStack = new MutableLiveData<>();

    MutableLiveData<Boolean> showSearchView = new MutableLiveData<>();

    MutableLiveData<Boolean> showCmrView = new MutableLiveData<>();

    MutableLiveData<Boolean> showMonitorView = new MutableLiveData<>();

    MutableLiveData<Boolean> cloudShare = new MutableLiveData<>();

    MutableLiveData<Boolean> backPress = new MutableLiveData<>();

    public ContactSelectViewModel(@NonNull Application application) {
        super(application);
    }


    public void setSelectContacts(CopyOnWriteArrayList<AddMoreDataModel> selects) {
        selectContacts.setValue(selects);
    }

    public MutableLiveData<CopyOnWriteArrayList<AddMoreDataModel>> getSelectContactsLiveData() {
        return selectContacts;
    }

    /**
     * When no value has been set, this returns a fresh empty list that is never stored. Anything
     * added to it is lost unless the list is passed back through setSelectContacts.
     */
    public CopyOnWriteArrayList<AddMoreDataModel> getSelectContacts() {
        if (selectContacts.getValue() == null)
            return new CopyOnWriteArrayList<>();
        return selectContacts.getValue();
    }

    public void setSelectOtherFromContacts(CopyOnWriteArrayList<AddMoreDataModel> selects) {
        selectOtherFromContacts.setValue(selects);
    }

    public MutableLiveData<CopyOnWriteArrayList<AddMoreDataModel>> getSelectOtherFromContactsLiveData() {
        return selectOtherFromContacts;
    }


    /**
     * This uses the same fallback as getSelectContacts: an unset value yields a new empty list
     * that is not stored.
     */
    public CopyOnWriteArrayList<AddMoreDataModel> getSelectOtherFromContacts() {
        if (selectOtherFromContacts.getValue() == null)
            return new CopyOnWriteArrayList<>();
        return selectOtherFromContacts.getValue();
    }

    /**
     * 设置最多选择人数
     */
    public void setSelectedLimit(int followLimit) {
        selectedLimit.setValue(followLimit);
    }

    public MutableLiveData<Integer> getSelectedLimitLiveData() {
        return selectedLimit;
    }

    /**
     * Returns 0 until setSelectedLimit has run. The stored Integer is unboxed only after the null
     * check.
     */
    public int getselectedLimit() {
        if (selectedLimit.getValue() == null)
            return 0;
        return selectedLimit.getValue();
    }

    /**
     * 部门列表导航栈
     */
    public LiveData<List<AllDepartments.DepartmentsBean>> getDepartmentsStackLiveData() {
        return departmentsStack;
    }

    /**
     * There is no fallback here, so this returns null until setDepartmentsStack is called. The
     * list returned is the one the caller passed in.
     */
    public List<AllDepartments.DepartmentsBean> getDepartments(){
        return departmentsStack.getValue();
    }

    public void setDepartmentsStack(List<AllDepartments.DepartmentsBean> departments) {
        departmentsStack.setValue(departments);
    }

    /**
     * 群组列表导航栈
     */
    public LiveData<List<AllDepartments.GroupsBean>> getGroupsStackLiveData() {
        return groupsStack;
    }

    /**
     * Like getDepartments, this is null until setGroupsStack runs.
     */
    public List<AllDepartments.GroupsBean> getGroups(){
        return groupsStack.getValue();
    }
    public void setGroupsStack(List<AllDepartments.GroupsBean> groups) {
        groupsStack.setValue(groups);
    }


    /**
     * An unset flag counts as false. isShowCmrView, isShowMonitorView and isCloudShare follow the
     * same null-to-false rule.
     */
    public boolean isShowSearchView() {
        if (showSearchView.getValue() == null)return false;
        return showSearchView.getValue();
    }

    public LiveData<Boolean> getShowSearchViewLiveData() {
        return showSearchView;
    }

    public void showSearchView(boolean show) {
        showSearchView.setValue(show);
    }

    public boolean isShowCmrView() {
        if (showCmrView.getValue() == null)return false;
        return showCmrView.getValue();
    }

    public LiveData<Boolean> getShowCmrViewLiveData() {
        return showCmrView;
    }

    public void showCmrView(boolean show) {
        showCmrView.setValue(show);
    }

    public boolean isShowMonitorView() {
        if (showMonitorView.getValue() == null)return false;
        return showMonitorView.getValue();
    }

    public LiveData<Boolean> getShowMonitorViewLiveData() {
        return showMonitorView;
    }

    public void showMonitorView(boolean show) {
        showMonitorView.setValue(show);
    }

    /**
     * cloudShare has no LiveData getter, so code outside this package can only poll it through
     * this method.
     */
    public boolean isCloudShare() {
        if (cloudShare.getValue() == null)return false;
        return cloudShare.getValue();
    }

    public void setCloudShare(boolean is) {
        this.cloudShare.setValue(is);
    }

    /**
     * LiveData dispatches every setValue call, so setting true twice notifies observers twice. An
     * observer registered later still receives the last value set.
     */
    public void setBackPress(boolean back) {
        this.backPress.setValue(back);
    }

    public LiveData<Boolean> backPressLiveData() {
        return backPress;
    }
}
