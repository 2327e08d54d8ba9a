/*
 * Declares Room access to dbAvailableCMR rows: listing rows with type 1, keyword search over
 * conferenceId, name and bitrate, replacing saves and clearing the table.
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;

import java.util.List;

@Dao
public interface DbAvailableCMRDao {

    @Query("select *from dbAvailableCMR where type= 1")
    List<DbAvailableCMR> getAvailableCMR();

    /**
     * key is a LIKE pattern, so callers add % themselves; the same value is tested against all
     * three columns.
     */
    @Query("select *from dbAvailableCMR where conferenceId like :key or name like :key or bitrate like :key")
    List<DbAvailableCMR> queryAvailableCMRByKey(String key);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAvailableCMR(List<DbAvailableCMR> availableCMRS);

    @Query("DELETE FROM dbAvailableCMR")
    void deleteDbAvailableCMR();
}
