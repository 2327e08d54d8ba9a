/*
 * Translates between the server-side contact models (AllDepartments, DepartmentsMumber,
 * GroupMember) and the local database entities (Department, GroupDepart, DbAvailableCMR,
 * ContactNumber, ContactRelation). Every read and write is delegated to the XYStatefulDataManager
 * singleton, which is fetched again on each call, so this class holds no data of its own. Save
 * methods copy model fields into new entity objects before inserting them. Query methods read
 * entities and copy them back into model objects for callers. The write paths differ: departments
 * are only inserted, groups are wiped and then rewritten, and members are deleted and then
 * re-inserted one contact at a time.
 */
package com.jalrovik.common.contact.manager;

import android.log.L;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.jalrovik.base.xyapp.database.entity.ContactNumber;
import com.jalrovik.base.xyapp.database.entity.ContactRelation;
import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;
import com.jalrovik.base.xyapp.database.entity.Department;
import com.jalrovik.base.xyapp.database.entity.GroupDepart;
import com.jalrovik.base.xyapp.database.entity.MeetingRoom;
import com.jalrovik.base.xyapp.database.entity.NewCallRecord;
import com.jalrovik.base.xyapp.database.repository.XYStatefulDataManager;
import com.jalrovik.base.xyapp.utils.Cn2Spell;

import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;
import io.jalrovik.rtc.model.contact.GroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless facade: nothing is cached, so results always reflect what the data manager currently
 * holds.
 */
public class ContactDBManager {

  private final String TAG = "ContactDBManager";

  /**
   * Created eagerly when the class loads, so getInstance never returns null and needs no locking.
   */
  private static final ContactDBManager instance =
      new ContactDBManager();

  private ContactDBManager() {

  }

  public static ContactDBManager getInstance() {
    return instance;
  }

  /**
   * Plain pass-through; queryDepartmentData reads the same list to attach meeting rooms.
   */
  public List<DbAvailableCMR> getAvailableCMR() {
    return XYStatefulDataManager.getInstance().getAvailableCMR();
  }

  /**
   * The key is passed through unchanged; how it is matched is decided entirely by the data
   * manager.
   */
  public List<DbAvailableCMR> queryAvailableCMRByKey(String key) {
    return XYStatefulDataManager.getInstance().queryAvailableCMRByKey(key);

  }

  /**
   * Copies each cloud meeting room into a DbAvailableCMR and writes the whole batch in a single
   * createOrUpdateCmr call; a null or empty list writes nothing and leaves existing rows as they
   * are.
   */
  public void saveOrUpdateCloudMeetingRoomData(List<AllDepartments.CloudMeetingRoom> cmrData, int version) {
    if (cmrData != null && cmrData.size() > 0) {
      List<DbAvailableCMR> dbAvailableCMRS = new ArrayList<>();
      for(AllDepartments.CloudMeetingRoom d :cmrData) {
        DbAvailableCMR dbAvailableCMR = new DbAvailableCMR();
        dbAvailableCMR.setContacts(d.getContacts());
        dbAvailableCMR.setDeptName(d.getDeptName());
        dbAvailableCMR.setDeptId(d.getDeptId());
        dbAvailableCMR.setDisplayName(d.getDisplayName());
        // The model's id is stored as cmrId, and queryDepartmentData maps it back through setId.
        dbAvailableCMR.setCmrId(d.getId());
        dbAvailableCMR.setMeetingNumber(d.getMeetingNumber());
        dbAvailableCMR.setNameCode(d.getNameCode());
        dbAvailableCMRS.add(dbAvailableCMR);
      }
      XYStatefulDataManager.getInstance().createOrUpdateCmr(dbAvailableCMRS);
    }

  }

  /**
   * Builds the result for one browsing level, either departments or groups depending on isGroup,
   * and always appends the meeting rooms; pid is used only in the group branch, as a contact id,
   * while level and defaultId are used only in the department branch.
   */
  public AllDepartments queryDepartmentData(long pid, int level, long defaultId, boolean isGroup) {
    List<AllDepartments.DepartmentsBean> departments = new ArrayList<>();
    List<AllDepartments.GroupsBean> groups = new ArrayList<>();
    List<AllDepartments.CloudMeetingRoom> cloudMeetingRooms = new ArrayList<>();
    AllDepartments allDepartments = new AllDepartments();
    if (!isGroup) {
      List<Department> departmentOrderIds = XYStatefulDataManager.getInstance()
          .getDepartmentListOrderByOrderId();
      // Keeps only rows at the requested level whose parent is defaultId, in orderId order; for
      // example, level 2 with defaultId 10 keeps just the level-2 children of department 10. The
      // result's version is taken from the last matching row, and it stays at its default when
      // nothing matches.
      for (int i = 0; i < departmentOrderIds.size(); i++) {
        Department xyDepartmentBack = departmentOrderIds.get(i);
        if (xyDepartmentBack.getLevel() == level
            && xyDepartmentBack.getPid() == defaultId) {
          AllDepartments.DepartmentsBean departmentsBean = new AllDepartments.DepartmentsBean();
          departmentsBean.setName(xyDepartmentBack.getName());
          departmentsBean.setPid(xyDepartmentBack.getPid());
          departmentsBean.setLevel(xyDepartmentBack.getLevel());
          departmentsBean.setOrder(xyDepartmentBack.getOrderId());
          departmentsBean.setId(xyDepartmentBack.getId());
          departments.add(departmentsBean);
          allDepartments.setVersion(xyDepartmentBack.getVersion());
        }
        // The same list is set on every iteration, so matches added later still appear; if the
        // query returns no rows, this line never runs and departments keeps the AllDepartments
        // default.
        allDepartments.setDepartments(departments);
      }
    } else {
      List<GroupDepart> groupDepartList = XYStatefulDataManager.getInstance().getGroupDepartList();
      for (int i = 0; i < groupDepartList.size(); i++) {
        GroupDepart xyGroupDepartBack = groupDepartList.get(i);
        AllDepartments.GroupsBean departmentsBean = new AllDepartments.GroupsBean();
        departmentsBean.setName(xyGroupDepartBack.getName());

        departmentsBean.setId(xyGroupDepartBack.getId());
        departmentsBean.setVisible(xyGroupDepartBack.isVisible());
        departmentsBean.setCallable(xyGroupDepartBack.isCallable());

        // Visible groups are always listed, whatever their relations.
        if (departmentsBean.isVisible()) {
          groups.add(departmentsBean);
        } else {
          // Invisible groups are listed only when the given contact belongs to them
          List<ContactRelation> contactRelationList = XYStatefulDataManager.getInstance()
              .getContactRelationByContactId(String.valueOf(pid));
          // Each relation whose dgid equals the group id adds the bean once more, so two matching
          // relations list the group twice; a group with an empty id never matches.
          for (ContactRelation xyRelationBack : contactRelationList) {
            if (!TextUtils.isEmpty(xyGroupDepartBack.getId())
                && xyGroupDepartBack.getId().equals(xyRelationBack.getDgid())) {
              groups.add(departmentsBean);
            }
          }
        }
      }
      allDepartments.setGroups(groups);
    }
    // Meeting rooms are attached in both branches; when the query returns null, meetingRooms is
    // left unset instead of being set to an empty list.
    List<DbAvailableCMR> availableCMRDbs = XYStatefulDataManager.getInstance().getAvailableCMR();
    if(availableCMRDbs != null) {
      for(DbAvailableCMR dbCmr : availableCMRDbs) {
        AllDepartments.CloudMeetingRoom room = new AllDepartments.CloudMeetingRoom();
        room.setContacts(dbCmr.getContacts());
        room.setDeptId(dbCmr.getDeptId());
        room.setId(dbCmr.getCmrId());
        room.setDeptName(dbCmr.getDeptName());
        room.setDisplayName(dbCmr.getDisplayName());
        room.setMeetingNumber(dbCmr.getMeetingNumber());
        room.setNameCode(dbCmr.getNameCode());
        cloudMeetingRooms.add(room);
      }
      allDepartments.setMeetingRooms(cloudMeetingRooms);
    }
    return allDepartments;
  }

  /**
   * Inserts one Department per bean and stamps every row with the given version; nothing is
   * deleted beforehand, and a null or empty list writes nothing.
   */
  public void saveOrUpdateDepartmentData(List<AllDepartments.DepartmentsBean> departmentsData,
      int version) {
    if (departmentsData != null && departmentsData.size() > 0) {
      for (int i = 0; i < departmentsData.size(); i++) {
        AllDepartments.DepartmentsBean departmentData = departmentsData.get(i);
        Department insertData = new Department();
        insertData.setId(departmentData.getId());
        insertData.setLevel(departmentData.getLevel());
        insertData.setName(departmentData.getName());
        insertData.setOrderId(departmentData.getOrder());
        insertData.setPid(departmentData.getPid());
        insertData.setVersion(version);
        XYStatefulDataManager.getInstance().insertDepartment(insertData);
      }
    }
  }

  /**
   * Every stored group is deleted first, even when groupsData is null or empty, so passing an
   * empty list clears all groups.
   */
  public void saveOrUpdateGroupDepartData(List<AllDepartments.GroupsBean> groupsData, int version) {
    XYStatefulDataManager.getInstance().deleteGroupDepart();
    if (groupsData != null && !groupsData.isEmpty()) {
      for (int i = 0; i < groupsData.size(); i++) {
        AllDepartments.GroupsBean groupDepartment = groupsData.get(i);
        GroupDepart xyGroupDepartBack = new GroupDepart();
        xyGroupDepartBack.setName(groupDepartment.getName());
        xyGroupDepartBack.setCallable(groupDepartment.isCallable());
        xyGroupDepartBack.setId(groupDepartment.getId());
        xyGroupDepartBack.setVisible(groupDepartment.isVisible());
        xyGroupDepartBack.setVersion(version);

        XYStatefulDataManager.getInstance().insertGroupDepart(xyGroupDepartBack);
      }
    }
  }

  /**
   * Both the id and the version are forwarded; how the version narrows the delete is decided by
   * the data manager.
   */
  public void deleteDepartmentById(long id, int version) {
    XYStatefulDataManager.getInstance().deleteDepartmentById(id, version);
  }

  /**
   * Fetches one page of members matching the keyword and maps each ContactNumber to a
   * DepartmentsMumber; a missing department name is rebuilt from the member's relations. The
   * pinyin form is computed only for the log, and the query receives the raw keyword.
   */
  public List<DepartmentsMumber> searchMembersByKeyword(String keyword, int pageIndex,
      int pageSize) {
    List<DepartmentsMumber> entityList = new ArrayList<>();

    L.i(TAG, "nameChTopinyin:" + Cn2Spell.getPinYin(keyword));
    List<ContactNumber> contactNumbers = XYStatefulDataManager.getInstance()
        .searchMembersByKeyword(keyword, pageIndex, pageSize);
    for (ContactNumber number : contactNumbers) {
      DepartmentsMumber mumberData = new DepartmentsMumber();
      mumberData.setName(number.getName());
      mumberData.setId(number.getMemberId());
      mumberData.setEmail(number.getEmail());
      mumberData.setAvatar(number.getAvatar());
      mumberData.setNamePinyinFl(number.getNamePinyinFl());
      // Falls back to the first-letter pinyin when the full pinyin is empty; for example, full ""
      // and first-letter "zs" gives "zs".
      mumberData.setNamePinyin(TextUtils.isEmpty(number.getNamePinyin()) ? number.getNamePinyinFl() : number.getNamePinyin());
      mumberData.setPhone(number.getPhone());
      mumberData.setNumber(number.getNumber());
      mumberData.setType(number.getType());
      mumberData.setVersion(number.getVersion());
      mumberData.setClientType(number.getClientType());
      mumberData.setDepartmentId(number.getDepartmentId());
      mumberData.setDepartmentName(number.getDepartmentName());
      mumberData.setCallUri(number.getCallUri());
      mumberData.setCCode(number.getCCode());
      mumberData.setPosition(number.getPosition());
      mumberData.setHide(number.getHide());
      mumberData.setCallNum(number.getCallNum());
      mumberData.setExpirationTime(number.getExpirationTime());
      // For stored rows with no department name, every type-1 relation of the member is resolved
      // through getDepartmentById, and the department names are joined with commas.
      if (TextUtils.isEmpty(mumberData.getDepartmentName())) {
        StringBuffer sb = new StringBuffer();
        List<ContactRelation> contactRelations = XYStatefulDataManager.getInstance()
            .getContactRelationByContactId(number.getMemberId());
        for (ContactRelation relationBack : contactRelations) {
          if (relationBack.getType() == 1) {
            List<Department> xyDepartmentBacks = XYStatefulDataManager.getInstance()
                .getDepartmentById(relationBack.getDgid());
            for (Department departmentBack : xyDepartmentBacks) {
              sb.append(departmentBack.getName()).append(",");
            }
          }
        }
        // Drops the trailing comma, so "A,B," becomes "A,B"; when no department was found, the
        // name ends up as an empty string.
        if (sb.length() != 0) {
          sb.deleteCharAt(sb.length() - 1);
        }
        mumberData.setDepartmentName(sb.toString());
      }
      entityList.add(mumberData);
    }
    return entityList;
  }

  /**
   * The relation is inserted first, and the member row is inserted only when that insert returns a
   * positive id, so a member whose relation insert yields 0 or less is skipped.
   */
  public void saveContactSearchMember(List<DepartmentsMumber> entityList) {
    for (DepartmentsMumber departmentsMumber : entityList) {
      ContactRelation contactRelation = ContactRelation.convertDepartmentsMumber2ContactRelation(
          departmentsMumber);
      long insertId = XYStatefulDataManager.getInstance()
          .insertSearchContactRelation(contactRelation);
      if (insertId > 0) {
        ContactNumber contactNumber = ContactNumber.convertDepartmentsMumber2ContactNumber(
            departmentsMumber);
        XYStatefulDataManager.getInstance().insertSearchContactNumber(contactNumber);
      }
    }
  }

  /**
   * Uses the same mapping as the keyword search, but without the department fields, namePinyinFl
   * or the pinyin fallback, so namePinyin can be empty here.
   */
  public List<DepartmentsMumber> queryMembersByDepartmentId(String departmentID, int pageIndex,
      int pageSize) {
    List<DepartmentsMumber> entityList = new ArrayList<>();
    List<ContactNumber> contactNumbers = XYStatefulDataManager.getInstance()
        .queryMembersByDepartmentId(departmentID, pageIndex, pageSize);
    for (ContactNumber number : contactNumbers) {
      DepartmentsMumber mumberData = new DepartmentsMumber();
      mumberData.setName(number.getName());
      mumberData.setId(number.getMemberId());
      mumberData.setEmail(number.getEmail());
      mumberData.setAvatar(number.getAvatar());
      mumberData.setNamePinyin(number.getNamePinyin());
      mumberData.setPhone(number.getPhone());
      mumberData.setNumber(number.getNumber());
      mumberData.setType(number.getType());
      mumberData.setVersion(number.getVersion());
      mumberData.setClientType(number.getClientType());
      mumberData.setCallUri(number.getCallUri());
      mumberData.setCCode(number.getCCode());
      mumberData.setPosition(number.getPosition());
      mumberData.setHide(number.getHide());
      mumberData.setCallNum(number.getCallNum());
      mumberData.setExpirationTime(number.getExpirationTime());
      entityList.add(mumberData);
    }
    return entityList;
  }

  /**
   * Department members are written before group members, and a null or empty list skips only its
   * own part.
   */
  public void saveOrUpdateContactMember(ArrayList<GroupMember> groupMembers,
      ArrayList<DepartmentsMumber> mumbers, int version) {
    if (mumbers != null && mumbers.size() > 0) {
      insertContactDatas(mumbers);
    }
    if (groupMembers != null && groupMembers.size() > 0) {
      insertGroupContactDatas(groupMembers);
    }
  }

  /**
   * For each member, any relation stored under the same contact id is deleted before the new one
   * is inserted, and then the same is done for the number row under memberId, so repeated saves
   * replace rows instead of duplicating them.
   */
  private void insertContactDatas(ArrayList<DepartmentsMumber> contactListBeans) {
    try {
      for (DepartmentsMumber mumber : contactListBeans) {
        //保存成员关系
        ContactRelation contactRelation = ContactRelation.convertDepartmentsMumber2ContactRelation(
            mumber);
        ContactRelation relationBack = XYStatefulDataManager.getInstance()
            .quereyContactRelationByContactId(contactRelation.getContactId());
        if (relationBack != null) {
          XYStatefulDataManager.getInstance().deleteContactRelation(relationBack);
        }
        XYStatefulDataManager.getInstance().insertContactRelation(contactRelation);
        //保存成员
        ContactNumber contactNumber = ContactNumber.convertDepartmentsMumber2ContactNumber(mumber);
        ContactNumber contactNumberBack = XYStatefulDataManager.getInstance()
            .queryContactNumberByMemberId(contactNumber.getMemberId());
        if (contactNumberBack != null) {
          XYStatefulDataManager.getInstance().deleteContactNumber(contactNumberBack);
        }
        XYStatefulDataManager.getInstance().insertContactNumber(contactNumber);
      }
    } catch (Exception e) {
      L.i(TAG, "insertContactDatas: " + e.getMessage());
    }
  }

  /**
   * 保存群
   */
  private void insertGroupContactDatas(ArrayList<GroupMember> groupsMumberBeans) {
    // Follows the same delete-then-insert replacement as insertContactDatas, using the GroupMember
    // converters; here too, one failure skips the rest of the list.
    try {
      for (GroupMember mumber : groupsMumberBeans) {
        //保存成员关系
        ContactRelation contactRelation =
            ContactRelation.convertGroupMumber2ContactRelation(mumber);
        ContactRelation relationBack = XYStatefulDataManager.getInstance()
            .quereyContactRelationByContactId(contactRelation.getContactId());
        if (relationBack != null) {
          XYStatefulDataManager.getInstance().deleteContactRelation(relationBack);
        }
        XYStatefulDataManager.getInstance().insertContactRelation(contactRelation);
        //保存成员
        ContactNumber contactNumber =
            ContactNumber.convertGroupMumber2ContactNumber(mumber);
        ContactNumber contactNumberBack = XYStatefulDataManager.getInstance()
            .queryContactNumberByMemberId(contactNumber.getMemberId());
        if (contactNumberBack != null) {
          XYStatefulDataManager.getInstance().deleteContactNumber(contactNumberBack);
        }
        XYStatefulDataManager.getInstance().insertContactNumber(contactNumber);
      }
    } catch (Exception e) {
      L.i("insertGroupContactDatas: " + e.getMessage());
    }
  }

  /**
   * Group members are mapped like department members, except that expirationTime is also left
   * unset.
   */
  public List<DepartmentsMumber> queryMembersByGroupId(String id, int pageIndex, int pageSize) {
    List<DepartmentsMumber> entityList = new ArrayList<>();
    List<ContactNumber> contactNumbers = XYStatefulDataManager.getInstance()
        .queryMembersByGroupId(id, pageIndex, pageSize);
    for (ContactNumber number : contactNumbers) {
      DepartmentsMumber mumberData = new DepartmentsMumber();
      mumberData.setName(number.getName());
      mumberData.setId(number.getMemberId());
      mumberData.setEmail(number.getEmail());
      mumberData.setAvatar(number.getAvatar());
      mumberData.setNamePinyin(number.getNamePinyin());
      mumberData.setPhone(number.getPhone());
      mumberData.setNumber(number.getNumber());
      mumberData.setType(number.getType());
      mumberData.setVersion(number.getVersion());
      mumberData.setClientType(number.getClientType());
      mumberData.setCallUri(number.getCallUri());
      mumberData.setCCode(number.getCCode());
      mumberData.setPosition(number.getPosition());
      mumberData.setHide(number.getHide());
      mumberData.setCallNum(number.getCallNum());
      entityList.add(mumberData);
    }
    return entityList;
  }

  /**
   * The data manager decides which tables are cleared.
   */
  public void cleanContactTable() {
    XYStatefulDataManager.getInstance().cleanContactTable();
  }

  /**
   * Returns LiveData, so callers observe changes to the call records instead of reading a
   * snapshot.
   */
  public LiveData<List<NewCallRecord>> getCallRecordList() {
    return XYStatefulDataManager.getInstance().getCallRecordListLiveData();
  }

  /**
   * Plain pass-through to the data manager's stored meeting room.
   */
  public MeetingRoom getMeetingRoom() {
    return XYStatefulDataManager.getInstance().getMeetingRoom();
  }
}
