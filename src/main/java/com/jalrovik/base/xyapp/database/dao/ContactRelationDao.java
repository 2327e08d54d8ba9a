/*
 * Declares Room access to ContactRelation rows: inserts that replace clashing rows, an insert that
 * ignores clashes, deletes by entity or of the whole table, and lookups by contactId.
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalrovik.base.xyapp.database.entity.ContactRelation;

import java.util.List;

@Dao
public interface ContactRelationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertContactRelation(ContactRelation contactRelation);

    /**
     * Keeps an existing clashing row and returns -1 in that case, otherwise the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertSearchContactRelation(ContactRelation contactRelation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertContactRelation(List<ContactRelation> relations);

    @Delete()
    void deleteContactRelation(ContactRelation relations);

    @Delete()
    void deleteContactRelation(List<ContactRelation> relations);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateContactRelation(ContactRelation relations);

    @Query("DELETE FROM ContactRelation")
    void deleteContactRelation();

    @Query("SELECT *FROM ContactRelation")
    List<ContactRelation> getContactRelationList();

    @Query("SELECT *FROM ContactRelation where contactId = :contactId")
    List<ContactRelation> getContactRelationByContactId(String contactId);

    /**
     * Same query as the list version above, but only the first matching row is returned, or null
     * when none match.
     */
    @Query("SELECT *FROM ContactRelation where contactId = :contactId")
    ContactRelation quereyContactRelationByContactId(String contactId);
}
