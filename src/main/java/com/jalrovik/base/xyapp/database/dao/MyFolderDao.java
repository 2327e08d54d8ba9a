/*
 * Declares Room operations on stored folder entries: bulk save with replace, update, delete by id
 * or of every row, and reads of one entry by id or of the whole table.
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalrovik.base.xyapp.database.entity.MyFolderData;

import java.util.List;

@Dao
public interface MyFolderDao {

    /**
     * A list entry that clashes with a stored key replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveMyFolderList(List<MyFolderData> collectionResponse);

    @Update
    void updateMyFolderData(MyFolderData collectionResponse);

    /**
     * Deletes by the id column; an id with no row removes nothing.
     */
    @Query("DELETE FROM myfolderdata where id = :id")
    void deleteMyFolderData(long id);

    @Query("DELETE FROM myfolderdata")
    void clearMyFolderData();

    /**
     * Returns null when no row has this id.
     */
    @Query("select * from myfolderdata where id = :id limit 1")
    MyFolderData getMyFolderDataById(long id);

    @Query("select * from myfolderdata")
    List<MyFolderData> getAllMyFolderData();

}
