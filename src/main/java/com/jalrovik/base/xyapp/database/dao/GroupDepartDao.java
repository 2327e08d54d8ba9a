/*
 * Reads and writes the contact groups of the enterprise directory (GroupDepart table).
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalrovik.base.xyapp.database.entity.GroupDepart;

import java.util.List;

/**
 * Declares the Room operations on GroupDepart rows: single and list inserts that replace a row on
 * conflict, single and list deletes matched by primary key, an update, a delete of every row, and
 * a read of every row.
 */
@Dao
public interface GroupDepartDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroupDepart(GroupDepart groupDepart);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroupDepart(List<GroupDepart> groupDepartList);

    @Delete
    void deleteGroupDepart(GroupDepart groupDepart);

    @Delete
    void deleteGroupDepart(List<GroupDepart> groupDepartList);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateGroupDepart(GroupDepart groupDepart);

    @Query("DELETE FROM GroupDepart")
    void deleteGroupDepart();

    @Query("SELECT *FROM GroupDepart")
    List<GroupDepart> getGroupDepartList();
}
