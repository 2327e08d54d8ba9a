/*
 * Room data access for the NewCallRecord table. Room generates the implementation. Both list reads
 * sort by callTime with the newest first: the LiveData variant re-emits whenever the table
 * changes, and the plain List variant reads once. The other methods count, insert, update and
 * delete rows, by entity, all at once, or by callUrl or remoteNumber.
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.jalrovik.base.xyapp.database.entity.NewCallRecord;

import java.util.List;

/**
 * The single-record lookups return only one row even if several rows share a callUrl or number,
 * and they return null when nothing matches. The no-argument deleteCallRecord returns how many
 * rows it removed.
 */
@Dao
public interface CallRecordDao {
    //获取通话列表，可观察变化
    @Query("SELECT * FROM NewCallRecord ORDER BY callTime DESC")
    LiveData<List<NewCallRecord>> getCallRecordListLiveData();

    //获取通话列表，一次性
    @Query("SELECT * FROM NewCallRecord ORDER BY callTime DESC")
    List<NewCallRecord> getCallRecordList();

    //获取通话列表大小
    @Query("SELECT count(*) FROM NewCallRecord")
    int getCallRecordCount();

    //新增数据
    @Insert
    void insertCallRecord(List<NewCallRecord> dataList);

    //新增数据
    @Insert
    void insertCallRecord(NewCallRecord callRecord);

    //更新指定数据
    @Update
    void updateCallRecord(NewCallRecord callRecord);

    //删除指定数据
    @Delete
    void deleteCallRecord(List<NewCallRecord> dataList);

    //删除指定数据
    @Delete
    void deleteCallRecord(NewCallRecord newCallRecord);

    //删除所有数据
    @Query("DELETE FROM NewCallRecord")
    int deleteCallRecord();

    //根据callUrl 删除指定数据
    @Query("DELETE FROM NewCallRecord WHERE callUrl=:callUrl")
    void deleteCallRecordByCallUrl(String callUrl);

    //根据callUrl获取指定数据
    @Query("SELECT * FROM NewCallRecord WHERE callUrl=:callUrl")
    NewCallRecord getCallRecordByCallUrl(String callUrl);

    //根据number 删除指定数据
    @Query("DELETE FROM NewCallRecord WHERE number=:number")
    void deleteCallRecordByNumber(String number);

    //根据number获取指定数据
    @Query("SELECT * FROM NewCallRecord WHERE number=:number")
    NewCallRecord getCallRecordByNumber(String number);
}
