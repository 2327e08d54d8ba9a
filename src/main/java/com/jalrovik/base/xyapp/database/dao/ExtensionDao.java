/*
 * Reads and writes the extension (distributor) videos (ExtensionDistributor table).
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalrovik.base.xyapp.database.entity.ExtensionDistributor;

import java.util.List;

/**
 * Declares the three Room operations on ExtensionDistributor rows, which ExtensionDao_Impl carries
 * out: a list save that replaces rows whose key is already stored, a delete of every row, and a
 * read of every row.
 */
@Dao
public interface ExtensionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveExtensionList(List<ExtensionDistributor> distributorList);

    @Query("SELECT * FROM ExtensionDistributor")
    List<ExtensionDistributor> getAllExtensionDistributor();

    @Query("DELETE FROM ExtensionDistributor")
    void clearExtensionData();
}
