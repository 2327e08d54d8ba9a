/*
 * Holds Gson TypeToken constants so generic types like List<GroupMember> survive erasure when JSON
 * is parsed or written. Each anonymous subclass records its type argument in its superclass
 * signature, and Gson reads that through getType(). The tokens are created once at class load and
 * are shared read-only, so callers reuse them instead of building new anonymous classes for every
 * parse.
 */
package com.jalrovik.common.contact.model;

import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.database.entity.MeetingRoom;
import com.jalrovik.base.xyapp.database.entity.NewCallRecord;

import io.jalrovik.rtc.model.contact.DepartmentsMumber;
import io.jalrovik.rtc.model.contact.GroupMember;
import io.jalrovik.rtc.model.contact.NetDepartmentMember;
import io.jalrovik.rtc.model.contact.NetDepartmentStruct;
import io.jalrovik.rtc.model.contact.NetGroupMembers;
import io.jalrovik.rtc.model.http.BannerData;

import java.util.List;
import java.util.Map;

public class TypeDefine {
    /**
     * The trailing braces are required: without the anonymous subclass, the list's element type
     * would be erased and Gson would produce maps instead of GroupMember objects.
     */
    public final static TypeToken<List<GroupMember>> TYPE_GROUP_MEMBER_LIST = new TypeToken<List<GroupMember>>() {
    };

    public final static TypeToken<List<DepartmentsMumber>> TYPE_DEPARTMENT_MEMBER_LIST = new TypeToken<List<DepartmentsMumber>>() {
    };

    /**
     * TYPE_STRING and TYPE_STRING_LIST below capture the same List<String> type, so either one
     * yields identical parsing.
     */
    public final static TypeToken<List<String>> TYPE_STRING = new TypeToken<List<String>>() {
    };

    public final static TypeToken<List<AddMoreDataModel>> TYPE_AMDM_LIST = new TypeToken<List<AddMoreDataModel>>() {
    };

    /**
     * Gson parses JSON numbers into Integer values here because the value type is stated; a raw
     * Map would give Doubles.
     */
    public final static TypeToken<Map<String, Integer>> TYPE_ENTERPRISE_TYPE = new TypeToken<Map<String, Integer>>() {
    };

    /**
     * Single-object tokens like this one carry no generic argument, so Class-based parsing would
     * give the same result.
     */
    public final static TypeToken<NetDepartmentStruct> TYPE_NET_DEPARTMENT_STRUCT_TYPE = new TypeToken<NetDepartmentStruct>() {
    };

    public final static TypeToken<NetDepartmentMember> TYPE_NET_DEPARTMENT_MEMBER_TYPE = new TypeToken<NetDepartmentMember>() {
    };

    public final static TypeToken<NetGroupMembers> TYPE_NET_GROUP_MUMBERS_TYPE = new TypeToken<NetGroupMembers>() {
    };

    public final static TypeToken<List<BannerData>> TYPE_BANNER_LIST = new TypeToken<List<BannerData>>() {
    };


    public final static TypeToken<ErrorDataResponse> TYPE_ERROR_DATA = new  TypeToken<ErrorDataResponse>() {};


    public final static TypeToken<List<String>> TYPE_STRING_LIST = new TypeToken<List<String>>() {};

    public final static TypeToken<List<NewCallRecord>> TYPE_CALL_RECORD_LIST = new TypeToken<List<NewCallRecord>>() {};

    public final static TypeToken<List<MeetingRoom>> TYPE_MEETING_ROOM_LIST= new TypeToken<List<MeetingRoom>>() {};

    public final static TypeToken<Map<String, String>> TYPE_STRING_STRING_MAP = new TypeToken<Map<String, String>>() {};

    public final static TypeToken<Map<String, Object>> TYPE_STRING_OBJECT_MAP = new TypeToken<Map<String, Object>>() {};




}
