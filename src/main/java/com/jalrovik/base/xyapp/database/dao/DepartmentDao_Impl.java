/*
 * Keeps Department rows through Room. Inserts and updates replace the row with the same id; the
 * childList column is written and read through one Department.DepartmentTypeConverter. Queries map
 * every row back into a new Department. All methods block the calling thread.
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

import com.jalrovik.base.xyapp.database.entity.Department;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each write below opens its own transaction, and each read releases its statement when done.
 */
public final class DepartmentDao_Impl implements DepartmentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Department> __insertionAdapterOfDepartment;

  /**
   * One converter instance serves both directions: bindDepartment uses it to turn the child list
   * into a string, and query uses it to turn the string back into a list.
   */
  private final Department.DepartmentTypeConverter __departmentTypeConverter = new Department.DepartmentTypeConverter();

  private final EntityDeletionOrUpdateAdapter<Department> __deletionAdapterOfDepartment;

  private final EntityDeletionOrUpdateAdapter<Department> __updateAdapterOfDepartment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDepartment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDepartment_1;

  public DepartmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepartment = new EntityInsertionAdapter<Department>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any row that clashes on a unique column before inserting. Inserting
        // id 7 twice leaves one row holding the second values, and the list insert never aborts on
        // a duplicate.
        return "INSERT OR REPLACE INTO `Department` (`id`,`level`,`name`,`orderId`,`pid`,`version`,`childList`,`hasChrilden`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Department value) {
        bindDepartment(stmt, value);
      }
    };
    this.__deletionAdapterOfDepartment = new EntityDeletionOrUpdateAdapter<Department>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed Department are ignored.
        return "DELETE FROM `Department` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Department value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDepartment = new EntityDeletionOrUpdateAdapter<Department>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets the update overwrite a clashing row instead of failing. The ninth
        // placeholder is the WHERE id, and the SET list writes the same id back.
        return "UPDATE OR REPLACE `Department` SET `id` = ?,`level` = ?,`name` = ?,`orderId` = ?,`pid` = ?,`version` = ?,`childList` = ?,`hasChrilden` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Department value) {
        bindDepartment(stmt, value);
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteDepartment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In deleteDepartment(long, int), the first argument is compared against id and the second
        // against level. A row is removed only when both match.
        return "DELETE FROM Department WHERE id = ? AND level = ?";
      }
    };
    this.__preparedStmtOfDeleteDepartment_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Department";
      }
    };
  }

  /** Binds the eight columns in the order of the insert's column list. */
  private void bindDepartment(SupportSQLiteStatement stmt, Department value) {
    // The column order here must stay in step with both the insert and the update, because the
    // update appends its WHERE id as the ninth value.
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getLevel());
    if (value.getName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getName());
    }
    stmt.bindLong(4, value.getOrderId());
    stmt.bindLong(5, value.getPid());
    stmt.bindLong(6, value.getVersion());
    // The child list is stored as one string column. If the converter returns null, the column is
    // set to NULL.
    final String _tmp = __departmentTypeConverter.someObjectListToString(value.getChildList());
    if (_tmp == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, _tmp);
    }
    // The boolean is stored as 1 or 0 and read back as any non-zero value meaning true.
    stmt.bindLong(8, value.isHasChrilden() ? 1 : 0);
  }

  @Override
  public void insertDepartment(final Department department) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDepartment.insert(department);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDepartment(final List<Department> departmentList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list, so a failure part way through keeps none of it.
      __insertionAdapterOfDepartment.insert(departmentList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDepartment(final Department department) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Department whose id matches no row changes nothing and raises no error.
      __updateAdapterOfDepartment.handle(department);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDepartment(final Department department) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDepartment.handle(department);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDepartment(final List<Department> departmentList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each Department by id within one transaction; ids with no row are skipped.
      __deletionAdapterOfDepartment.handleMultiple(departmentList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The arguments are bound before the transaction begins, and the statement is released in the
   * finally block even when the delete throws.
   */
  @Override
  public void deleteDepartment(final long source, final int orderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDepartment.acquire();
    _stmt.bindLong(1, source);
    _stmt.bindLong(2, orderId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDepartment.release(_stmt);
    }
  }

  /**
   * Empties the whole table; the count of removed rows is not returned.
   */
  @Override
  public void deleteDepartment() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDepartment_1.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDepartment_1.release(_stmt);
    }
  }

  @Override
  public List<Department> getDepartmentList() {
    // Every Department row, in no fixed order.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM Department", 0));
  }

  /**
   * The string key is bound against the id column, and the result is a list that is empty when
   * nothing matches. A null deptCode binds NULL, which no comparison matches, so the list is then
   * empty.
   */
  @Override
  public List<Department> getDepartmentById(final String deptCode) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Department WHERE id = ?", 1);
    if (deptCode == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, deptCode);
    }
    return query(_statement);
  }

  @Override
  public List<Department> getDepartmentListOrderByOrderId() {
    // Ascending by orderId; rows with equal orderId come back in no fixed order.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM Department ORDER BY orderId", 0));
  }

  /**
   * Releases the statement it is given, so each caller must pass a freshly acquired statement and
   * must not use it again afterwards.
   */
  private List<Department> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfChildList = CursorUtil.getColumnIndexOrThrow(_cursor, "childList");
      final int _cursorIndexOfHasChrilden = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChrilden");
      final List<Department> _result = new ArrayList<Department>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Department _item = new Department();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setOrderId(_cursor.getInt(_cursorIndexOfOrderId));
        _item.setPid(_cursor.getLong(_cursorIndexOfPid));
        _item.setVersion(_cursor.getInt(_cursorIndexOfVersion));
        // A NULL column is passed to the converter as null, and whatever list the converter
        // returns is stored on the item.
        final String _tmp = _cursor.isNull(_cursorIndexOfChildList) ? null : _cursor.getString(_cursorIndexOfChildList);
        _item.setChildList(__departmentTypeConverter.stringToSomeObjectList(_tmp));
        // A non-zero column value reads back as true, matching the 1 or 0 written in
        // bindDepartment.
        _item.setHasChrilden(_cursor.getInt(_cursorIndexOfHasChrilden) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, because the converter used here is created directly in this class
   * rather than supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
