/*
 * Declares the Room queries on the xyvideofolderdata table: batch insert and single update with
 * replace on conflict, delete all or by id, and read all or by id.
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalrovik.base.xyapp.database.entity.XyVideoFolderData;

import java.util.List;

@Dao
public interface XYVideoFolderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveXyVideoList(List<XyVideoFolderData> xyVideoFolderData);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateXYVideoFolderData(XyVideoFolderData xyVideoFolderData);

    @Query("DELETE FROM xyvideofolderdata")
    void clearXyVideoFolderData();

    /**
     * permissionId is compared against the id column, the same key that getXYVideoFolderDataById
     * uses.
     */
    @Query("DELETE FROM xyvideofolderdata WHERE id = :permissionId")
    void deleteXYVideoFolderData(long permissionId);

    @Query("SELECT * FROM xyvideofolderdata")
    List<XyVideoFolderData> getAllXYVideoFolderData();

    @Query("SELECT * FROM xyvideofolderdata WHERE id = :permissionId")
    XyVideoFolderData getXYVideoFolderDataById(long permissionId);

}
