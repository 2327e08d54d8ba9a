/*
 * Declares Room operations on stored login responses: insert with replace on conflict, update and
 * delete by entity, a full clear, and lookups that each return at most one row.
 */
package com.jalrovik.base.xyapp.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalrovik.base.xyapp.database.entity.LoginResponse;

@Dao
public interface LoginDao {

    /**
     * 保存用户
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLoginResponse(LoginResponse user);

    /**
     * 更新
     */
    @Update
    void updateLoginResponse(LoginResponse user);

    /**
     * Removes the row whose primary key matches the given entity.
     */
    @Delete
    void deleteLoginResponse(LoginResponse user);

    /**
     * 删除登录数据
     */
    @Query("DELETE FROM loginresponse")
    void deleteLoginResponse();

    /**
     * 获取用户信息
     */
    @Query("select * from loginresponse limit 1")
    LoginResponse getLoginResponse();

    /**
     * Returns the first row with this device id, or null when no row matches.
     */
    @Query("select * from loginresponse where userDeviceId = :userDeviceId limit 1")
    LoginResponse getLoginResponseByUserDeviceId(long userDeviceId);

    /**
     * Same lookup keyed by profile id; with no ORDER BY, duplicate matches resolve to whichever
     * row SQLite yields first.
     */
    @Query("select * from loginresponse where userProfileId = :userProfileId limit 1")
    LoginResponse getLoginResponseByUserProfileId(long userProfileId);

}
