/*
 * Stores and reads MeetingRoom rows through Room. Every write uses the same pattern: begin a
 * transaction on the shared RoomDatabase, run an adapter or shared statement, mark success, then
 * end, so a thrown exception rolls the write back. Insert and update bind fifteen entity fields by
 * position, and some getters map to differently named columns (getId to room_id,
 * getDisplayNameNumber to conferenceNoName); delete matches on uid only. Reading builds a single
 * MeetingRoom from the first cursor row, or returns null for an empty table. The varargs methods
 * let several rooms share one transaction.
 */
package com.jalrovik.base.xyapp.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrovik.base.xyapp.database.entity.MeetingRoom;

import java.util.Collections;
import java.util.List;

public final class MeetingRoomDao_Impl implements MeetingRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MeetingRoom> __insertionAdapterOfMeetingRoom;

  private final EntityDeletionOrUpdateAdapter<MeetingRoom> __deletionAdapterOfMeetingRoom;

  private final EntityDeletionOrUpdateAdapter<MeetingRoom> __updateAdapterOfMeetingRoom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMeetingRooms;

  public MeetingRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeetingRoom = new EntityInsertionAdapter<MeetingRoom>(__db) {
      @Override
      public String createQuery() {
        // uid goes through nullif(?, 0), so a room whose uid is still 0 is written with a NULL uid
        // and the database assigns the key. OR REPLACE makes an insert that clashes on a key or
        // unique column overwrite the existing row instead of failing.
        return "INSERT OR REPLACE INTO `MeetingRoom` (`uid`,`room_id`,`meetingNumber`,`displayName`,`password`,`meetingControlPassword`,`deviceId`,`conferenceNumberType`,`enterpriseId`,`adminDisplayName`,`enabled`,`adminUserId`,`session`,`conferenceNoName`,`isEnablePassword`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeetingRoom value) {
        // Positions follow the column list above: uid 1, room_id 2 through adminDisplayName 10,
        // enabled 11, adminUserId 12, session 13, conferenceNoName 14, isEnablePassword 15.
        // Shifting one binding moves every later value into the wrong column.
        stmt.bindLong(1, value.uid);
        // Each nullable string getter is checked, so a null field is stored as SQL NULL and
        // getMeetingRoom reads it back as null.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getMeetingNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMeetingNumber());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPassword());
        }
        if (value.getMeetingControlPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMeetingControlPassword());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceId());
        }
        if (value.getConferenceNumberType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getConferenceNumberType());
        }
        if (value.getEnterpriseId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEnterpriseId());
        }
        if (value.getAdminDisplayName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdminDisplayName());
        }
        final int _tmp;
        // enabled is stored as 1 or 0; getMeetingRoom reads any nonzero value back as true.
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        // adminUserId is bound as a long, and getMeetingRoom reads it with getLong, so its full
        // range is kept.
        stmt.bindLong(12, value.getAdminUserId());
        // session is widened to a long for binding; getMeetingRoom reads it back with getInt.
        stmt.bindLong(13, value.getSession());
        // getDisplayNameNumber fills the conferenceNoName column, not a column named after the
        // getter.
        if (value.getDisplayNameNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDisplayNameNumber());
        }
        final int _tmp_1;
        // isEnablePassword is stored as 1 or 0 in the column of the same name.
        _tmp_1 = value.isEnablePassword() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
      }
    };
    this.__deletionAdapterOfMeetingRoom = new EntityDeletionOrUpdateAdapter<MeetingRoom>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by uid alone; a room whose uid has no row deletes nothing.
        return "DELETE FROM `MeetingRoom` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeetingRoom value) {
        stmt.bindLong(1, value.uid);
      }
    };
    this.__updateAdapterOfMeetingRoom = new EntityDeletionOrUpdateAdapter<MeetingRoom>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint clash stops the statement with an exception.
        // updateMeetingRoom then never reaches setTransactionSuccessful, so the whole batch rolls
        // back; unlike the insert, no existing row is replaced.
        return "UPDATE OR ABORT `MeetingRoom` SET `uid` = ?,`room_id` = ?,`meetingNumber` = ?,`displayName` = ?,`password` = ?,`meetingControlPassword` = ?,`deviceId` = ?,`conferenceNumberType` = ?,`enterpriseId` = ?,`adminDisplayName` = ?,`enabled` = ?,`adminUserId` = ?,`session` = ?,`conferenceNoName` = ?,`isEnablePassword` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeetingRoom value) {
        stmt.bindLong(1, value.uid);
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getMeetingNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMeetingNumber());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPassword());
        }
        if (value.getMeetingControlPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMeetingControlPassword());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceId());
        }
        if (value.getConferenceNumberType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getConferenceNumberType());
        }
        if (value.getEnterpriseId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEnterpriseId());
        }
        if (value.getAdminDisplayName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdminDisplayName());
        }
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        stmt.bindLong(12, value.getAdminUserId());
        stmt.bindLong(13, value.getSession());
        if (value.getDisplayNameNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDisplayNameNumber());
        }
        final int _tmp_1;
        _tmp_1 = value.isEnablePassword() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        // The sixteenth parameter repeats uid for the WHERE clause, so the row with that uid
        // receives all fifteen new values.
        stmt.bindLong(16, value.uid);
      }
    };
    this.__preparedStmtOfDeleteMeetingRooms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every meeting room in one statement, which is reused through the shared
        // statement.
        final String _query = "DELETE FROM meetingroom";
        return _query;
      }
    };
  }

  @Override
  public void insertMeetingRoom(final MeetingRoom... meetingRoom) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each varargs element is inserted in turn inside the one transaction; calling with no
      // arguments commits without writing.
      __insertionAdapterOfMeetingRoom.insert(meetingRoom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMeetingRoom(final MeetingRoom... meetingRoom) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each room by uid; a room with no stored row changes nothing and raises no error.
      __deletionAdapterOfMeetingRoom.handleMultiple(meetingRoom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMeetingRoom(final MeetingRoom... meetingRoom) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rooms are updated inside one transaction, so a failure on any of them also undoes the
      // updates made before it.
      __updateAdapterOfMeetingRoom.handleMultiple(meetingRoom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMeetingRooms() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before beginTransaction and released in finally after
    // endTransaction, so it goes back to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMeetingRooms.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMeetingRooms.release(_stmt);
    }
  }

  @Override
  public MeetingRoom getMeetingRoom() {
    // The query has no LIMIT or ORDER BY. Only the first row the cursor yields is used, so when
    // several rooms are stored, this code does not fix which one is returned.
    final String _sql = "SELECT *FROM meetingroom";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name before any row is read; a missing column throws rather
      // than mixing up fields.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      // The id property is read from the room_id column, matching how both adapters bind it.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
      final int _cursorIndexOfMeetingNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingNumber");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfMeetingControlPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingControlPassword");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfConferenceNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceNumberType");
      final int _cursorIndexOfEnterpriseId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseId");
      final int _cursorIndexOfAdminDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "adminDisplayName");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfAdminUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "adminUserId");
      final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
      // The display-name-number property is read from the conferenceNoName column, mirroring
      // parameter 14 of the adapters.
      final int _cursorIndexOfDisplayNameNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceNoName");
      final int _cursorIndexOfEnablePassword = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnablePassword");
      final MeetingRoom _result;
      // moveToFirst returns false for an empty result, which makes the method return null, so
      // callers must handle a missing room.
      if(_cursor.moveToFirst()) {
        _result = new MeetingRoom();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpMeetingNumber;
        if (_cursor.isNull(_cursorIndexOfMeetingNumber)) {
          _tmpMeetingNumber = null;
        } else {
          _tmpMeetingNumber = _cursor.getString(_cursorIndexOfMeetingNumber);
        }
        _result.setMeetingNumber(_tmpMeetingNumber);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _result.setPassword(_tmpPassword);
        final String _tmpMeetingControlPassword;
        if (_cursor.isNull(_cursorIndexOfMeetingControlPassword)) {
          _tmpMeetingControlPassword = null;
        } else {
          _tmpMeetingControlPassword = _cursor.getString(_cursorIndexOfMeetingControlPassword);
        }
        _result.setMeetingControlPassword(_tmpMeetingControlPassword);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        final String _tmpConferenceNumberType;
        if (_cursor.isNull(_cursorIndexOfConferenceNumberType)) {
          _tmpConferenceNumberType = null;
        } else {
          _tmpConferenceNumberType = _cursor.getString(_cursorIndexOfConferenceNumberType);
        }
        _result.setConferenceNumberType(_tmpConferenceNumberType);
        final String _tmpEnterpriseId;
        if (_cursor.isNull(_cursorIndexOfEnterpriseId)) {
          _tmpEnterpriseId = null;
        } else {
          _tmpEnterpriseId = _cursor.getString(_cursorIndexOfEnterpriseId);
        }
        _result.setEnterpriseId(_tmpEnterpriseId);
        final String _tmpAdminDisplayName;
        if (_cursor.isNull(_cursorIndexOfAdminDisplayName)) {
          _tmpAdminDisplayName = null;
        } else {
          _tmpAdminDisplayName = _cursor.getString(_cursorIndexOfAdminDisplayName);
        }
        _result.setAdminDisplayName(_tmpAdminDisplayName);
        final boolean _tmpEnabled;
        // The stored 1 or 0 becomes a boolean again; any nonzero value reads as true.
        _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
        _result.setEnabled(_tmpEnabled);
        final long _tmpAdminUserId;
        // adminUserId is read as a long, matching how it was bound.
        _tmpAdminUserId = _cursor.getLong(_cursorIndexOfAdminUserId);
        _result.setAdminUserId(_tmpAdminUserId);
        _result.setSession(_cursor.getInt(_cursorIndexOfSession));
        final String _tmpDisplayNameNumber;
        if (_cursor.isNull(_cursorIndexOfDisplayNameNumber)) {
          _tmpDisplayNameNumber = null;
        } else {
          _tmpDisplayNameNumber = _cursor.getString(_cursorIndexOfDisplayNameNumber);
        }
        _result.setDisplayNameNumber(_tmpDisplayNameNumber);
        final boolean _tmpEnablePassword;
        _tmpEnablePassword = _cursor.getInt(_cursorIndexOfEnablePassword) != 0;
        _result.setEnablePassword(_tmpEnablePassword);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is released on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column holds a string or an integer, booleans included as
   * 1 or 0, so no type converters are involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
