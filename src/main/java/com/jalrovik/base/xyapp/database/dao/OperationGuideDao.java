/*
 * Declares the Room access calls for the OperationGuide table: a replacing batch insert, a delete
 * of every row, and a read of all rows, carried out by OperationGuideDao_Impl.
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalrovik.base.xyapp.database.entity.OperationGuide;

import java.util.List;

@Dao
public interface OperationGuideDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void saveOperationGuide(List<OperationGuide> carouselEntities);

    @Query("DELETE FROM operationguide")
    public void clearOperationGuideData();

    @Query("SELECT * FROM operationguide")
    public List<OperationGuide> getAllOperationGuide();

}
