/*
 * Declares Room operations on meeting rooms. The write methods take varargs so several rooms are
 * handled in one call. The read query selects every row but returns only one room, built from the
 * first row, or null when the table is empty.
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalrovik.base.xyapp.database.entity.MeetingRoom;

@Dao
public interface MeetingRoomDao {

    /**
     * 保存会议室
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMeetingRoom(MeetingRoom... meetingRoom);

    /**
     * 删除
     */
    @Delete
    void deleteMeetingRoom(MeetingRoom... meetingRoom);

    /**
     * 更新
     */
    @Update
    void updateMeetingRoom(MeetingRoom... meetingRoom);

    /**
     * 删除全部
     */
    @Query("DELETE FROM meetingroom")
    void deleteMeetingRooms();

    /**
     * 获取会议室信息
     */
    @Query("SELECT *FROM meetingroom")
    MeetingRoom getMeetingRoom();

}
