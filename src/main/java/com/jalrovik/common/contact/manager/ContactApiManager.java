/*
 * Turns the contact requests of the XYRTCEngineEx singleton into calls that each take their own
 * ApiCallback. Each public request method stores the caller's callback in a map, keyed by the int
 * value of that API's Event, and then starts the engine request. Later the engine calls the
 * matching overridden success or fail hook. That hook first runs the superclass version, then
 * hands the result to the stored callback and removes it. The object registers as a lifecycle
 * observer and as an engine callback when constructed, and undoes both on ON_DESTROY. Because the
 * map holds one callback per Event value, a second request of the same type made before the reply
 * replaces the first caller's callback.
 */
package com.jalrovik.common.contact.manager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jalrovik.base.xyapp.callback.ApiCallback;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.model.contact.CmrContactComposeInfo;
import io.jalrovik.rtc.model.contact.CmrRestData;
import io.jalrovik.rtc.model.contact.ContactOnlineResponse;
import io.jalrovik.rtc.model.contact.NetDepartmentMember;
import io.jalrovik.rtc.model.contact.NetDepartmentStruct;
import io.jalrovik.rtc.model.contact.NetGroupMembers;
import io.jalrovik.rtc.model.contact.SearchDeviceInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

public class ContactApiManager extends XYRTCEngineEx.Callback implements LifecycleEventObserver {

    private static final String TAG = "ContactApiManager";
    public static final String DEP_DEVICE_USER="DEP_DEVICE_USER";//部门、设备、用户
    public static final String USER_DEVICE_DEP="USER_DEVICE_DEP";//用户、设备、部门
    public static final String DEP_USER_DEVICE="DEP_USER_DEVICE";//部门、用户、设备

    /**
     * Pending callbacks keyed by Event value, at most one per API type. A concurrent map lets
     * request methods and engine hooks put, get and remove entries without extra locking.
     */
    private final ConcurrentHashMap<Integer, ApiCallback> functionCallbacks = new ConcurrentHashMap<>();


    /**
     * Registers with the owner's lifecycle first, then with the engine. From here on, engine
     * replies can reach this object's hooks until the owner is destroyed.
     */
    public ContactApiManager(LifecycleOwner lifecycleOwner) {

        lifecycleOwner.getLifecycle().addObserver(this);
        XYRTCEngineEx.getInstance().addCallback(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY matters here; other lifecycle events leave registrations and pending
        // callbacks untouched.
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            // Clearing the map drops every pending request. A reply that arrives later finds no
            // callback, so no caller is notified after destroy.
            functionCallbacks.clear();

            XYRTCEngineEx.getInstance().removeCallback(this);
        }
    }

    /**
     * Looks up the callback for this event, calls onSuccess with the engine's result, then removes
     * the entry. If nothing is pending, the reply is dropped and the remove does nothing. For
     * example, after queryContactOnline stores callback C, the first success hook calls
     * C.onSuccess(response) and removes C. A second reply for the same event then reaches no one.
     */
    private void dispatchApiSuccess(int event, Object obj) {
        ApiCallback callback = functionCallbacks.get(event);
        if (callback != null) {
            callback.onSuccess(obj);
        }
        functionCallbacks.remove(event, callback);
    }

    /**
     * Same as dispatchApiSuccess but calls onFail. The payload is whatever the fail hook passes: a
     * message string, a RestMessage, or null.
     */
    private void dispatchApiFail(int event, Object obj) {
        ApiCallback callback = functionCallbacks.get(event);
        if (callback != null) {
            callback.onFail(obj);
        }
        functionCallbacks.remove(event, callback);
    }

    /**
     * The account ids go to the engine as one string, unchanged; any splitting or format is left
     * to the engine.
     */
    public void queryContactOnline(String accountIds, ApiCallback callback) {
        functionCallbacks.put(Event.API_QUERY_CONTACT_ONLINE.getValue(), callback);
        XYRTCEngineEx.getInstance().queryContactOnline(accountIds);
    }

    @Override
    public void onQueryContactOnlineSuccess(ContactOnlineResponse contactOnlineResponse) {
        // Every hook calls the superclass before dispatching, so the base Callback's behaviour
        // still runs before the caller is told.
        super.onQueryContactOnlineSuccess(contactOnlineResponse);
        dispatchApiSuccess(Event.API_QUERY_CONTACT_ONLINE.getValue(), contactOnlineResponse);
    }

    @Override
    public void onQueryContactOnlineFail(String message) {
        super.onQueryContactOnlineFail(message);
        dispatchApiFail(Event.API_QUERY_CONTACT_ONLINE.getValue(), message);
    }

    /**
     * Stores the callback under the API_QUERY_USER_CMR key. The success hook then delivers the
     * engine's List of CmrRestData as the result object.
     */
    public void queryUserCmr(long userId, ApiCallback callback) {
        functionCallbacks.put(Event.API_QUERY_USER_CMR.getValue(), callback);
        XYRTCEngineEx.getInstance().queryUserCmr(userId);
    }

    @Override
    public void onQueryUserCmrSuccess(List<CmrRestData> list) {
        super.onQueryUserCmrSuccess(list);
        dispatchApiSuccess(Event.API_QUERY_USER_CMR.getValue(), list);
    }

    @Override
    public void onQueryUserCmrFail(String message) {
        super.onQueryUserCmrFail(message);
        dispatchApiFail(Event.API_QUERY_USER_CMR.getValue(), message);
    }

    /**
     * The email list is forwarded as given. Success and failure both arrive as plain message
     * strings.
     */
    public void removeUserFromEnterprise(List<String> emails, ApiCallback callback) {
        functionCallbacks.put(Event.API_REMOVE_USER_FROM_ENTERPRISE.getValue(), callback);
        XYRTCEngineEx.getInstance().removeUserFromEnterprise(emails);
    }

    @Override
    public void onRemoveUserFromEnterpriseSuccess(String message) {
        super.onRemoveUserFromEnterpriseSuccess(message);
        dispatchApiSuccess(Event.API_REMOVE_USER_FROM_ENTERPRISE.getValue(), message);
    }

    @Override
    public void onRemoveUserFromEnterpriseFail(String message) {
        super.onRemoveUserFromEnterpriseFail(message);
        dispatchApiFail(Event.API_REMOVE_USER_FROM_ENTERPRISE.getValue(), message);
    }

    /**
     * The success result is the int type, boxed when passed to onSuccess.
     */
    public void getEnterpriseType(ApiCallback callback){
        functionCallbacks.put(Event.API_GET_ENTERPRISE_TYPE.getValue(), callback);
        XYRTCEngineEx.getInstance().getEnterpriseType();
    }

    @Override
    public void onGetEnterpriseTypeSuccess(int type) {
        super.onGetEnterpriseTypeSuccess(type);
        dispatchApiSuccess(Event.API_GET_ENTERPRISE_TYPE.getValue(),type);
    }

    @Override
    public void onGetEnterpriseTypeFail(String message) {
        super.onGetEnterpriseTypeFail(message);
        // On failure, onFail receives null rather than the engine's message, so callers of
        // getEnterpriseType cannot read a failure reason.
        dispatchApiFail(Event.API_GET_ENTERPRISE_TYPE.getValue(),null);
    }

    /**
     * The callers of this overload and of the departmentId overload are kept under separate keys,
     * so one of each can be pending at the same time.
     */
    public void getDepartmentStruct(ApiCallback callback){
        functionCallbacks.put(Event.API_GET_DEPARTMENT_STRUCT.getValue(), callback);
        XYRTCEngineEx.getInstance().getDepartmentStruct();
    }

    @Override
    public void onGetDepartmentStructSuccess(NetDepartmentStruct netDepartmentStruct) {
        super.onGetDepartmentStructSuccess(netDepartmentStruct);
        dispatchApiSuccess(Event.API_GET_DEPARTMENT_STRUCT.getValue(),netDepartmentStruct);
    }

    @Override
    public void onGetDepartmentStructFail(RestMessage restMessage) {
        super.onGetDepartmentStructFail(restMessage);
        dispatchApiFail(Event.API_GET_DEPARTMENT_STRUCT.getValue(),restMessage);
    }

    /**
     * Uses the V2 engine request and the API_GET_DEPARTMENT_STRUCT_V2 key. departmentId and
     * isContainSub are passed through unchanged.
     */
    public void getDepartmentStruct(long departmentId, boolean isContainSub, ApiCallback callback) {
        functionCallbacks.put(Event.API_GET_DEPARTMENT_STRUCT_V2.getValue(), callback);
        XYRTCEngineEx.getInstance().getDepartmentStructV2(departmentId, isContainSub);
    }

    @Override
    public void onGetDepartmentStructSuccessV2(NetDepartmentStruct netDepartmentStruct) {
        super.onGetDepartmentStructSuccessV2(netDepartmentStruct);
        dispatchApiSuccess(Event.API_GET_DEPARTMENT_STRUCT_V2.getValue(),netDepartmentStruct);
    }

    @Override
    public void onGetDepartmentStructFailV2(RestMessage restMessage) {
        super.onGetDepartmentStructFailV2(restMessage);
        dispatchApiFail(Event.API_GET_DEPARTMENT_STRUCT_V2.getValue(),restMessage);
    }

    /**
     * departmentId, page and size are passed to the engine as given; this class does no range
     * checks.
     */
    public void getDepartmentMembers(long departmentId, int page, int size, ApiCallback callback){
        functionCallbacks.put(Event.API_GET_DEPARTMENT_MEMBER.getValue(), callback);
        XYRTCEngineEx.getInstance().getDepartmentMembers(departmentId,page,size);
    }

    @Override
    public void onGetDepartmentMembersSuccess(NetDepartmentMember member) {
        super.onGetDepartmentMembersSuccess(member);
        dispatchApiSuccess(Event.API_GET_DEPARTMENT_MEMBER.getValue(),member);
    }

    @Override
    public void onGetDepartmentMembersFail(RestMessage restMessage) {
        super.onGetDepartmentMembersFail(restMessage);
        dispatchApiFail(Event.API_GET_DEPARTMENT_MEMBER.getValue(),restMessage);
    }

    /**
     * Group members are paged the same way as department members. The result object is a
     * NetGroupMembers.
     */
    public void getGroupMembers(String groupId, int page, int size, ApiCallback callback) {
        functionCallbacks.put(Event.API_GET_GROUP_MEMBER.getValue(), callback);
        XYRTCEngineEx.getInstance().getGroupMembers(groupId,page,size);
    }

    @Override
    public void onGetGroupMembersSuccess(NetGroupMembers member) {
        super.onGetGroupMembersSuccess(member);
        dispatchApiSuccess(Event.API_GET_GROUP_MEMBER.getValue(),member);
    }

    @Override
    public void onGetGroupMembersFail(RestMessage restMessage) {
        super.onGetGroupMembersFail(restMessage);
        dispatchApiFail(Event.API_GET_GROUP_MEMBER.getValue(),restMessage);
    }

    /**
     * The lookup number is forwarded unchanged. A match arrives as a SearchDeviceInfo; a failure
     * arrives as a RestMessage.
     */
    public void searchDevice(String cmrNumber, ApiCallback callback){
        functionCallbacks.put(Event.API_SEARCH_DEVICE.getValue(), callback);
        XYRTCEngineEx.getInstance().searchDevice(cmrNumber);
    }

    @Override
    public void onSearchDeviceSuccess(SearchDeviceInfo deviceInfo) {
        super.onSearchDeviceSuccess(deviceInfo);
        dispatchApiSuccess(Event.API_SEARCH_DEVICE.getValue(),deviceInfo);
    }

    @Override
    public void onSearchDeviceFail(RestMessage restMessage) {
        super.onSearchDeviceFail(restMessage);
        dispatchApiFail(Event.API_SEARCH_DEVICE.getValue(),restMessage);
    }

    /**
     * Search results come back as a NetDepartmentMember, the same type as department member pages.
     */
    public void searchContacts(String pattern, int page, int size, ApiCallback callback){
        functionCallbacks.put(Event.API_SEARCH_CONTACT.getValue(), callback);
        XYRTCEngineEx.getInstance().searchContacts(pattern,page,size);
    }

    @Override
    public void onSearchContactSuccess(NetDepartmentMember member) {
        super.onSearchContactSuccess(member);
        dispatchApiSuccess(Event.API_SEARCH_CONTACT.getValue(),member);
    }

    @Override
    public void onSearchContactFail(RestMessage restMessage) {
        super.onSearchContactFail(restMessage);
        dispatchApiFail(Event.API_SEARCH_CONTACT.getValue(),restMessage);
    }

    /**
     * Takes no arguments. The whole favourite list arrives in one CmrContactComposeInfo.
     */
    public void getFavouriteContactList(ApiCallback callback){
        functionCallbacks.put(Event.API_GET_FAVOURITE_CONTACT_LIST.getValue(), callback);
        XYRTCEngineEx.getInstance().getFavouriteContactList();
    }

    @Override
    public void onGetFavouriteContactListSuccess(CmrContactComposeInfo contactList) {
        super.onGetFavouriteContactListSuccess(contactList);
        dispatchApiSuccess(Event.API_GET_FAVOURITE_CONTACT_LIST.getValue(),contactList);
    }

    @Override
    public void onGetFavouriteContactListFail(RestMessage restMessage) {
        super.onGetFavouriteContactListFail(restMessage);
        dispatchApiFail(Event.API_GET_FAVOURITE_CONTACT_LIST.getValue(),restMessage);
    }

    /**
     * The caller builds the RequestBody; it is forwarded to the engine as is. Success delivers the
     * engine's data string.
     */
    public void addOrCancelFavourite(RequestBody requestBody, ApiCallback callback){
        functionCallbacks.put(Event.API_ADD_OR_CANCEL_FAVOURITE.getValue(), callback);
        XYRTCEngineEx.getInstance().addOrCancelFavourite(requestBody);
    }

    @Override
    public void onAddOrCancelFavouriteSuccess(String data) {
        super.onAddOrCancelFavouriteSuccess(data);
        dispatchApiSuccess(Event.API_ADD_OR_CANCEL_FAVOURITE.getValue(),data);
    }

    @Override
    public void onAddOrCancelFavouriteFail(RestMessage restMessage) {
        super.onAddOrCancelFavouriteFail(restMessage);
        dispatchApiFail(Event.API_ADD_OR_CANCEL_FAVOURITE.getValue(),restMessage);
    }

    /**
     * contactId and type are passed to the engine unchanged. The reply is delivered through the
     * API_GET_FAVOURITE_CONTACT_STATE key.
     */
    public void getFavouriteContactState(String contactId, int type, ApiCallback callback) {
        functionCallbacks.put(Event.API_GET_FAVOURITE_CONTACT_STATE.getValue(), callback);
        XYRTCEngineEx.getInstance().getFavouriteContactState(contactId,type);
    }

    @Override
    public void onGetFavouriteContactStateSuccess(String String) {
        super.onGetFavouriteContactStateSuccess(String);
        dispatchApiSuccess(Event.API_GET_FAVOURITE_CONTACT_STATE.getValue(),String);
    }

    @Override
    public void onGetFavouriteContactStateFail(RestMessage restMessage) {
        // Like the other fail hooks, this removes the pending callback after notifying it, so a
        // later request of this type must register a new one.
        super.onGetFavouriteContactStateFail(restMessage);
        dispatchApiFail(Event.API_GET_FAVOURITE_CONTACT_STATE.getValue(),restMessage);
    }




}
