/*
 * Declares Room data access for ContactNumber rows: single and batch writes, lookups by memberId,
 * and paged member listings reached through contactRelation and contactmember. Most inserts
 * overwrite a clashing row. The search insert keeps the stored row and reports the outcome through
 * its returned id.
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalrovik.base.xyapp.database.entity.ContactNumber;

import java.util.List;

@Dao
public interface ContactNumberDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertContactNumber(ContactNumber numbers);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertContactNumber(List<ContactNumber> numbersList);

    /**
     * Unlike the inserts above, a clash leaves the stored row untouched, and the returned row id
     * is -1 when the row was ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertSearchContactNumber(ContactNumber numbers);

    @Delete()
    void deleteContactNumber(ContactNumber numbers);

    @Delete()
    void deleteContactNumber(List<ContactNumber> numbers);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateContactNumber(ContactNumber numbers);

    @Query("DELETE FROM ContactNumber")
    void deleteContactNumber();

    @Query("SELECT *FROM ContactNumber")
    List<ContactNumber> getContactNumberList();

    @Query("SELECT *FROM ContactNumber where memberId = :memberId")
    List<ContactNumber> getContactNumberByMemberId(String memberId);

    /**
     * Returns one row, or null when memberId matches nothing; with several matches only the first
     * row read is kept.
     */
    @Query("select *from ContactNumber where memberId = :id ")
    ContactNumber queryContactNumberByMemberId(String id);

    /**
     * Nested lookups run in three steps: contactmember ids whose dgid equals the argument, then
     * their memberIds in contactRelation, then the matching ContactNumber rows. Only the outer
     * ordering decides the result order. Pages come from limit and offset, so limit 20 offset 40
     * gives rows 41 to 60.
     */
    @Query("select *from ContactNumber where memberId in(" +
            "select memberId from contactRelation " +
            "where contactId in(" +
            "select id from contactmember " +
            "where dgid = :departmentId order by orderId asc)) " +
            "order by firstPinYin asc, orderId asc limit :limit offset :offset")
    List<ContactNumber> queryMembersByDepartmentId(String departmentId, int limit, int offset);

    /**
     * Same SQL as the department query, so groupId is also matched against contactmember.dgid.
     */
    @Query("select *from ContactNumber where memberId in(" +
            "select memberId from contactRelation " +
            "where contactId in(" +
            "select id from contactmember " +
            "where dgid = :groupId order by orderId asc)) " +
            "order by firstPinYin asc, orderId asc limit :limit offset :offset")
    List<ContactNumber> queryMembersByGroupId(String groupId, int limit, int offset);

    /**
     * keyword is a GLOB pattern, so callers supply wildcards such as * themselves; a row matches
     * when conferenceId, bitrate or name fits it.
     */
    @Query("SELECT * FROM dbAvailableCMR WHERE conferenceId GLOB :keyword collate nocase or bitrate GLOB :keyword or name GLOB :keyword" +
            " LIMIT :limit OFFSET :offset")
    List<ContactNumber> searchMembersByKeyword(String keyword, int limit, int offset);
}
