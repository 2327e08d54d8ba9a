/*
 * Keeps one process-wide object that wraps a per-user database, which is opened from a context, an
 * app id and a server address. It caches each DAO in a field when the database is first created
 * and forwards calls to that DAO. Call-record inserts, updates and deletes go to the disk IO
 * executor and return at once; nearly every other read and write runs on the calling thread.
 * initCreateDatabase must run before most methods, because the DAO fields stay null until then.
 * Only the login, contact and call-record delete/count methods check for null; the others would
 * throw NullPointerException.
 */
package com.jalrovik.base.xyapp.database.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.jalrovik.base.xyapp.database.XyStatefulDatabase;
import com.jalrovik.base.xyapp.database.dao.CallRecordDao;
import com.jalrovik.base.xyapp.database.dao.ContactNumberDao;
import com.jalrovik.base.xyapp.database.dao.ContactRelationDao;
import com.jalrovik.base.xyapp.database.dao.DbAvailableCMRDao;
import com.jalrovik.base.xyapp.database.dao.DepartmentDao;
import com.jalrovik.base.xyapp.database.dao.ExtensionDao;
import com.jalrovik.base.xyapp.database.dao.GroupDepartDao;
import com.jalrovik.base.xyapp.database.dao.LoginDao;
import com.jalrovik.base.xyapp.database.dao.MeetingRoomDao;
import com.jalrovik.base.xyapp.database.dao.MyFolderDao;
import com.jalrovik.base.xyapp.database.dao.OperationGuideDao;
import com.jalrovik.base.xyapp.database.dao.ShareCenterDao;
import com.jalrovik.base.xyapp.database.dao.UiConfigDao;
import com.jalrovik.base.xyapp.database.dao.VirtualBgDao;
import com.jalrovik.base.xyapp.database.dao.XYVideoFolderDao;
import com.jalrovik.base.xyapp.database.entity.ContactNumber;
import com.jalrovik.base.xyapp.database.entity.ContactRelation;
import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;
import com.jalrovik.base.xyapp.database.entity.Department;
import com.jalrovik.base.xyapp.database.entity.ExtensionDistributor;
import com.jalrovik.base.xyapp.database.entity.GroupDepart;
import com.jalrovik.base.xyapp.database.entity.LoginResponse;
import com.jalrovik.base.xyapp.database.entity.MeetingRoom;
import com.jalrovik.base.xyapp.database.entity.MyFolderData;
import com.jalrovik.base.xyapp.database.entity.NewCallRecord;
import com.jalrovik.base.xyapp.database.entity.OperationGuide;
import com.jalrovik.base.xyapp.database.entity.ShareCenterFolder;
import com.jalrovik.base.xyapp.database.entity.UiConfigEntity;
import com.jalrovik.base.xyapp.database.entity.VirtualConfigEntity;
import com.jalrovik.base.xyapp.database.entity.XyVideoFolderData;
import com.jalrovik.base.xyapp.extension.AppExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class XYStatefulDataManager {

    private static final String LOGGER_NAME = "XYStatefulDataManager";

    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * Lazily created by getInstance; creating the instance does not create the database.
     */
    private static volatile XYStatefulDataManager dataManager;

    /**
     * Acts only when no database exists yet: it creates one, then copies all fifteen DAOs into
     * fields. If a database already exists, the call does nothing, even with a different appId or
     * serverAddress, and the fields keep whatever they held.
     */
    public void initCreateDatabase(Context context, long appId, String serverAddress) {
        if (XyStatefulDatabase.getDatabase() == null) {
            XyStatefulDatabase.createDatabase(context, appId, serverAddress);
            // The DAOs are read only after createDatabase, because getDatabase() returned null
            // just before; reading them earlier would throw.
            callRecordDao = XyStatefulDatabase.getDatabase().getCallRecordDao();
            meetingRoomDao = XyStatefulDatabase.getDatabase().getMeetingRoomDao();
            uiConfigDao = XyStatefulDatabase.getDatabase().getUiConfigDao();
            extensionDao = XyStatefulDatabase.getDatabase().getExtensionDao();
            operationGuideDao = XyStatefulDatabase.getDatabase().getOperationGuideDao();
            myFolderDao = XyStatefulDatabase.getDatabase().getMyFolderDao();
            shareCenterDao = XyStatefulDatabase.getDatabase().getShareCenterDao();
            xyVideoFolderDao = XyStatefulDatabase.getDatabase().getXYVideoFolderDao();
            loginDao = XyStatefulDatabase.getDatabase().getLoginDao();
            virtualBgDao = XyStatefulDatabase.getDatabase().getVirtualBgDao();
            departmentDao = XyStatefulDatabase.getDatabase().getDepartmentDao();
            contactRelationDao = XyStatefulDatabase.getDatabase().getContactRelationDao();
            contactNumberDao = XyStatefulDatabase.getDatabase().getContactNumberDao();
            groupDepartDao = XyStatefulDatabase.getDatabase().getGroupDepartDao();
            dbAvailableCMRDao = XyStatefulDatabase.getDatabase().getAbAvailableCMRDao();
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static XYStatefulDataManager getInstance() {
        if (dataManager == null) {
            synchronized (XYStatefulDataManager.class) {
                if (dataManager == null) {
                    dataManager = new XYStatefulDataManager();
                }
            }
        }
        return dataManager;
    }

    /**
     * Reports whether the shared database exists, which is the same condition initCreateDatabase
     * tests before filling the DAO fields.
     */
    public boolean hasInitDatabase() {
        return XyStatefulDatabase.getDatabase() != null;
    }

    /**
     * Calls releaseDatabase on the database but leaves every cached DAO field set, so later calls
     * still reach the DAOs taken from it.
     */
    public void releaseDataManager() {
        if (XyStatefulDatabase.getDatabase() != null) {
            XyStatefulDatabase.getDatabase().releaseDatabase();
        }
    }

    /**
     * Null until initCreateDatabase creates the database; most call-record methods below use it
     * without a check.
     */
    private CallRecordDao callRecordDao;

    /**
     * Synchronous read on the caller's thread, unlike the call-record writes, which are queued.
     */
    public List<NewCallRecord> getCallRecordList() {
        return callRecordDao.getCallRecordList();
    }

    public LiveData<List<NewCallRecord>> getCallRecordListLiveData() {
        return callRecordDao.getCallRecordListLiveData();
    }

    /**
     * The write is queued on the disk IO executor and this returns before it runs, so a read made
     * right after may not see the new record yet.
     */
    public void insertCallRecord(final NewCallRecord callRecord) {
        AppExecutors.getInstance().diskIO().execute(() -> {
            callRecordDao.insertCallRecord(callRecord);
        });
    }

    /**
     * A null or empty list returns without queuing any task, so no work is scheduled for nothing.
     */
    public void insertCallRecord(List<NewCallRecord> callRecordList) {
        if (callRecordList == null || callRecordList.isEmpty()) {
            return;
        }
        AppExecutors.getInstance().diskIO().execute(() -> {
            callRecordDao.insertCallRecord(callRecordList);
        });
    }

    private MeetingRoomDao meetingRoomDao;

    public MeetingRoom getMeetingRoom() {
        return meetingRoomDao.getMeetingRoom();
    }

    /**
     * A null room is ignored; the insert runs on the calling thread, not on the disk IO executor.
     */
    public void insertOrUpdateMeetingRoom(MeetingRoom room) {
        if (room == null) {
            return;
        }
        meetingRoomDao.insertMeetingRoom(room);
    }

    /**
     * A null room is ignored, and the update runs synchronously like the other meeting-room calls.
     */
    public void updateMeetingRoom(MeetingRoom room) {
        if (room == null) {
            return;
        }
        meetingRoomDao.updateMeetingRoom(room);
    }

    public void deleteMeetingRoom() {
        meetingRoomDao.deleteMeetingRooms();
    }

    /**
     * Synchronous lookup, so it can miss a record whose insert is still queued on the disk IO
     * executor.
     */
    public NewCallRecord getCallRecordByNumber(final String number) {
        return callRecordDao.getCallRecordByNumber(number);
    }

    public NewCallRecord getCallRecordByCallUrl(final String callUrl) {
        return callRecordDao.getCallRecordByCallUrl(callUrl);
    }

    /**
     * Queued like the inserts; the update runs later on the disk IO executor.
     */
    public void updateCallRecord(final NewCallRecord callRecord) {
        AppExecutors.getInstance().diskIO().execute(() -> {
            callRecordDao.updateCallRecord(callRecord);
        });
    }

    /**
     * The delete is queued and returns at once; callers get no result or confirmation.
     */
    public void deleteCallRecordByNumber(final String number) {
        AppExecutors.getInstance().diskIO().execute(() -> {
            callRecordDao.deleteCallRecordByNumber(number);
        });
    }

    public void deleteCallRecordByCallUrl(final String callUrl) {
        AppExecutors.getInstance().diskIO().execute(() -> {
                    callRecordDao.deleteCallRecordByCallUrl(callUrl);
                }
        );
    }

    /**
     * Null until initCreateDatabase; the UI-config methods below use it with no null check and run
     * on the calling thread.
     */
    private UiConfigDao uiConfigDao;

    /**
     * The varargs array goes straight to the DAO; calling with no arguments passes an empty array.
     */
    public void saveUiConfig(UiConfigEntity... uiConfigEntities) {
        uiConfigDao.saveConfig(uiConfigEntities);
    }

    public UiConfigEntity getUiConfig(String configKey) {
        return uiConfigDao.getUiConfig(configKey);
    }

    /**
     * Every key given is passed as one array, so one LiveData covers all of them.
     */
    public LiveData<List<UiConfigEntity>> getUiConfigsLiveData(String... configKey) {
        return uiConfigDao.getUiConfigsLiveData(configKey);
    }

    public LiveData<UiConfigEntity> getUiConfigLiveData(String configKey) {
        return uiConfigDao.getUiConfigLiveData(configKey);
    }

    public List<UiConfigEntity> getScopeConfig(String scope) {
        return uiConfigDao.getUiConfigByScope(scope);
    }

    public void updateUiConfig(UiConfigEntity uiConfigEntity) {
        uiConfigDao.updateUiConfig(uiConfigEntity);
    }

    public void deleteUiConfig(UiConfigEntity uiConfigEntity) {
        uiConfigDao.deleteUiConfig(uiConfigEntity);
    }

    public void clearUiConfig() {
        uiConfigDao.clearUiConfig();
    }


    /**
     * The extension, guide, folder and share-center methods that follow each forward a single call
     * synchronously, with no null check.
     */
    private ExtensionDao extensionDao;

    public void saveExtensionDataList(List<ExtensionDistributor> distributorList) {
        extensionDao.saveExtensionList(distributorList);
    }

    public List<ExtensionDistributor> getExtensionDistributorList() {
        return extensionDao.getAllExtensionDistributor();
    }

    public void clearExtensionData() {
        extensionDao.clearExtensionData();
    }

    private OperationGuideDao operationGuideDao;

    public void saveOperationGuideList(List<OperationGuide> operationGuides) {
        operationGuideDao.saveOperationGuide(operationGuides);
    }

    public List<OperationGuide> getOperationGuideList() {
        return operationGuideDao.getAllOperationGuide();
    }

    public void clearOperationGuideData() {
        operationGuideDao.clearOperationGuideData();
    }

    private MyFolderDao myFolderDao;

    public void saveMyFolderList(List<MyFolderData> myFolderData) {
        myFolderDao.saveMyFolderList(myFolderData);
    }

    public List<MyFolderData> getMyFolderDataList() {
        return myFolderDao.getAllMyFolderData();
    }

    public void clearMyFolderData() {
        myFolderDao.clearMyFolderData();
    }

    /**
     * Removes the entry matching the numeric videoId; share-center entries use a String id
     * instead.
     */
    public void deleteMyFolderData(long videoId) {
        myFolderDao.deleteMyFolderData(videoId);
    }

    public MyFolderData getMyFolderDataById(long videoId) {
        return myFolderDao.getMyFolderDataById(videoId);
    }

    public void updateMyFolderData(MyFolderData myFolderData) {
        myFolderDao.updateMyFolderData(myFolderData);
    }

    private ShareCenterDao shareCenterDao;

    public void saveShareCenterFolderVideo(List<ShareCenterFolder> shareCenterFolders) {
        shareCenterDao.saveShareCenterFolderList(shareCenterFolders);
    }

    public List<ShareCenterFolder> getShareCenterFolderList() {
        return shareCenterDao.getAllShareCenterFolder();
    }

    /**
     * Share-center entries are addressed by a String id, while my-folder and video-folder entries
     * use a long.
     */
    public void deleteShareFolderData(String videoId) {
        shareCenterDao.deleteShareCenterFolder(videoId);
    }

    public ShareCenterFolder getShareCenterFolderData(String videoId) {
        return shareCenterDao.getShareCenterFolderById(videoId);
    }

    public void updateShareFolderData(ShareCenterFolder centerFolderData) {
        shareCenterDao.updateShareCenterData(centerFolderData);
    }

    private XYVideoFolderDao xyVideoFolderDao;

    public void saveXyVideoFolderVideo(List<XyVideoFolderData> xyVideoFolderDataList) {
        xyVideoFolderDao.saveXyVideoList(xyVideoFolderDataList);
    }

    public List<XyVideoFolderData> getXyVideoFolderList() {
        return xyVideoFolderDao.getAllXYVideoFolderData();
    }

    public void deleteXyFolderData(long videoId) {
        xyVideoFolderDao.deleteXYVideoFolderData(videoId);
    }

    public XyVideoFolderData getXyFolderDataById(long videoId) {
        return xyVideoFolderDao.getXYVideoFolderDataById(videoId);
    }

    public void updateXyFolderData(XyVideoFolderData xyVideoFolderData) {
        xyVideoFolderDao.updateXYVideoFolderData(xyVideoFolderData);
    }

    /**
     * Every login method checks this field for null, logs it and returns null or does nothing, so
     * calling one before initCreateDatabase does not throw.
     */
    private LoginDao loginDao;

    public void saveLoginResponse(LoginResponse loginResponse) {
        if (loginDao == null) {
            logger.info("saveLoginResponse loginDao is null");
            return;
        }
        loginDao.insertLoginResponse(loginResponse);
    }

    public void updateLoginResponse(LoginResponse loginResponse) {
        if (loginDao == null) {
            logger.info("updateLoginResponse loginDao is null");
            return;
        }
        loginDao.updateLoginResponse(loginResponse);
    }

    public LoginResponse getLoginResponse() {
        if (loginDao == null) {
            logger.info("getLoginResponse loginDao is null");
            return null;
        }
        return loginDao.getLoginResponse();
    }

    /**
     * Returns null in two cases: no DAO yet, or no stored login response; otherwise it returns the
     * profile held inside the stored response.
     */
    public LoginResponse.UserProfile getUserProfile() {
        if (loginDao == null) {
            logger.info("getLoginResponse loginDao is null");
            return null;
        }
        LoginResponse loginResponse = loginDao.getLoginResponse();
        if (loginResponse != null) {
            return loginResponse.getUserProfile();
        }
        return null;
    }

    /**
     * Same two null cases as getUserProfile, but it returns the device part of the stored
     * response.
     */
    public LoginResponse.UserDevice getUserDevice() {
        if (loginDao == null) {
            logger.info("getLoginResponse loginDao is null");
            return null;
        }
        LoginResponse loginResponse = loginDao.getLoginResponse();
        if (loginResponse != null) {
            return loginResponse.getUserDevice();
        }
        return null;
    }

    public LoginResponse getLoginResponseByUserProfileId(long userProfileId) {
        if (loginDao == null) {
            logger.info("getLoginResponseByUserProfileId loginDao is null");
            return null;
        }
        return loginDao.getLoginResponseByUserProfileId(userProfileId);
    }

    public LoginResponse getLoginResponseByUserDeviceId(long userDeviceId) {
        if (loginDao == null) {
            logger.info("getLoginResponseByUserDeviceId loginDao is null");
            return null;
        }
        return loginDao.getLoginResponseByUserDeviceId(userDeviceId);
    }

    public void deleteLoginResponse() {
        if (loginDao == null) {
            logger.info("deleteLoginResponse loginDao is null");
            return;
        }
        loginDao.deleteLoginResponse();
    }

    /**
     * True only when a stored LoginResponse exists; it is also false before initialization,
     * because getLoginResponse returns null when loginDao is null.
     */
    public boolean isLogin() {
        return getLoginResponse() != null;
    }

    /**
     * Reads getDatabase() directly with no null check, so it needs the database to exist first.
     */
    public String getUserDbName(long appId, String serverAddress) {
        return XyStatefulDatabase.getDatabase().getUserDbName(appId, serverAddress);
    }

    /**
     * Unlike loginDao, this field is used without a null check by the virtual background methods.
     */
    private VirtualBgDao virtualBgDao;

    public VirtualConfigEntity getVirtualConfig(String configKey) {
        return virtualBgDao.getVirtualBgConfig(configKey);
    }

    public void saveVirtualConfig(VirtualConfigEntity... virtualConfigEntities) {
        virtualBgDao.saveVirtualBgConfig(virtualConfigEntities);
    }
    public List<VirtualConfigEntity> getVirtualScopeConfig(String scope) {
        return virtualBgDao.getVirtualBgConfigByScope(scope);
    }
    public void deleteVirtualConfig(VirtualConfigEntity virtualConfigEntity) {
        virtualBgDao.deleteVirtualConfig(virtualConfigEntity);
    }

    /**
     * Every contact method below checks its DAO for null first and then does nothing, returns 0,
     * returns null or returns an empty list.
     */
    private DepartmentDao departmentDao;
    private ContactRelationDao contactRelationDao;
    private ContactNumberDao contactNumberDao;
    private GroupDepartDao groupDepartDao;
    private DbAvailableCMRDao dbAvailableCMRDao;

    /**
     * Clears the department, contact relation, contact number, group department and available CMR
     * tables in that order, skipping any table whose DAO is null. Each delete is a separate call,
     * so a failure partway leaves the earlier tables already cleared.
     */
    public void cleanContactTable() {
        if (departmentDao != null) {
            departmentDao.deleteDepartment();
        }

        if (contactRelationDao != null) {
            contactRelationDao.deleteContactRelation();
        }

        if (contactNumberDao != null) {
            contactNumberDao.deleteContactNumber();
        }

        if (groupDepartDao != null) {
            groupDepartDao.deleteGroupDepart();
        }

        if (dbAvailableCMRDao != null) {
            dbAvailableCMRDao.deleteDbAvailableCMR();
        }
    }

    /**
     * Both dgid and level are passed to the DAO, so only rows matching both values are targeted.
     */
    public void deleteDepartmentById(long dgid, int level) {
        if (departmentDao != null) {
            departmentDao.deleteDepartment(dgid, level);
        }
    }

    public void deleteDepartment() {
        if (departmentDao != null) {
            departmentDao.deleteDepartment();
        }
    }

    public void insertDepartment(Department department) {
        if (departmentDao != null) {
            departmentDao.insertDepartment(department);
        }
    }

    public void deleteGroupDepart() {
        if (groupDepartDao != null) {
            groupDepartDao.deleteGroupDepart();
        }
    }

    public void insertGroupDepart(GroupDepart groupDepart) {
        if (groupDepartDao != null) {
            groupDepartDao.insertGroupDepart(groupDepart);
        }
    }

    /**
     * Returns the DAO's result, or 0 when the DAO is missing.
     */
    public long insertSearchContactRelation(ContactRelation contactRelation) {
        if (contactRelationDao != null) {
            return contactRelationDao.insertSearchContactRelation(contactRelation);
        }
        return 0;
    }

    public void insertSearchContactNumber(ContactNumber contactNumber) {
        if (contactNumberDao != null) {
            contactNumberDao.insertSearchContactNumber(contactNumber);
        }
    }

    public void deleteContactRelation(ContactRelation contactRelation) {
        if (contactRelationDao != null) {
            contactRelationDao.deleteContactRelation(contactRelation);
        }
    }

    public void insertContactRelation(ContactRelation contactRelation) {
        if (contactRelationDao != null) {
            contactRelationDao.insertContactRelation(contactRelation);
        }
    }

    /**
     * Returns null both when the DAO is missing and whenever the DAO itself finds nothing.
     */
    public ContactRelation quereyContactRelationByContactId(String contactId) {
        if (contactRelationDao != null) {
            return contactRelationDao.quereyContactRelationByContactId(contactId);
        }
        return null;
    }

    public void insertContactNumber(ContactNumber contactNumber) {
        if (contactNumberDao != null) {
            contactNumberDao.insertContactNumber(contactNumber);
        }
    }

    public void deleteContactNumber(ContactNumber contactNumber) {
        if (contactNumberDao != null) {
            contactNumberDao.deleteContactNumber(contactNumber);
        }
    }

    public ContactNumber queryContactNumberByMemberId(String memberId) {
        if (contactNumberDao != null) {
            return contactNumberDao.queryContactNumberByMemberId(memberId);
        }
        return null;
    }

    /**
     * When the DAO is null, this returns a new, empty, mutable list, so callers can iterate
     * without a null check.
     */
    public List<Department> getDepartmentListOrderByOrderId() {
        if (departmentDao != null) {
            return departmentDao.getDepartmentListOrderByOrderId();
        }
        return new ArrayList<>();
    }

    public List<GroupDepart> getGroupDepartList() {
        if (groupDepartDao != null) {
            return groupDepartDao.getGroupDepartList();
        }
        return new ArrayList<>();
    }

    public List<ContactRelation> getContactRelationByContactId(String dgid) {
        if (contactRelationDao != null) {
            return contactRelationDao.getContactRelationByContactId(dgid);
        }
        return new ArrayList<>();
    }

    /**
     * The keywords pass through unchanged, with no wildcards added here (unlike
     * queryAvailableCMRByKey). skip and size go to the DAO to select one page of results.
     */
    public List<ContactNumber> searchMembersByKeyword(String keywords, int skip, int size) {
        if (contactNumberDao != null) {
            return contactNumberDao.searchMembersByKeyword(keywords, skip, size);
        }
        return new ArrayList<>();
    }

    public List<Department> getDepartmentById(String dgid) {
        if (departmentDao != null) {
            return departmentDao.getDepartmentById(dgid);
        }
        return new ArrayList<>();
    }

    /**
     * Paged like searchMembersByKeyword: skip and size are forwarded unchanged.
     */
    public List<ContactNumber> queryMembersByGroupId(String groupId, int skip, int size) {
        if (contactNumberDao != null) {
            return contactNumberDao.queryMembersByGroupId(groupId, skip, size);
        }
        return new ArrayList<>();
    }

    public List<ContactNumber> getContactNumberByMemberId(String dgid) {
        if (contactNumberDao != null) {
            return contactNumberDao.getContactNumberByMemberId(dgid);
        }
        return new ArrayList<>();
    }

    public List<ContactNumber> queryMembersByDepartmentId(String departmentId, int skip, int size) {
        if (contactNumberDao != null) {
            return contactNumberDao.queryMembersByDepartmentId(departmentId, skip, size);
        }
        return new ArrayList<>();
    }

    /**
     * The three CMR methods use dbAvailableCMRDao without the null check that the other contact
     * methods make.
     */
    public List<DbAvailableCMR> getAvailableCMR() {
        return dbAvailableCMRDao.getAvailableCMR();
    }

    public List<DbAvailableCMR> queryAvailableCMRByKey(String key) {
        // Wraps the key in percent signs so it matches anywhere in the value, as in a LIKE
        // pattern. For example, "abc" becomes "%abc%". A null key becomes "%null%" through Java
        // string concatenation.
        return dbAvailableCMRDao.queryAvailableCMRByKey("%" + key + "%");
    }

    public void createOrUpdateCmr(List<DbAvailableCMR> dbAvailableCMRS) {
        dbAvailableCMRDao.saveAvailableCMR(dbAvailableCMRS);
    }

    /**
     * Runs synchronously and returns the DAO's count, unlike the other call-record writes, which
     * are queued; it returns 0 when the DAO is null.
     */
    public int deleteCallRecord() {
        if (callRecordDao == null) {
            logger.info("deleteCallRecord callRecordDao null");
            return 0;
        }
        return callRecordDao.deleteCallRecord();
    }

    /**
     * Returns 0 both when the DAO is null and when no records exist, so callers cannot tell these
     * cases apart.
     */
    public int getCallRecordCount() {
        if (callRecordDao == null) {
            logger.info("deleteCallRecord callRecordDao null");
            return 0;
        }
        return callRecordDao.getCallRecordCount();
    }
}
