/*
 * Declares Room access to the sharecenterfolder table, where folders are saved and updated with
 * replace-on-conflict and are looked up or deleted by a string id. The write methods return
 * nothing, so callers do not learn how many rows changed.
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalrovik.base.xyapp.database.entity.ShareCenterFolder;

import java.util.List;

@Dao
public interface ShareCenterDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void saveShareCenterFolderList(List<ShareCenterFolder> entityList);

    @Query("DELETE FROM sharecenterfolder")
    public void clearShareCenterFolder();

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public void updateShareCenterData(ShareCenterFolder data);

    @Query("SELECT * FROM sharecenterfolder")
    public List<ShareCenterFolder> getAllShareCenterFolder();

    /**
     * Returns null when no folder has this id.
     */
    @Query("SELECT * FROM sharecenterfolder WHERE id = :id")
    public ShareCenterFolder getShareCenterFolderById(String id);

    @Query("DELETE FROM sharecenterfolder WHERE id = :id")
    public void deleteShareCenterFolder(String id);
}
