/*
 * Stores and loads ContactNumber objects in the ContactNumber table of a Room SQLite database and
 * reads them back through several fixed queries. Writes go through four prepared statement holders
 * built once in the constructor: two inserts with different conflict rules, a delete by id and an
 * update by id, plus one shared statement that clears the table. Every write runs inside its own
 * transaction that commits only if the statement finishes without throwing. Reads bind their
 * arguments into a pooled query, walk the cursor and copy each column into a new ContactNumber by
 * column name. The childList column is turned to and from text by one DepartmentTypeConverter
 * instance that every write and read path shares. The membership queries join contactrelation to
 * filter contacts and to take orderId from the relation row.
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

import com.jalrovik.base.xyapp.database.entity.ContactNumber;
import com.jalrovik.base.xyapp.database.entity.Department;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ContactNumberDao on top of one RoomDatabase. All state is the database handle, the
 * prepared statement holders and the converter, all final and created in the constructor, so an
 * instance can be shared for the life of the database. Each holder reuses one compiled statement
 * while no other caller is using it.
 */
@SuppressWarnings("unchecked")
public final class ContactNumberDao_Impl implements ContactNumberDao {
  /**
   * The database every statement and query here runs against; it also supplies the transaction
   * calls that wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Insert holder that uses INSERT OR REPLACE, so a row that breaks a unique constraint is removed
   * and the new row takes its place. Used by both insertContactNumber overloads.
   */
  private final EntityInsertionAdapter<ContactNumber> __insertionAdapterOfContactNumber;

  /**
   * Second insert holder, identical except for OR IGNORE: on a conflict the stored row stays as it
   * was. Only insertSearchContactNumber uses it.
   */
  private final EntityInsertionAdapter<ContactNumber> __insertionAdapterOfContactNumber_1;

  /**
   * Delete holder whose statement matches only on the id column; used by both deleteContactNumber
   * overloads that take entities.
   */
  private final EntityDeletionOrUpdateAdapter<ContactNumber> __deletionAdapterOfContactNumber;

  /**
   * Update holder that rewrites every column of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<ContactNumber> __updateAdapterOfContactNumber;

  /**
   * Statement with no arguments that empties the ContactNumber table; acquired and released by the
   * no-argument deleteContactNumber.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteContactNumber;

  /**
   * Single converter used in both directions for childList: someObjectListToString when binding
   * and stringToSomeObjectList when reading, so both must stay inverse to each other for a value
   * to survive a write and read.
   */
  private final Department.DepartmentTypeConverter __departmentTypeConverter = new Department.DepartmentTypeConverter();

  /**
   * Builds the five statement holders around the given database. No SQL is compiled here; each
   * holder compiles its createQuery text the first time it is acquired, so an error in the SQL
   * text shows up only on first use.
   */
  public ContactNumberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE holder. Its bind method fills the 24 placeholders in the exact order of
    // the column list in createQuery.
    this.__insertionAdapterOfContactNumber = new EntityInsertionAdapter<ContactNumber>(__db) {

      @Override
      public String createQuery() {
        // The 24 placeholders line up with the column list, so position 1 is id and position 24 is
        // hasChrilden. Adding or moving a column means changing this list, the bind indices and
        // the matching lines in all three bind methods.
        return "INSERT OR REPLACE INTO `ContactNumber` (`id`,`memberId`,`name`,`namePinyin`,`phone`,`type`,`avatar`,`email`,`number`,`version`,`clientType`,`departmentId`,`departmentName`,`isDevice`,`callUri`,`namePinyinFl`,`cCode`,`position`,`hide`,`callNum`,`expirationTime`,`orderId`,`childList`,`hasChrilden`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactNumber value) {
        // Each nullable String field is tested first because bindString does not accept null; a
        // null field is stored as SQL NULL, and the readers below turn NULL back into null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMemberId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMemberId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getNamePinyin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNamePinyin());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        // type is a primitive int, so it is bound directly with no null branch; bindLong widens it
        // to long.
        stmt.bindLong(6, value.getType());
        if (value.getAvatar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmail());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNumber());
        }
        // version, clientType and departmentId are ints and always bound as numbers; they can
        // never be written as NULL from this path.
        stmt.bindLong(10, value.getVersion());
        stmt.bindLong(11, value.getClientType());
        stmt.bindLong(12, value.getDepartmentId());
        if (value.getDepartmentName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDepartmentName());
        }
        // isDevice is bound as its raw int value, not narrowed to 0 or 1 like hasChrilden below.
        stmt.bindLong(14, value.getIsDevice());
        if (value.getCallUri() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCallUri());
        }
        if (value.getNamePinyinFl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNamePinyinFl());
        }
        if (value.getCCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCCode());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPosition());
        }
        if (value.getHide() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getHide());
        }
        if (value.getCallNum() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCallNum());
        }
        // expirationTime is the only long field and is bound without conversion.
        stmt.bindLong(21, value.getExpirationTime());
        stmt.bindLong(22, value.getOrderId());
        // childList is stored as one text column: the converter turns the list into a String, and
        // a null result is stored as SQL NULL.
        final String _tmp = __departmentTypeConverter.someObjectListToString(value.getChildList());
        if (_tmp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp);
        }
        // The boolean is stored as 1 or 0; readers treat any nonzero value as true, so a stored 1
        // comes back as true.
        final int _tmp_1 = value.isHasChrilden() ? 1 : 0;
        stmt.bindLong(24, _tmp_1);
      }
    };
    // INSERT OR IGNORE holder. Its binding repeats the one above column for column, so the two
    // holders write identical rows and differ only in how a conflict is handled.
    this.__insertionAdapterOfContactNumber_1 = new EntityInsertionAdapter<ContactNumber>(__db) {

      @Override
      public String createQuery() {
        // With OR IGNORE a conflicting insert changes nothing and is not an error; the caller
        // learns of it only through the returned row id.
        return "INSERT OR IGNORE INTO `ContactNumber` (`id`,`memberId`,`name`,`namePinyin`,`phone`,`type`,`avatar`,`email`,`number`,`version`,`clientType`,`departmentId`,`departmentName`,`isDevice`,`callUri`,`namePinyinFl`,`cCode`,`position`,`hide`,`callNum`,`expirationTime`,`orderId`,`childList`,`hasChrilden`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactNumber value) {
        // Same 24 positions as the REPLACE holder; any change to the column list must be made in
        // both insert bind methods and in the update bind method.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMemberId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMemberId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getNamePinyin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNamePinyin());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        stmt.bindLong(6, value.getType());
        if (value.getAvatar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmail());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNumber());
        }
        stmt.bindLong(10, value.getVersion());
        stmt.bindLong(11, value.getClientType());
        stmt.bindLong(12, value.getDepartmentId());
        if (value.getDepartmentName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDepartmentName());
        }
        stmt.bindLong(14, value.getIsDevice());
        if (value.getCallUri() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCallUri());
        }
        if (value.getNamePinyinFl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNamePinyinFl());
        }
        if (value.getCCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCCode());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPosition());
        }
        if (value.getHide() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getHide());
        }
        if (value.getCallNum() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCallNum());
        }
        stmt.bindLong(21, value.getExpirationTime());
        stmt.bindLong(22, value.getOrderId());
        // Uses the same shared converter instance as the other write paths, so both inserts encode
        // childList identically.
        final String _tmp = __departmentTypeConverter.someObjectListToString(value.getChildList());
        if (_tmp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp);
        }
        final int _tmp_1 = value.isHasChrilden() ? 1 : 0;
        stmt.bindLong(24, _tmp_1);
      }
    };
    // Delete holder; only the id of the passed entity matters, every other field is ignored.
    this.__deletionAdapterOfContactNumber = new EntityDeletionOrUpdateAdapter<ContactNumber>(__db) {

      @Override
      public String createQuery() {
        // Removes at most the rows whose id equals the bound value; other tables are not touched.
        return "DELETE FROM `ContactNumber` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactNumber value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so deleting an entity with no
        // id removes nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update holder whose bind fills 25 positions: 24 SET values followed by the id used in the
    // WHERE clause.
    this.__updateAdapterOfContactNumber = new EntityDeletionOrUpdateAdapter<ContactNumber>(__db) {

      @Override
      public String createQuery() {
        // UPDATE OR REPLACE rewrites all 24 columns of the matched row. If the new values would
        // break a unique constraint held by another row, SQLite removes that other row instead of
        // failing. When no row has the id, nothing changes.
        return "UPDATE OR REPLACE `ContactNumber` SET `id` = ?,`memberId` = ?,`name` = ?,`namePinyin` = ?,`phone` = ?,`type` = ?,`avatar` = ?,`email` = ?,`number` = ?,`version` = ?,`clientType` = ?,`departmentId` = ?,`departmentName` = ?,`isDevice` = ?,`callUri` = ?,`namePinyinFl` = ?,`cCode` = ?,`position` = ?,`hide` = ?,`callNum` = ?,`expirationTime` = ?,`orderId` = ?,`childList` = ?,`hasChrilden` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactNumber value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMemberId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMemberId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getNamePinyin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNamePinyin());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        stmt.bindLong(6, value.getType());
        if (value.getAvatar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmail());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNumber());
        }
        stmt.bindLong(10, value.getVersion());
        stmt.bindLong(11, value.getClientType());
        stmt.bindLong(12, value.getDepartmentId());
        if (value.getDepartmentName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDepartmentName());
        }
        stmt.bindLong(14, value.getIsDevice());
        if (value.getCallUri() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCallUri());
        }
        if (value.getNamePinyinFl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNamePinyinFl());
        }
        if (value.getCCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCCode());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPosition());
        }
        if (value.getHide() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getHide());
        }
        if (value.getCallNum() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCallNum());
        }
        stmt.bindLong(21, value.getExpirationTime());
        stmt.bindLong(22, value.getOrderId());
        final String _tmp = __departmentTypeConverter.someObjectListToString(value.getChildList());
        if (_tmp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp);
        }
        final int _tmp_1 = value.isHasChrilden() ? 1 : 0;
        stmt.bindLong(24, _tmp_1);
        // Position 25 takes the entity's own id again, the same value already set at position 1,
        // so the row keeps its id; changing a row's id needs a delete followed by an insert.
        if (value.getId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getId());
        }
      }
    };
    // Shared statement for the clear-all operation; it has no placeholders, so the same compiled
    // statement can be reused on every call.
    this.__preparedStmtOfDeleteContactNumber = new SharedSQLiteStatement(__db) {

      @Override
      public String createQuery() {
        // No WHERE clause: every ContactNumber row is removed, while rows in contactrelation that
        // refer to them stay in place.
        final String _query = "DELETE FROM ContactNumber";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one contact in its own transaction.
   */
  @Override
  public void insertContactNumber(final ContactNumber contactNumber) {
    // Room's guard that this blocking call is not made from inside a suspending transaction on
    // another thread; it throws instead of risking a deadlock.
    __db.assertNotSuspendingTransaction();
    // The begin, mark successful, end sequence commits only when the insert returned normally; if
    // it throws, setTransactionSuccessful is skipped and endTransaction rolls the work back.
    // Called inside an outer transaction, the commit waits for the outer one.
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactNumber.insert(contactNumber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one contact unless it conflicts with a stored row. Returns the SQLite row id of the
   * new row, or -1 when OR IGNORE skipped the insert, which callers can use to tell whether the
   * contact already existed.
   */
  @Override
  public long insertSearchContactNumber(final ContactNumber contactNumber) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId executes the IGNORE statement once and hands back the row id it reports.
      long _result = __insertionAdapterOfContactNumber_1.insertAndReturnId(contactNumber);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts a list in a single transaction, so either all rows are written or, if one fails, none
   * are. An empty list runs no statement and commits an empty transaction.
   */
  @Override
  public void insertContactNumber(final List<ContactNumber> contactNumbers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the REPLACE statement once per element in list order; if two elements share an id,
      // the later one is what remains stored.
      __insertionAdapterOfContactNumber.insert(contactNumbers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes one contact by its id inside a transaction.
   */
  @Override
  public void deleteContactNumber(final ContactNumber contactNumber) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which this method discards, so a missing row is
      // not reported to the caller.
      __deletionAdapterOfContactNumber.handle(contactNumber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes several contacts by id in one transaction; an element whose id is not stored is passed
   * over silently.
   */
  @Override
  public void deleteContactNumber(final List<ContactNumber> contactNumbers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple rebinds and runs the delete once per element; a failure partway rolls back
      // the deletions already made in this call.
      __deletionAdapterOfContactNumber.handleMultiple(contactNumbers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites one stored contact from the given object inside a transaction.
   */
  @Override
  public void updateContactNumber(final ContactNumber contactNumber) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is discarded, so updating a contact that was never inserted has
      // no effect and reports nothing.
      __updateAdapterOfContactNumber.handle(contactNumber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the ContactNumber table in one transaction.
   */
  @Override
  public void deleteContactNumber() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts; while it is held, another
    // caller gets a separate statement rather than this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContactNumber.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed; the count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally, after endTransaction, returns the statement for reuse even when the
      // delete throws; skipping it would force every later call to compile a fresh statement.
      __preparedStmtOfDeleteContactNumber.release(_stmt);
    }
  }

  /**
   * Returns every stored contact as a new list; an empty table gives an empty list, never null.
   */
  @Override
  public List<ContactNumber> getContactNumberList() {
    // There is no ORDER BY, so the order of the list is whatever order SQLite scans the table in
    // and must not be relied on.
    final String _sql = "SELECT *FROM ContactNumber";
    // Takes a query object from Room's pool sized for zero arguments; it is handed back by release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as returned rather than a copy held in memory; the
    // null argument means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column makes
      // getColumnIndexOrThrow throw, which is why the join queries below alias every column to the
      // table's names.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfClientType = CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
      final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfIsDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isDevice");
      final int _cursorIndexOfCallUri = CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
      final int _cursorIndexOfNamePinyinFl = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyinFl");
      final int _cursorIndexOfCCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cCode");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
      final int _cursorIndexOfCallNum = CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfChildList = CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
      final int _cursorIndexOfHasChrilden = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
      // The list is sized from the cursor's row count so it does not have to grow while rows are
      // added.
      final List<ContactNumber> _result = new ArrayList<ContactNumber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactNumber _item;
        _item = new ContactNumber();
        final String _tmpId;
        // Text columns are checked with isNull first so that SQL NULL becomes a Java null in the
        // entity.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        }
        _item.setMemberId(_tmpMemberId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpNamePinyin;
        if (_cursor.isNull(_cursorIndexOfNamePinyin)) {
          _tmpNamePinyin = null;
        } else {
          _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
        }
        _item.setNamePinyin(_tmpNamePinyin);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _item.setPhone(_tmpPhone);
        final int _tmpType;
        // Integer columns are read without a null check; an Android cursor returns 0 for NULL, so
        // a NULL type arrives as 0.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _item.setNumber(_tmpNumber);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpClientType;
        _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
        _item.setClientType(_tmpClientType);
        final int _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpDepartmentName;
        if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
          _tmpDepartmentName = null;
        } else {
          _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
        }
        _item.setDepartmentName(_tmpDepartmentName);
        final int _tmpIsDevice;
        _tmpIsDevice = _cursor.getInt(_cursorIndexOfIsDevice);
        _item.setIsDevice(_tmpIsDevice);
        final String _tmpCallUri;
        if (_cursor.isNull(_cursorIndexOfCallUri)) {
          _tmpCallUri = null;
        } else {
          _tmpCallUri = _cursor.getString(_cursorIndexOfCallUri);
        }
        _item.setCallUri(_tmpCallUri);
        final String _tmpNamePinyinFl;
        if (_cursor.isNull(_cursorIndexOfNamePinyinFl)) {
          _tmpNamePinyinFl = null;
        } else {
          _tmpNamePinyinFl = _cursor.getString(_cursorIndexOfNamePinyinFl);
        }
        _item.setNamePinyinFl(_tmpNamePinyinFl);
        final String _tmpCCode;
        if (_cursor.isNull(_cursorIndexOfCCode)) {
          _tmpCCode = null;
        } else {
          _tmpCCode = _cursor.getString(_cursorIndexOfCCode);
        }
        _item.setCCode(_tmpCCode);
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final String _tmpHide;
        if (_cursor.isNull(_cursorIndexOfHide)) {
          _tmpHide = null;
        } else {
          _tmpHide = _cursor.getString(_cursorIndexOfHide);
        }
        _item.setHide(_tmpHide);
        final String _tmpCallNum;
        if (_cursor.isNull(_cursorIndexOfCallNum)) {
          _tmpCallNum = null;
        } else {
          _tmpCallNum = _cursor.getString(_cursorIndexOfCallNum);
        }
        _item.setCallNum(_tmpCallNum);
        final long _tmpExpirationTime;
        // expirationTime is read with getLong to keep the full 64-bit value that was bound on
        // write; getInt would truncate it.
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        _item.setExpirationTime(_tmpExpirationTime);
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfChildList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfChildList);
        }
        // The stored text, or null, goes back through the shared converter to rebuild the list
        // written by the bind methods.
        _item.setChildList(__departmentTypeConverter.stringToSomeObjectList(_tmp));
        final boolean _tmpHasChrilden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChrilden);
        // Any nonzero stored value counts as true, so a row holding 2 would also read as true.
        _tmpHasChrilden = _tmp_1 != 0;
        _item.setHasChrilden(_tmpHasChrilden);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the query object frees the database resources first;
      // release returns the query to the pool, so it must not be touched afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite the parameter name, the value is compared with the id column, not with memberId.
   * Returns a list of all matching rows, empty when none match.
   */
  @Override
  public List<ContactNumber> getContactNumberByMemberId(final String memberId) {
    final String _sql = "SELECT *FROM ContactNumber where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL; since id = NULL is never true, the result is then always an
    // empty list.
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfClientType = CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
      final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfIsDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isDevice");
      final int _cursorIndexOfCallUri = CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
      final int _cursorIndexOfNamePinyinFl = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyinFl");
      final int _cursorIndexOfCCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cCode");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
      final int _cursorIndexOfCallNum = CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfChildList = CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
      final int _cursorIndexOfHasChrilden = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
      // Rows are read with the same column-by-column mapping as getContactNumberList, so a change
      // to the entity's fields must be repeated in every reader here.
      final List<ContactNumber> _result = new ArrayList<ContactNumber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactNumber _item;
        _item = new ContactNumber();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        }
        _item.setMemberId(_tmpMemberId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpNamePinyin;
        if (_cursor.isNull(_cursorIndexOfNamePinyin)) {
          _tmpNamePinyin = null;
        } else {
          _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
        }
        _item.setNamePinyin(_tmpNamePinyin);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _item.setPhone(_tmpPhone);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _item.setNumber(_tmpNumber);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpClientType;
        _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
        _item.setClientType(_tmpClientType);
        final int _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpDepartmentName;
        if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
          _tmpDepartmentName = null;
        } else {
          _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
        }
        _item.setDepartmentName(_tmpDepartmentName);
        final int _tmpIsDevice;
        _tmpIsDevice = _cursor.getInt(_cursorIndexOfIsDevice);
        _item.setIsDevice(_tmpIsDevice);
        final String _tmpCallUri;
        if (_cursor.isNull(_cursorIndexOfCallUri)) {
          _tmpCallUri = null;
        } else {
          _tmpCallUri = _cursor.getString(_cursorIndexOfCallUri);
        }
        _item.setCallUri(_tmpCallUri);
        final String _tmpNamePinyinFl;
        if (_cursor.isNull(_cursorIndexOfNamePinyinFl)) {
          _tmpNamePinyinFl = null;
        } else {
          _tmpNamePinyinFl = _cursor.getString(_cursorIndexOfNamePinyinFl);
        }
        _item.setNamePinyinFl(_tmpNamePinyinFl);
        final String _tmpCCode;
        if (_cursor.isNull(_cursorIndexOfCCode)) {
          _tmpCCode = null;
        } else {
          _tmpCCode = _cursor.getString(_cursorIndexOfCCode);
        }
        _item.setCCode(_tmpCCode);
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final String _tmpHide;
        if (_cursor.isNull(_cursorIndexOfHide)) {
          _tmpHide = null;
        } else {
          _tmpHide = _cursor.getString(_cursorIndexOfHide);
        }
        _item.setHide(_tmpHide);
        final String _tmpCallNum;
        if (_cursor.isNull(_cursorIndexOfCallNum)) {
          _tmpCallNum = null;
        } else {
          _tmpCallNum = _cursor.getString(_cursorIndexOfCallNum);
        }
        _item.setCallNum(_tmpCallNum);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        _item.setExpirationTime(_tmpExpirationTime);
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfChildList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfChildList);
        }
        _item.setChildList(__departmentTypeConverter.stringToSomeObjectList(_tmp));
        final boolean _tmpHasChrilden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChrilden);
        _tmpHasChrilden = _tmp_1 != 0;
        _item.setHasChrilden(_tmpHasChrilden);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same id lookup as getContactNumberByMemberId but returns a single entity: the first
   * matching row, or null when there is none or the argument is null.
   */
  @Override
  public ContactNumber queryContactNumberByMemberId(final String memberId) {
    final String _sql = "SELECT *FROM ContactNumber where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfClientType = CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
      final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfIsDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isDevice");
      final int _cursorIndexOfCallUri = CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
      final int _cursorIndexOfNamePinyinFl = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyinFl");
      final int _cursorIndexOfCCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cCode");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
      final int _cursorIndexOfCallNum = CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfChildList = CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
      final int _cursorIndexOfHasChrilden = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
      final ContactNumber _result;
      // moveToFirst returns false on an empty cursor, which leads to the null result; when several
      // rows match, only the first is read and the rest are ignored.
      if (_cursor.moveToFirst()) {
        _result = new ContactNumber();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        }
        _result.setMemberId(_tmpMemberId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpNamePinyin;
        if (_cursor.isNull(_cursorIndexOfNamePinyin)) {
          _tmpNamePinyin = null;
        } else {
          _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
        }
        _result.setNamePinyin(_tmpNamePinyin);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _result.setPhone(_tmpPhone);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _result.setNumber(_tmpNumber);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final int _tmpClientType;
        _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
        _result.setClientType(_tmpClientType);
        final int _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
        _result.setDepartmentId(_tmpDepartmentId);
        final String _tmpDepartmentName;
        if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
          _tmpDepartmentName = null;
        } else {
          _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
        }
        _result.setDepartmentName(_tmpDepartmentName);
        final int _tmpIsDevice;
        _tmpIsDevice = _cursor.getInt(_cursorIndexOfIsDevice);
        _result.setIsDevice(_tmpIsDevice);
        final String _tmpCallUri;
        if (_cursor.isNull(_cursorIndexOfCallUri)) {
          _tmpCallUri = null;
        } else {
          _tmpCallUri = _cursor.getString(_cursorIndexOfCallUri);
        }
        _result.setCallUri(_tmpCallUri);
        final String _tmpNamePinyinFl;
        if (_cursor.isNull(_cursorIndexOfNamePinyinFl)) {
          _tmpNamePinyinFl = null;
        } else {
          _tmpNamePinyinFl = _cursor.getString(_cursorIndexOfNamePinyinFl);
        }
        _result.setNamePinyinFl(_tmpNamePinyinFl);
        final String _tmpCCode;
        if (_cursor.isNull(_cursorIndexOfCCode)) {
          _tmpCCode = null;
        } else {
          _tmpCCode = _cursor.getString(_cursorIndexOfCCode);
        }
        _result.setCCode(_tmpCCode);
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        _result.setPosition(_tmpPosition);
        final String _tmpHide;
        if (_cursor.isNull(_cursorIndexOfHide)) {
          _tmpHide = null;
        } else {
          _tmpHide = _cursor.getString(_cursorIndexOfHide);
        }
        _result.setHide(_tmpHide);
        final String _tmpCallNum;
        if (_cursor.isNull(_cursorIndexOfCallNum)) {
          _tmpCallNum = null;
        } else {
          _tmpCallNum = _cursor.getString(_cursorIndexOfCallNum);
        }
        _result.setCallNum(_tmpCallNum);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        _result.setExpirationTime(_tmpExpirationTime);
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfChildList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfChildList);
        }
        _result.setChildList(__departmentTypeConverter.stringToSomeObjectList(_tmp));
        final boolean _tmpHasChrilden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChrilden);
        _tmpHasChrilden = _tmp_1 != 0;
        _result.setHasChrilden(_tmpHasChrilden);
      } else {
        // No row matched, so the caller receives null rather than an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns contacts of one department that also have a contactrelation row of type 1, with
   * orderId taken from that relation row. Paging comes from the LIMIT and OFFSET placeholders
   * filled by page and count.
   */
  @Override
  public List<ContactNumber> queryMembersByDepartmentId(final String pid, final int page,
      final int count) {
    // Although written as a left join, the WHERE test on cr.type drops contacts with no relation
    // row, because a missing row yields NULL for cr.type and NULL = 1 is not true. Each column is
    // aliased back to its plain name so the name lookups below find it. There is no ORDER BY, so
    // which rows fall on which page is not fixed.
    final String _sql = "select c.namePinyinFl as namePinyinFl,c.childList as childList,c.isDevice as isDevice,c.hasChrilden as hasChrilden,c.id as id,c.departmentId as departmentId,c.departmentName as departmentName,c.memberId as memberId,c.name as name,c.namePinyin as namePinyin,c.phone as phone,c.type as type,c.avatar as avatar,c.email as email,c.number as number,c.version as version,c.clientType as clientType,cr.orderId as orderId,c.callUri as callUri,c.cCode as cCode,c.position as position,c.hide as hide,c.callNum as callNum,c.expirationTime as expirationTime from contactnumber c left join contactrelation cr on c.id = cr.id where  c.departmentId= ?  AND cr.type =1 limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The department id arrives as a String and is bound as text against departmentId; a null pid
    // binds NULL and so matches nothing.
    if (pid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pid);
    }
    // page fills the LIMIT placeholder and count fills the OFFSET placeholder. For example page =
    // 10 and count = 20 skips the first 20 joined rows and returns at most the next 10, rows 21 to
    // 30.
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    _argIndex = 3;
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Lookups follow the order of the SELECT list, but because each position is found by name,
      // reordering the aliases in the SQL needs no change here.
      final int _cursorIndexOfNamePinyinFl = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyinFl");
      final int _cursorIndexOfChildList = CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
      final int _cursorIndexOfIsDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isDevice");
      final int _cursorIndexOfHasChrilden = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfClientType = CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCallUri = CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
      final int _cursorIndexOfCCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cCode");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
      final int _cursorIndexOfCallNum = CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      // A contact joined to two type 1 relation rows for the same id appears twice in this list,
      // because the query has no DISTINCT.
      final List<ContactNumber> _result = new ArrayList<ContactNumber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactNumber _item;
        _item = new ContactNumber();
        final String _tmpNamePinyinFl;
        if (_cursor.isNull(_cursorIndexOfNamePinyinFl)) {
          _tmpNamePinyinFl = null;
        } else {
          _tmpNamePinyinFl = _cursor.getString(_cursorIndexOfNamePinyinFl);
        }
        _item.setNamePinyinFl(_tmpNamePinyinFl);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfChildList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfChildList);
        }
        // childList is decoded early in this reader only because this column comes early in the
        // select list; the result is the same as in the other readers.
        _item.setChildList(__departmentTypeConverter.stringToSomeObjectList(_tmp));
        final int _tmpIsDevice;
        _tmpIsDevice = _cursor.getInt(_cursorIndexOfIsDevice);
        _item.setIsDevice(_tmpIsDevice);
        final boolean _tmpHasChrilden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChrilden);
        _tmpHasChrilden = _tmp_1 != 0;
        _item.setHasChrilden(_tmpHasChrilden);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpDepartmentName;
        if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
          _tmpDepartmentName = null;
        } else {
          _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
        }
        _item.setDepartmentName(_tmpDepartmentName);
        final String _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        }
        _item.setMemberId(_tmpMemberId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpNamePinyin;
        if (_cursor.isNull(_cursorIndexOfNamePinyin)) {
          _tmpNamePinyin = null;
        } else {
          _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
        }
        _item.setNamePinyin(_tmpNamePinyin);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _item.setPhone(_tmpPhone);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _item.setNumber(_tmpNumber);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpClientType;
        _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
        _item.setClientType(_tmpClientType);
        final int _tmpOrderId;
        // orderId here comes from the relation row, not from the contactnumber table, so it can
        // differ from the orderId stored with the contact itself.
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final String _tmpCallUri;
        if (_cursor.isNull(_cursorIndexOfCallUri)) {
          _tmpCallUri = null;
        } else {
          _tmpCallUri = _cursor.getString(_cursorIndexOfCallUri);
        }
        _item.setCallUri(_tmpCallUri);
        final String _tmpCCode;
        if (_cursor.isNull(_cursorIndexOfCCode)) {
          _tmpCCode = null;
        } else {
          _tmpCCode = _cursor.getString(_cursorIndexOfCCode);
        }
        _item.setCCode(_tmpCCode);
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final String _tmpHide;
        if (_cursor.isNull(_cursorIndexOfHide)) {
          _tmpHide = null;
        } else {
          _tmpHide = _cursor.getString(_cursorIndexOfHide);
        }
        _item.setHide(_tmpHide);
        final String _tmpCallNum;
        if (_cursor.isNull(_cursorIndexOfCallNum)) {
          _tmpCallNum = null;
        } else {
          _tmpCallNum = _cursor.getString(_cursorIndexOfCallNum);
        }
        _item.setCallNum(_tmpCallNum);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        _item.setExpirationTime(_tmpExpirationTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the contacts linked through contactrelation to one dgid, sorted by the relation's
   * orderId, one page at a time.
   */
  @Override
  public List<ContactNumber> queryMembersByGroupId(final String id, final int page,
      final int count) {
    // DISTINCT removes rows that repeat all 24 selected values, so duplicate relation rows with
    // the same orderId collapse into one, while the same contact with two different orderIds still
    // appears twice. ORDER BY cr.orderId asc makes the page boundaries repeatable when orderIds
    // are unique.
    final String _sql = "select distinct c.namePinyinFl as namePinyinFl,c.childList as childList,c.id as id,c.isDevice as isDevice,c.expirationTime as expirationTime,c.hasChrilden as hasChrilden,c.memberId as memberId,c.name as name,c.namePinyin as namePinyin,c.phone as phone,c.type as type,c.avatar as avatar,c.email as email,c.number as number,c.version as version,c.clientType as clientType,c.callUri as callUri,c.departmentId as departmentId,c.departmentName as departmentName,c.cCode as cCode,c.position as position,c.hide as hide,c.callNum as callNum,cr.orderId as orderId from contactnumber c left join contactrelation cr on c.id = cr.id where cr.dgid= ?  order by cr.orderId asc limit ?  offset ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null id binds NULL, and cr.dgid = NULL is never true, so the list comes back empty.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    // As above, page goes to LIMIT and count to OFFSET: page = 5, count = 0 returns the five
    // relations with the lowest orderId.
    _statement.bindLong(_argIndex, page);
    _argIndex = 3;
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNamePinyinFl = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyinFl");
      final int _cursorIndexOfChildList = CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isDevice");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfHasChrilden = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfClientType = CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
      final int _cursorIndexOfCallUri = CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
      final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfCCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cCode");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
      final int _cursorIndexOfCallNum = CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
      // orderId is looked up last because it is the last alias in the SELECT; the value is the
      // relation's orderId used for sorting.
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final List<ContactNumber> _result = new ArrayList<ContactNumber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactNumber _item;
        _item = new ContactNumber();
        final String _tmpNamePinyinFl;
        if (_cursor.isNull(_cursorIndexOfNamePinyinFl)) {
          _tmpNamePinyinFl = null;
        } else {
          _tmpNamePinyinFl = _cursor.getString(_cursorIndexOfNamePinyinFl);
        }
        _item.setNamePinyinFl(_tmpNamePinyinFl);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfChildList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfChildList);
        }
        _item.setChildList(__departmentTypeConverter.stringToSomeObjectList(_tmp));
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final int _tmpIsDevice;
        _tmpIsDevice = _cursor.getInt(_cursorIndexOfIsDevice);
        _item.setIsDevice(_tmpIsDevice);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        _item.setExpirationTime(_tmpExpirationTime);
        final boolean _tmpHasChrilden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChrilden);
        _tmpHasChrilden = _tmp_1 != 0;
        _item.setHasChrilden(_tmpHasChrilden);
        final String _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        }
        _item.setMemberId(_tmpMemberId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpNamePinyin;
        if (_cursor.isNull(_cursorIndexOfNamePinyin)) {
          _tmpNamePinyin = null;
        } else {
          _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
        }
        _item.setNamePinyin(_tmpNamePinyin);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _item.setPhone(_tmpPhone);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _item.setNumber(_tmpNumber);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpClientType;
        _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
        _item.setClientType(_tmpClientType);
        final String _tmpCallUri;
        if (_cursor.isNull(_cursorIndexOfCallUri)) {
          _tmpCallUri = null;
        } else {
          _tmpCallUri = _cursor.getString(_cursorIndexOfCallUri);
        }
        _item.setCallUri(_tmpCallUri);
        final int _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpDepartmentName;
        if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
          _tmpDepartmentName = null;
        } else {
          _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
        }
        _item.setDepartmentName(_tmpDepartmentName);
        final String _tmpCCode;
        if (_cursor.isNull(_cursorIndexOfCCode)) {
          _tmpCCode = null;
        } else {
          _tmpCCode = _cursor.getString(_cursorIndexOfCCode);
        }
        _item.setCCode(_tmpCCode);
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final String _tmpHide;
        if (_cursor.isNull(_cursorIndexOfHide)) {
          _tmpHide = null;
        } else {
          _tmpHide = _cursor.getString(_cursorIndexOfHide);
        }
        _item.setHide(_tmpHide);
        final String _tmpCallNum;
        if (_cursor.isNull(_cursorIndexOfCallNum)) {
          _tmpCallNum = null;
        } else {
          _tmpCallNum = _cursor.getString(_cursorIndexOfCallNum);
        }
        _item.setCallNum(_tmpCallNum);
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Searches contacts by one keyword across name, pinyin fields, number, phone and email, skipping
   * any contact listed in contactrelation with type 0, and returns one page of the combined
   * matches.
   */
  @Override
  public List<ContactNumber> searchMembersByKeyword(final String keyworks, final int page,
      final int count) {
    // Nineteen subqueries are chained with UNION ALL in this order: name, namePinyinFl,
    // namePinyin, number, phone, email, with the prefix, contains and suffix forms of each. UNION
    // ALL keeps duplicates, so a contact named Li searched with li matches the first three
    // branches and can appear three times. LIKE ignores ASCII case, while the namePinyinFl == test
    // is case-sensitive. A % or _ inside the keyword acts as a wildcard. The outer LIMIT and
    // OFFSET apply after the type 0 filter.
    final String _sql = "SELECT*FROM ( SELECT * FROM (SELECT*FROM (SELECT*FROM contactnumber WHERE name LIKE ? ORDER BY name) UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE name LIKE ? ORDER BY name) UNION ALL SELECT*FROM (SELECT*FROM contactnumber WHERE name LIKE '%' || ? || '%' ORDER BY name) UNION ALL  SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl== ?  ORDER BY namePinyin) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl LIKE ? || '%' ORDER BY namePinyinFl) UNION ALL              SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl LIKE '%' || ? || '%' ORDER BY namePinyinFl) UNION ALL              SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyinFl LIKE '%' || ? ORDER BY namePinyinFl) UNION ALL              SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyin LIKE ? || '%'  ORDER BY namePinyin) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyin LIKE '%' || ? || '%'  ORDER BY namePinyin) UNION ALL            SELECT*FROM (SELECT*FROM contactnumber WHERE namePinyin LIKE '%' || ? ORDER BY namePinyin) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE number LIKE ? || '%'  ORDER BY number) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE number LIKE '%' || ? || '%' ORDER BY number) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE number LIKE '%' || ? ORDER BY number) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE phone LIKE ? || '%'  ORDER BY phone) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE phone LIKE '%' || ? || '%'  ORDER BY phone) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE phone LIKE '%' || ?  ORDER BY phone) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE email LIKE ? || '%' ORDER BY email) UNION ALL             SELECT*FROM (SELECT*FROM contactnumber WHERE email LIKE '%' || ? || '%' ORDER BY email) UNION ALL            SELECT*FROM (SELECT*FROM contactnumber WHERE email LIKE '%' || ? ORDER BY email)))            WHERE id NOT IN (SELECT id FROM contactrelation where type == 0) LIMIT  ?  offset ?";
    // Twenty-one placeholders: positions 1 to 19 take the keyword once for each branch, 20 takes
    // page and 21 takes count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 21);
    int _argIndex = 1;
    // The first two placeholders both feed name LIKE with the bare keyword, so without wildcards
    // in it they match only names equal to the keyword, ignoring ASCII case.
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 2;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    // Position 3 is the name-contains branch, where the keyword is wrapped as '%' || ? || '%'.
    _argIndex = 3;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    // Position 4 is the exact namePinyinFl comparison; positions 5 to 7 are its prefix, contains
    // and suffix forms.
    _argIndex = 4;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 5;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 6;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 7;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    // Positions 8 to 10 test namePinyin in prefix, contains and suffix form.
    _argIndex = 8;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 9;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 10;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    // Positions 11 to 13 test number, 14 to 16 phone and 17 to 19 email, each in prefix, contains
    // and suffix form.
    _argIndex = 11;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 12;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 13;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 14;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 15;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 16;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 17;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    _argIndex = 18;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    // A null keyword binds NULL everywhere; LIKE NULL, == NULL and '%' || NULL all give NULL, so
    // no branch matches and the result is an empty list.
    _argIndex = 19;
    if (keyworks == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyworks);
    }
    // page fills LIMIT and count fills OFFSET here as well: page = 20, count = 40 skips 40
    // combined matches and returns at most the next 20, duplicates included.
    _argIndex = 20;
    _statement.bindLong(_argIndex, page);
    _argIndex = 21;
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The outer SELECT * keeps the table's own column names, so every lookup by name succeeds
      // without aliases.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyin");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfClientType = CursorUtil.getColumnIndexOrThrow(_cursor, "clientType");
      final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfIsDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isDevice");
      final int _cursorIndexOfCallUri = CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
      final int _cursorIndexOfNamePinyinFl = CursorUtil.getColumnIndexOrThrow(_cursor, "namePinyinFl");
      final int _cursorIndexOfCCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cCode");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
      final int _cursorIndexOfCallNum = CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfChildList = CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
      final int _cursorIndexOfHasChrilden = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
      // Rows arrive in the order the combined result produces them; duplicates from separate
      // branches become separate ContactNumber objects.
      final List<ContactNumber> _result = new ArrayList<ContactNumber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactNumber _item;
        _item = new ContactNumber();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
        }
        _item.setMemberId(_tmpMemberId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpNamePinyin;
        if (_cursor.isNull(_cursorIndexOfNamePinyin)) {
          _tmpNamePinyin = null;
        } else {
          _tmpNamePinyin = _cursor.getString(_cursorIndexOfNamePinyin);
        }
        _item.setNamePinyin(_tmpNamePinyin);
        final String _tmpPhone;
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        }
        _item.setPhone(_tmpPhone);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _item.setNumber(_tmpNumber);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpClientType;
        _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
        _item.setClientType(_tmpClientType);
        final int _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpDepartmentName;
        if (_cursor.isNull(_cursorIndexOfDepartmentName)) {
          _tmpDepartmentName = null;
        } else {
          _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
        }
        _item.setDepartmentName(_tmpDepartmentName);
        final int _tmpIsDevice;
        _tmpIsDevice = _cursor.getInt(_cursorIndexOfIsDevice);
        _item.setIsDevice(_tmpIsDevice);
        final String _tmpCallUri;
        if (_cursor.isNull(_cursorIndexOfCallUri)) {
          _tmpCallUri = null;
        } else {
          _tmpCallUri = _cursor.getString(_cursorIndexOfCallUri);
        }
        _item.setCallUri(_tmpCallUri);
        final String _tmpNamePinyinFl;
        if (_cursor.isNull(_cursorIndexOfNamePinyinFl)) {
          _tmpNamePinyinFl = null;
        } else {
          _tmpNamePinyinFl = _cursor.getString(_cursorIndexOfNamePinyinFl);
        }
        _item.setNamePinyinFl(_tmpNamePinyinFl);
        final String _tmpCCode;
        if (_cursor.isNull(_cursorIndexOfCCode)) {
          _tmpCCode = null;
        } else {
          _tmpCCode = _cursor.getString(_cursorIndexOfCCode);
        }
        _item.setCCode(_tmpCCode);
        final String _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final String _tmpHide;
        if (_cursor.isNull(_cursorIndexOfHide)) {
          _tmpHide = null;
        } else {
          _tmpHide = _cursor.getString(_cursorIndexOfHide);
        }
        _item.setHide(_tmpHide);
        final String _tmpCallNum;
        if (_cursor.isNull(_cursorIndexOfCallNum)) {
          _tmpCallNum = null;
        } else {
          _tmpCallNum = _cursor.getString(_cursorIndexOfCallNum);
        }
        _item.setCallNum(_tmpCallNum);
        final long _tmpExpirationTime;
        _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        _item.setExpirationTime(_tmpExpirationTime);
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        // childList goes through the shared converter as in every other reader, so a search result
        // carries the same decoded list as a direct lookup.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfChildList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfChildList);
        }
        _item.setChildList(__departmentTypeConverter.stringToSomeObjectList(_tmp));
        final boolean _tmpHasChrilden;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasChrilden);
        _tmpHasChrilden = _tmp_1 != 0;
        _item.setHasChrilden(_tmpHasChrilden);
        // Each row becomes its own new entity even when the same contact was already added from an
        // earlier branch.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because the only converter this class uses is created directly in its
   * field; none has to be supplied to the database from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
