/*
 * Sets up the app's local SQLite database through Room. It creates fifteen data tables plus Room's
 * bookkeeping table, checks on every open that the tables on disk have the shape the code expects,
 * and hands out DAO objects that are created on first use and bound to this database. Room drives
 * the lifecycle through the RoomOpenHelper delegate built in createOpenHelper: createAllTables
 * runs for a fresh file, the migration hooks and onValidateSchema run on upgrade, and onOpen runs
 * on every open. The same fifteen table names must stay in step across createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables. Every DAO getter
 * uses the database object as its lock.
 */
package com.jalrovik.base.xyapp.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalrovik.base.xyapp.database.dao.CallRecordDao;
import com.jalrovik.base.xyapp.database.dao.CallRecordDao_Impl;
import com.jalrovik.base.xyapp.database.dao.ContactNumberDao;
import com.jalrovik.base.xyapp.database.dao.ContactNumberDao_Impl;
import com.jalrovik.base.xyapp.database.dao.ContactRelationDao;
import com.jalrovik.base.xyapp.database.dao.ContactRelationDao_Impl;
import com.jalrovik.base.xyapp.database.dao.DbAvailableCMRDao;
import com.jalrovik.base.xyapp.database.dao.DbAvailableCMRDao_Impl;
import com.jalrovik.base.xyapp.database.dao.DepartmentDao;
import com.jalrovik.base.xyapp.database.dao.DepartmentDao_Impl;
import com.jalrovik.base.xyapp.database.dao.ExtensionDao;
import com.jalrovik.base.xyapp.database.dao.ExtensionDao_Impl;
import com.jalrovik.base.xyapp.database.dao.GroupDepartDao;
import com.jalrovik.base.xyapp.database.dao.GroupDepartDao_Impl;
import com.jalrovik.base.xyapp.database.dao.LoginDao;
import com.jalrovik.base.xyapp.database.dao.LoginDao_Impl;
import com.jalrovik.base.xyapp.database.dao.MeetingRoomDao;
import com.jalrovik.base.xyapp.database.dao.MeetingRoomDao_Impl;
import com.jalrovik.base.xyapp.database.dao.MyFolderDao;
import com.jalrovik.base.xyapp.database.dao.MyFolderDao_Impl;
import com.jalrovik.base.xyapp.database.dao.OperationGuideDao;
import com.jalrovik.base.xyapp.database.dao.OperationGuideDao_Impl;
import com.jalrovik.base.xyapp.database.dao.ShareCenterDao;
import com.jalrovik.base.xyapp.database.dao.ShareCenterDao_Impl;
import com.jalrovik.base.xyapp.database.dao.UiConfigDao;
import com.jalrovik.base.xyapp.database.dao.UiConfigDao_XyStatefulDatabase_Impl;
import com.jalrovik.base.xyapp.database.dao.VirtualBgDao;
import com.jalrovik.base.xyapp.database.dao.VirtualBgDao_Impl;
import com.jalrovik.base.xyapp.database.dao.XYVideoFolderDao;
import com.jalrovik.base.xyapp.database.dao.XYVideoFolderDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete XyStatefulDatabase that Room instantiates. It supplies the open helper, the
 * invalidation tracker, the bulk clear, the converter map and one lazily built DAO per DAO
 * interface.
 */
public final class XyStatefulDatabase_Impl extends XyStatefulDatabase {
  /**
   * Each DAO field starts null and is written at most once, by its getter, while holding the lock
   * on this database. The field is volatile so the getter's unlocked fast path sees a fully
   * constructed DAO without taking the lock.
   */
  private volatile CallRecordDao _callRecordDao;

  private volatile MeetingRoomDao _meetingRoomDao;

  private volatile GroupDepartDao _groupDepartDao;

  private volatile DepartmentDao _departmentDao;

  private volatile ContactNumberDao _contactNumberDao;

  private volatile ContactRelationDao _contactRelationDao;

  /**
   * Holds a UiConfigDao_XyStatefulDatabase_Impl rather than a class named UiConfigDao_Impl.
   * Renaming that class means updating both getUiConfigDao and getRequiredTypeConverters.
   */
  private volatile UiConfigDao _uiConfigDao;

  private volatile ExtensionDao _extensionDao;

  private volatile MyFolderDao _myFolderDao;

  private volatile OperationGuideDao _operationGuideDao;

  private volatile ShareCenterDao _shareCenterDao;

  private volatile XYVideoFolderDao _xYVideoFolderDao;

  private volatile LoginDao _loginDao;

  private volatile VirtualBgDao _virtualBgDao;

  /**
   * Set only by getAbAvailableCMRDao. That getter's name differs from both this field and the DAO
   * type, so search by type when tracing where it is used.
   */
  private volatile DbAvailableCMRDao _dbAvailableCMRDao;

  /**
   * Builds the SQLite open helper that Room uses for every connection. The callback wraps the
   * delegate below in RoomOpenHelper. On open, RoomOpenHelper compares the stored identity hash
   * with the expected one, chooses between create, migrate and validate, and calls the delegate
   * methods accordingly. The helper itself comes from the factory held in the configuration, so
   * the caller chooses the SQLite backend, not this method.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 19 is the schema version. Opening a file with an older version runs the configured
    // migrations up to 19, and onValidateSchema then checks the result. Raising this number
    // without a matching migration or a destructive fallback makes the open fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(19) {
      // Runs only when a new database is being created. Every statement uses IF NOT EXISTS, so a
      // table that already exists is left untouched and must still pass onValidateSchema column by
      // column.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // NewCallRecord gets an auto-assigned uid. With AUTOINCREMENT, SQLite never reuses a key:
        // after rows 1 to 5 are deleted, the next insert still gets 6. The NOT NULL markings here
        // must agree with the notNull flags in onValidateSchema; for example, callTime is NOT NULL
        // in both places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewCallRecord` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `record_id` TEXT, `numberType` TEXT, `number` TEXT, `callTime` INTEGER NOT NULL, `displayName` TEXT, `avatar` TEXT, `userProfileId` INTEGER NOT NULL, `callType` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `pwd` TEXT, `top` INTEGER NOT NULL, `callUrl` TEXT)");
        // MeetingRoom uses the same uid AUTOINCREMENT key as NewCallRecord. Its 15 columns are
        // matched one for one by the 15-entry map in onValidateSchema, so a column added only here
        // would make validation fail on every later open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MeetingRoom` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `room_id` TEXT, `meetingNumber` TEXT, `displayName` TEXT, `password` TEXT, `meetingControlPassword` TEXT, `deviceId` TEXT, `conferenceNumberType` TEXT, `enterpriseId` TEXT, `adminDisplayName` TEXT, `enabled` INTEGER NOT NULL, `adminUserId` INTEGER NOT NULL, `session` INTEGER NOT NULL, `conferenceNoName` TEXT, `isEnablePassword` INTEGER NOT NULL)");
        // GroupDepart has an auto-assigned integer uid as its key and a separate nullable TEXT id.
        // Nothing makes id unique, so two rows may carry the same id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupDepart` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `callable` INTEGER NOT NULL, `name` TEXT, `visible` INTEGER NOT NULL, `version` INTEGER NOT NULL)");
        // Department uses the supplied integer id as its key, without AUTOINCREMENT. The caller
        // chooses ids, and a second row with an existing id hits the primary-key constraint, which
        // is then handled by the DAO's conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Department` (`id` INTEGER NOT NULL, `level` INTEGER NOT NULL, `name` TEXT, `orderId` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `version` INTEGER NOT NULL, `childList` TEXT, `hasChrilden` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // ContactNumber shares its primary key with ContactRelation through a foreign key. Once
        // foreign_keys is on, a ContactNumber row with id "a" needs a ContactRelation row with id
        // "a" to exist first. Deleting that relation also deletes the number. Changing the
        // relation's id to "b" rewrites the number's id to "b".
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactNumber` (`id` TEXT NOT NULL, `memberId` TEXT, `name` TEXT, `namePinyin` TEXT, `phone` TEXT, `type` INTEGER NOT NULL, `avatar` TEXT, `email` TEXT, `number` TEXT, `version` INTEGER NOT NULL, `clientType` INTEGER NOT NULL, `departmentId` INTEGER NOT NULL, `departmentName` TEXT, `isDevice` INTEGER NOT NULL, `callUri` TEXT, `namePinyinFl` TEXT, `cCode` TEXT, `position` TEXT, `hide` TEXT, `callNum` TEXT, `expirationTime` INTEGER NOT NULL, `orderId` INTEGER NOT NULL, `childList` TEXT, `hasChrilden` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `ContactRelation`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // ContactRelation is created after the table that references it. SQLite checks foreign
        // keys when rows change, not when tables are created, so this order is accepted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactRelation` (`id` TEXT NOT NULL, `dgid` TEXT, `type` INTEGER NOT NULL, `contactId` TEXT, `orderId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // uiconfig is keyed by config_key. The DEFAULT clauses here must match the default strings
        // passed to TableInfo.Column in onValidateSchema, because defaults are part of that
        // comparison.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `uiconfig` (`config_key` TEXT NOT NULL DEFAULT '', `config_value` TEXT DEFAULT '', `config_scope` TEXT DEFAULT '', `image_local_path` TEXT DEFAULT '', `image_md5` TEXT DEFAULT '', `image_status` INTEGER NOT NULL, PRIMARY KEY(`config_key`))");
        // ExtensionDistributor is keyed by a caller-supplied TEXT id. OperationGuide below has the
        // same non-key columns but an auto-assigned integer id, so the two tables differ only in
        // their key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExtensionDistributor` (`id` TEXT NOT NULL, `dataName` TEXT, `dataUrl` TEXT, `previewUrl` TEXT, `day` TEXT, `duration` TEXT, `version` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // MyFolderData has a TEXT key, the thirteen non-key columns of XyVideoFolderData, and four
        // more: transcriptionId, transcriptionName, fileType and hasValidVideoContent. Each table
        // is validated separately, so a change to a shared column must be made in both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyFolderData` (`id` TEXT NOT NULL, `displayName` TEXT, `folderId` INTEGER NOT NULL, `vodDuration` INTEGER NOT NULL, `authorName` INTEGER NOT NULL, `enterpriseShareCenterId` INTEGER NOT NULL, `dir` INTEGER NOT NULL, `shared` INTEGER NOT NULL, `publicID` TEXT, `thumbnail` TEXT, `favoriteId` INTEGER NOT NULL, `cryptoKey` TEXT, `author` INTEGER NOT NULL, `type` INTEGER NOT NULL, `transcriptionId` TEXT, `transcriptionName` TEXT, `fileType` INTEGER NOT NULL, `hasValidVideoContent` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // OperationGuide's ids are assigned by SQLite and never reused; its other columns match
        // ExtensionDistributor's.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OperationGuide` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dataName` TEXT, `dataUrl` TEXT, `previewUrl` TEXT, `day` TEXT, `duration` TEXT, `version` INTEGER NOT NULL)");
        // ShareCenterFolder has an auto-assigned integer id. createTime, originTime and the other
        // INTEGER columns are NOT NULL, so every row must carry a value for each.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShareCenterFolder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayName` TEXT, `description` TEXT, `shareId` TEXT, `authorName` TEXT, `enterpriseShareCenterId` TEXT, `thumbnail` TEXT, `playerUrl` TEXT, `vodDuration` INTEGER NOT NULL, `shareItemType` INTEGER NOT NULL, `favoriteVodId` INTEGER NOT NULL, `authorType` INTEGER NOT NULL, `shareScope` INTEGER NOT NULL, `author` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `originTime` INTEGER NOT NULL, `thirdFileUid` TEXT, `profilePicture` TEXT, `dir` INTEGER NOT NULL, `transcriptionId` TEXT, `transcriptionName` TEXT, `fileType` INTEGER NOT NULL, `hasValidVideoContent` INTEGER NOT NULL)");
        // XyVideoFolderData has an integer AUTOINCREMENT key, unlike MyFolderData's TEXT key. It
        // lacks the four transcription and file columns that MyFolderData has.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `XyVideoFolderData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayName` TEXT, `folderId` INTEGER NOT NULL, `vodDuration` INTEGER NOT NULL, `authorName` INTEGER NOT NULL, `enterpriseShareCenterId` INTEGER NOT NULL, `dir` INTEGER NOT NULL, `shared` INTEGER NOT NULL, `publicID` TEXT, `thumbnail` TEXT, `favoriteId` INTEGER NOT NULL, `cryptoKey` TEXT, `author` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
        // LoginResponse is the widest table, with 62 columns. The INTEGER columns up to loginType
        // are NOT NULL; from userProfileID on, INTEGER columns accept NULL as well. Several names
        // carry a UserDevice_ or userDevice_ prefix, which lets them sit beside unprefixed columns
        // of the same base name, such as type and UserDevice_type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LoginResponse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `securityKey` TEXT, `resolution` TEXT, `framerate` INTEGER NOT NULL, `rxResolution` TEXT, `rxFramerate` INTEGER NOT NULL, `nemoNumber` TEXT, `userInEnterprise` INTEGER NOT NULL, `enterpriseAdmin` INTEGER NOT NULL, `callUri` TEXT, `enterpriseSecurityConfigTimeMillis` INTEGER NOT NULL, `initPassword` INTEGER NOT NULL, `enhancePassword` INTEGER NOT NULL, `loginType` INTEGER NOT NULL, `account` TEXT, `userProfileID` INTEGER, `displayName` TEXT, `cellPhone` TEXT, `profilePicture` TEXT, `debug` INTEGER, `type` INTEGER, `requestTimestamp` INTEGER, `userId` TEXT, `countryCode` TEXT, `userCreateTime` INTEGER, `identityKey` TEXT, `hasObserverPermission` INTEGER, `enterpriseId` TEXT, `email` TEXT, `validate` INTEGER, `passwordExpireTime` INTEGER, `userFlag` TEXT, `emailSend` INTEGER, `tempUser` INTEGER, `callNum` TEXT, `userDeviceID` INTEGER, `UserDevice_type` INTEGER, `UserInfoID` INTEGER, `userDevice_displayName` TEXT, `deviceSN` TEXT, `UserDevice_securityKey` TEXT, `expirationTime` INTEGER, `presence` INTEGER, `bindTimestamp` INTEGER, `avatar` TEXT, `firstBindTime` INTEGER, `autoBound` INTEGER, `subType` INTEGER, `UserDevice_enterpriseId` TEXT, `firstLoginTime` INTEGER, `officeDevice` INTEGER, `UserDevice_nemoNumber` TEXT, `access_token` TEXT, `token_type` TEXT, `refresh_token` TEXT, `expires_in` INTEGER, `scope` TEXT, `openid` INTEGER, `domain` TEXT, `signSecret` TEXT, `signType` TEXT, `updateTokenTime` INTEGER)");
        // virtual_config repeats uiconfig's layout and adds `order`. The backquotes are required
        // because ORDER is an SQL keyword, and any hand-written query on this column needs them
        // too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `virtual_config` (`config_key` TEXT NOT NULL DEFAULT '', `config_value` TEXT DEFAULT '', `config_scope` TEXT DEFAULT '', `image_local_path` TEXT DEFAULT '', `image_md5` TEXT DEFAULT '', `image_status` INTEGER NOT NULL, `order` TEXT, PRIMARY KEY(`config_key`))");
        // DbAvailableCMR is keyed by a caller-supplied TEXT cmrId. isSelect and isLastSelected are
        // NOT NULL integers, so every row stores a value for both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DbAvailableCMR` (`cmrId` TEXT NOT NULL, `contacts` INTEGER NOT NULL, `deptId` INTEGER NOT NULL, `deptName` TEXT, `displayName` TEXT, `meetingNumber` TEXT, `nameCode` TEXT, `onlineState` TEXT, `isSelect` INTEGER NOT NULL, `isLastSelected` INTEGER NOT NULL, PRIMARY KEY(`cmrId`))");
        // Room's bookkeeping table. It is absent from dropAllTables, clearAllTables and the
        // invalidation tracker, so it survives both kinds of reset and is never observed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps exactly one row, so running creation again
        // overwrites the stored hash instead of adding a row. The string must equal the first hash
        // passed to RoomOpenHelper below; if the two differ, every later open fails the identity
        // check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72692d31338faef7d946b364a971fe57')");
      }

      // Called when Room rebuilds the schema instead of migrating. It drops the fifteen data
      // tables and then calls onDestructiveMigration on each registered callback; afterwards
      // createAllTables rebuilds the tables empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // DROP TABLE IF EXISTS tolerates tables that are already gone. ContactNumber is dropped
        // before ContactRelation, so the referencing table disappears before its parent does.
        _db.execSQL("DROP TABLE IF EXISTS `NewCallRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `MeetingRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupDepart`");
        _db.execSQL("DROP TABLE IF EXISTS `Department`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactNumber`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactRelation`");
        _db.execSQL("DROP TABLE IF EXISTS `uiconfig`");
        _db.execSQL("DROP TABLE IF EXISTS `ExtensionDistributor`");
        _db.execSQL("DROP TABLE IF EXISTS `MyFolderData`");
        _db.execSQL("DROP TABLE IF EXISTS `OperationGuide`");
        _db.execSQL("DROP TABLE IF EXISTS `ShareCenterFolder`");
        _db.execSQL("DROP TABLE IF EXISTS `XyVideoFolderData`");
        _db.execSQL("DROP TABLE IF EXISTS `LoginResponse`");
        _db.execSQL("DROP TABLE IF EXISTS `virtual_config`");
        _db.execSQL("DROP TABLE IF EXISTS `DbAvailableCMR`");
        // mCallbacks may be null when no callbacks were added on the builder. The index loop
        // visits callbacks in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new database and forwards to each registered
      // callback in order, so the callbacks see the freshly created, empty tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation, migration or validation has succeeded.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, so the tracker set up next and every callback reach this same connection
        // through the database object.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the per-connection state the InvalidationTracker needs to record changes to the
        // tables listed in createInvalidationTracker. It runs before the callbacks, so the tracker
        // is ready by the time they touch the database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step and drops Room's FTS content-sync triggers, if any exist,
      // so that migration statements do not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Spells out the expected shape of each table and compares it with what TableInfo.read finds
      // in the file, one table at a time in creation order. The first mismatch stops the check and
      // returns a failure that names the entity and shows both shapes; Room turns that failure
      // into an open error. Success is returned only when all fifteen tables match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity equals the column count, 13. It only sizes the map and does not
        // limit how many entries can be added.
        final HashMap<String, TableInfo.Column> _columnsNewCallRecord = new HashMap<String, TableInfo.Column>(13);
        // The Column arguments are the name, the SQL type, notNull, the position in the primary
        // key (1 for the single key column, 0 otherwise) and the default value. Here uid is
        // INTEGER, NOT NULL and the first key column, matching the uid created above.
        _columnsNewCallRecord.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("numberType", new TableInfo.Column("numberType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // callTime is expected to be NOT NULL, as in the DDL. If the file held it as nullable,
        // equals would fail because of this column alone.
        _columnsNewCallRecord.put("callTime", new TableInfo.Column("callTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("userProfileId", new TableInfo.Column("userProfileId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("callType", new TableInfo.Column("callType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("pwd", new TableInfo.Column("pwd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("top", new TableInfo.Column("top", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewCallRecord.put("callUrl", new TableInfo.Column("callUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets state that NewCallRecord has no foreign keys and no indices. An index
        // added to the file without being listed here makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewCallRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewCallRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewCallRecord = new TableInfo("NewCallRecord", _columnsNewCallRecord, _foreignKeysNewCallRecord, _indicesNewCallRecord);
        // Reads the live table's columns, foreign keys and indices from SQLite. A missing table
        // reads back with no columns and therefore never equals the expected info.
        final TableInfo _existingNewCallRecord = TableInfo.read(_db, "NewCallRecord");
        // equals compares the table name, the columns, the foreign keys and the indices. Any
        // difference in any of them gives false.
        if (! _infoNewCallRecord.equals(_existingNewCallRecord)) {
          // The message carries the entity class name and both table dumps, so a failed open shows
          // which part differs.
          return new RoomOpenHelper.ValidationResult(false, "NewCallRecord(com.jalrovik.base.xyapp.database.entity.NewCallRecord).\n"
                  + " Expected:\n" + _infoNewCallRecord + "\n"
                  + " Found:\n" + _existingNewCallRecord);
        }
        // MeetingRoom follows the same pattern: 15 columns, with uid as the only column at key
        // position 1, and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsMeetingRoom = new HashMap<String, TableInfo.Column>(15);
        _columnsMeetingRoom.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("room_id", new TableInfo.Column("room_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("meetingNumber", new TableInfo.Column("meetingNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("meetingControlPassword", new TableInfo.Column("meetingControlPassword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("conferenceNumberType", new TableInfo.Column("conferenceNumberType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("enterpriseId", new TableInfo.Column("enterpriseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("adminDisplayName", new TableInfo.Column("adminDisplayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("adminUserId", new TableInfo.Column("adminUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("session", new TableInfo.Column("session", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("conferenceNoName", new TableInfo.Column("conferenceNoName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeetingRoom.put("isEnablePassword", new TableInfo.Column("isEnablePassword", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetingRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeetingRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingRoom = new TableInfo("MeetingRoom", _columnsMeetingRoom, _foreignKeysMeetingRoom, _indicesMeetingRoom);
        final TableInfo _existingMeetingRoom = TableInfo.read(_db, "MeetingRoom");
        if (! _infoMeetingRoom.equals(_existingMeetingRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "MeetingRoom(com.jalrovik.base.xyapp.database.entity.MeetingRoom).\n"
                  + " Expected:\n" + _infoMeetingRoom + "\n"
                  + " Found:\n" + _existingMeetingRoom);
        }
        // GroupDepart's TEXT id is expected to be nullable and outside the key, matching the table
        // created above, where uid alone is the key.
        final HashMap<String, TableInfo.Column> _columnsGroupDepart = new HashMap<String, TableInfo.Column>(6);
        _columnsGroupDepart.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDepart.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDepart.put("callable", new TableInfo.Column("callable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDepart.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDepart.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupDepart.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupDepart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupDepart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupDepart = new TableInfo("GroupDepart", _columnsGroupDepart, _foreignKeysGroupDepart, _indicesGroupDepart);
        final TableInfo _existingGroupDepart = TableInfo.read(_db, "GroupDepart");
        if (! _infoGroupDepart.equals(_existingGroupDepart)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupDepart(com.jalrovik.base.xyapp.database.entity.GroupDepart).\n"
                  + " Expected:\n" + _infoGroupDepart + "\n"
                  + " Found:\n" + _existingGroupDepart);
        }
        // Department's id is the key but has no AUTOINCREMENT. AUTOINCREMENT is not among the
        // properties TableInfo compares, so switching it on or off would not show up as a mismatch
        // here.
        final HashMap<String, TableInfo.Column> _columnsDepartment = new HashMap<String, TableInfo.Column>(8);
        _columnsDepartment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("orderId", new TableInfo.Column("orderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("childList", new TableInfo.Column("childList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepartment.put("hasChrilden", new TableInfo.Column("hasChrilden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDepartment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDepartment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDepartment = new TableInfo("Department", _columnsDepartment, _foreignKeysDepartment, _indicesDepartment);
        final TableInfo _existingDepartment = TableInfo.read(_db, "Department");
        if (! _infoDepartment.equals(_existingDepartment)) {
          return new RoomOpenHelper.ValidationResult(false, "Department(com.jalrovik.base.xyapp.database.entity.Department).\n"
                  + " Expected:\n" + _infoDepartment + "\n"
                  + " Found:\n" + _existingDepartment);
        }
        // ContactNumber expects 24 columns and, below, one foreign key. Its id is both the primary
        // key and the referencing column.
        final HashMap<String, TableInfo.Column> _columnsContactNumber = new HashMap<String, TableInfo.Column>(24);
        _columnsContactNumber.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("memberId", new TableInfo.Column("memberId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("namePinyin", new TableInfo.Column("namePinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("clientType", new TableInfo.Column("clientType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("departmentId", new TableInfo.Column("departmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("departmentName", new TableInfo.Column("departmentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("isDevice", new TableInfo.Column("isDevice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("callUri", new TableInfo.Column("callUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("namePinyinFl", new TableInfo.Column("namePinyinFl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("cCode", new TableInfo.Column("cCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("hide", new TableInfo.Column("hide", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("callNum", new TableInfo.Column("callNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("expirationTime", new TableInfo.Column("expirationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("orderId", new TableInfo.Column("orderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("childList", new TableInfo.Column("childList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactNumber.put("hasChrilden", new TableInfo.Column("hasChrilden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // A set with one element: validation fails if the file lacks this foreign key or has any
        // other foreign key on this table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactNumber = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are the parent table, the ON DELETE and ON UPDATE actions (both
        // CASCADE), the local columns and the parent columns. They must agree with the FOREIGN KEY
        // clause in createAllTables.
        _foreignKeysContactNumber.add(new TableInfo.ForeignKey("ContactRelation", "CASCADE", "CASCADE", Arrays.asList("id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesContactNumber = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactNumber = new TableInfo("ContactNumber", _columnsContactNumber, _foreignKeysContactNumber, _indicesContactNumber);
        final TableInfo _existingContactNumber = TableInfo.read(_db, "ContactNumber");
        if (! _infoContactNumber.equals(_existingContactNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactNumber(com.jalrovik.base.xyapp.database.entity.ContactNumber).\n"
                  + " Expected:\n" + _infoContactNumber + "\n"
                  + " Found:\n" + _existingContactNumber);
        }
        // ContactRelation is the parent side and lists no foreign keys of its own; the link is
        // recorded only on ContactNumber.
        final HashMap<String, TableInfo.Column> _columnsContactRelation = new HashMap<String, TableInfo.Column>(5);
        _columnsContactRelation.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactRelation.put("dgid", new TableInfo.Column("dgid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactRelation.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactRelation.put("contactId", new TableInfo.Column("contactId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactRelation.put("orderId", new TableInfo.Column("orderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactRelation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactRelation = new TableInfo("ContactRelation", _columnsContactRelation, _foreignKeysContactRelation, _indicesContactRelation);
        final TableInfo _existingContactRelation = TableInfo.read(_db, "ContactRelation");
        if (! _infoContactRelation.equals(_existingContactRelation)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactRelation(com.jalrovik.base.xyapp.database.entity.ContactRelation).\n"
                  + " Expected:\n" + _infoContactRelation + "\n"
                  + " Found:\n" + _existingContactRelation);
        }
        final HashMap<String, TableInfo.Column> _columnsUiconfig = new HashMap<String, TableInfo.Column>(6);
        // The default is written as SQL literal text with its quotes, which is the form in which
        // the default is read back from the file for comparison.
        _columnsUiconfig.put("config_key", new TableInfo.Column("config_key", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUiconfig.put("config_value", new TableInfo.Column("config_value", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUiconfig.put("config_scope", new TableInfo.Column("config_scope", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUiconfig.put("image_local_path", new TableInfo.Column("image_local_path", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsUiconfig.put("image_md5", new TableInfo.Column("image_md5", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // image_status has no default and is NOT NULL, so every insert must supply it.
        _columnsUiconfig.put("image_status", new TableInfo.Column("image_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUiconfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUiconfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUiconfig = new TableInfo("uiconfig", _columnsUiconfig, _foreignKeysUiconfig, _indicesUiconfig);
        final TableInfo _existingUiconfig = TableInfo.read(_db, "uiconfig");
        if (! _infoUiconfig.equals(_existingUiconfig)) {
          return new RoomOpenHelper.ValidationResult(false, "uiconfig(com.jalrovik.base.xyapp.database.entity.UiConfigEntity).\n"
                  + " Expected:\n" + _infoUiconfig + "\n"
                  + " Found:\n" + _existingUiconfig);
        }
        // ExtensionDistributor is validated on its own, even though its non-key columns match
        // OperationGuide's; a change to one table does not carry over to the other.
        final HashMap<String, TableInfo.Column> _columnsExtensionDistributor = new HashMap<String, TableInfo.Column>(7);
        _columnsExtensionDistributor.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtensionDistributor.put("dataName", new TableInfo.Column("dataName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtensionDistributor.put("dataUrl", new TableInfo.Column("dataUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtensionDistributor.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtensionDistributor.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtensionDistributor.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExtensionDistributor.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExtensionDistributor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExtensionDistributor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExtensionDistributor = new TableInfo("ExtensionDistributor", _columnsExtensionDistributor, _foreignKeysExtensionDistributor, _indicesExtensionDistributor);
        final TableInfo _existingExtensionDistributor = TableInfo.read(_db, "ExtensionDistributor");
        if (! _infoExtensionDistributor.equals(_existingExtensionDistributor)) {
          return new RoomOpenHelper.ValidationResult(false, "ExtensionDistributor(com.jalrovik.base.xyapp.database.entity.ExtensionDistributor).\n"
                  + " Expected:\n" + _infoExtensionDistributor + "\n"
                  + " Found:\n" + _existingExtensionDistributor);
        }
        // The 18 expected columns are the TEXT key, the thirteen shared with XyVideoFolderData,
        // and the four transcription and file columns.
        final HashMap<String, TableInfo.Column> _columnsMyFolderData = new HashMap<String, TableInfo.Column>(18);
        _columnsMyFolderData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("vodDuration", new TableInfo.Column("vodDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("authorName", new TableInfo.Column("authorName", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("enterpriseShareCenterId", new TableInfo.Column("enterpriseShareCenterId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("dir", new TableInfo.Column("dir", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("shared", new TableInfo.Column("shared", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("publicID", new TableInfo.Column("publicID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("favoriteId", new TableInfo.Column("favoriteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("cryptoKey", new TableInfo.Column("cryptoKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("author", new TableInfo.Column("author", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("transcriptionId", new TableInfo.Column("transcriptionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("transcriptionName", new TableInfo.Column("transcriptionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyFolderData.put("hasValidVideoContent", new TableInfo.Column("hasValidVideoContent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyFolderData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyFolderData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyFolderData = new TableInfo("MyFolderData", _columnsMyFolderData, _foreignKeysMyFolderData, _indicesMyFolderData);
        final TableInfo _existingMyFolderData = TableInfo.read(_db, "MyFolderData");
        if (! _infoMyFolderData.equals(_existingMyFolderData)) {
          return new RoomOpenHelper.ValidationResult(false, "MyFolderData(com.jalrovik.base.xyapp.database.entity.MyFolderData).\n"
                  + " Expected:\n" + _infoMyFolderData + "\n"
                  + " Found:\n" + _existingMyFolderData);
        }
        // OperationGuide's id is INTEGER at key position 1. That is the only way it differs from
        // ExtensionDistributor's TEXT key.
        final HashMap<String, TableInfo.Column> _columnsOperationGuide = new HashMap<String, TableInfo.Column>(7);
        _columnsOperationGuide.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationGuide.put("dataName", new TableInfo.Column("dataName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationGuide.put("dataUrl", new TableInfo.Column("dataUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationGuide.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationGuide.put("day", new TableInfo.Column("day", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationGuide.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperationGuide.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperationGuide = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperationGuide = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperationGuide = new TableInfo("OperationGuide", _columnsOperationGuide, _foreignKeysOperationGuide, _indicesOperationGuide);
        final TableInfo _existingOperationGuide = TableInfo.read(_db, "OperationGuide");
        if (! _infoOperationGuide.equals(_existingOperationGuide)) {
          return new RoomOpenHelper.ValidationResult(false, "OperationGuide(com.jalrovik.base.xyapp.database.entity.OperationGuide).\n"
                  + " Expected:\n" + _infoOperationGuide + "\n"
                  + " Found:\n" + _existingOperationGuide);
        }
        // ShareCenterFolder expects 23 columns, with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsShareCenterFolder = new HashMap<String, TableInfo.Column>(23);
        _columnsShareCenterFolder.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("shareId", new TableInfo.Column("shareId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("enterpriseShareCenterId", new TableInfo.Column("enterpriseShareCenterId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("playerUrl", new TableInfo.Column("playerUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("vodDuration", new TableInfo.Column("vodDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("shareItemType", new TableInfo.Column("shareItemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("favoriteVodId", new TableInfo.Column("favoriteVodId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("authorType", new TableInfo.Column("authorType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("shareScope", new TableInfo.Column("shareScope", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("author", new TableInfo.Column("author", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("originTime", new TableInfo.Column("originTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("thirdFileUid", new TableInfo.Column("thirdFileUid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("profilePicture", new TableInfo.Column("profilePicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("dir", new TableInfo.Column("dir", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("transcriptionId", new TableInfo.Column("transcriptionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("transcriptionName", new TableInfo.Column("transcriptionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareCenterFolder.put("hasValidVideoContent", new TableInfo.Column("hasValidVideoContent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShareCenterFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShareCenterFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShareCenterFolder = new TableInfo("ShareCenterFolder", _columnsShareCenterFolder, _foreignKeysShareCenterFolder, _indicesShareCenterFolder);
        final TableInfo _existingShareCenterFolder = TableInfo.read(_db, "ShareCenterFolder");
        if (! _infoShareCenterFolder.equals(_existingShareCenterFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "ShareCenterFolder(com.jalrovik.base.xyapp.database.entity.ShareCenterFolder).\n"
                  + " Expected:\n" + _infoShareCenterFolder + "\n"
                  + " Found:\n" + _existingShareCenterFolder);
        }
        // XyVideoFolderData expects 14 columns with the same names as MyFolderData's first
        // fourteen, but with an INTEGER key.
        final HashMap<String, TableInfo.Column> _columnsXyVideoFolderData = new HashMap<String, TableInfo.Column>(14);
        _columnsXyVideoFolderData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("folderId", new TableInfo.Column("folderId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("vodDuration", new TableInfo.Column("vodDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("authorName", new TableInfo.Column("authorName", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("enterpriseShareCenterId", new TableInfo.Column("enterpriseShareCenterId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("dir", new TableInfo.Column("dir", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("shared", new TableInfo.Column("shared", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("publicID", new TableInfo.Column("publicID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("favoriteId", new TableInfo.Column("favoriteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("cryptoKey", new TableInfo.Column("cryptoKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("author", new TableInfo.Column("author", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsXyVideoFolderData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysXyVideoFolderData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesXyVideoFolderData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoXyVideoFolderData = new TableInfo("XyVideoFolderData", _columnsXyVideoFolderData, _foreignKeysXyVideoFolderData, _indicesXyVideoFolderData);
        final TableInfo _existingXyVideoFolderData = TableInfo.read(_db, "XyVideoFolderData");
        if (! _infoXyVideoFolderData.equals(_existingXyVideoFolderData)) {
          return new RoomOpenHelper.ValidationResult(false, "XyVideoFolderData(com.jalrovik.base.xyapp.database.entity.XyVideoFolderData).\n"
                  + " Expected:\n" + _infoXyVideoFolderData + "\n"
                  + " Found:\n" + _existingXyVideoFolderData);
        }
        // LoginResponse expects 62 columns. The notNull flag switches from true to false at
        // userProfileID, matching the point in the DDL where INTEGER columns stop carrying NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsLoginResponse = new HashMap<String, TableInfo.Column>(62);
        _columnsLoginResponse.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("securityKey", new TableInfo.Column("securityKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("framerate", new TableInfo.Column("framerate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("rxResolution", new TableInfo.Column("rxResolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("rxFramerate", new TableInfo.Column("rxFramerate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("nemoNumber", new TableInfo.Column("nemoNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("userInEnterprise", new TableInfo.Column("userInEnterprise", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("enterpriseAdmin", new TableInfo.Column("enterpriseAdmin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("callUri", new TableInfo.Column("callUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("enterpriseSecurityConfigTimeMillis", new TableInfo.Column("enterpriseSecurityConfigTimeMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("initPassword", new TableInfo.Column("initPassword", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("enhancePassword", new TableInfo.Column("enhancePassword", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("userProfileID", new TableInfo.Column("userProfileID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("cellPhone", new TableInfo.Column("cellPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("profilePicture", new TableInfo.Column("profilePicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("debug", new TableInfo.Column("debug", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("requestTimestamp", new TableInfo.Column("requestTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("userCreateTime", new TableInfo.Column("userCreateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("identityKey", new TableInfo.Column("identityKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("hasObserverPermission", new TableInfo.Column("hasObserverPermission", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("enterpriseId", new TableInfo.Column("enterpriseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("validate", new TableInfo.Column("validate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("passwordExpireTime", new TableInfo.Column("passwordExpireTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("userFlag", new TableInfo.Column("userFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("emailSend", new TableInfo.Column("emailSend", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("tempUser", new TableInfo.Column("tempUser", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("callNum", new TableInfo.Column("callNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("userDeviceID", new TableInfo.Column("userDeviceID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // type and UserDevice_type are distinct columns with distinct entries, so both must exist
        // in the file for validation to pass.
        _columnsLoginResponse.put("UserDevice_type", new TableInfo.Column("UserDevice_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("UserInfoID", new TableInfo.Column("UserInfoID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("userDevice_displayName", new TableInfo.Column("userDevice_displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("deviceSN", new TableInfo.Column("deviceSN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("UserDevice_securityKey", new TableInfo.Column("UserDevice_securityKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("expirationTime", new TableInfo.Column("expirationTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("presence", new TableInfo.Column("presence", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("bindTimestamp", new TableInfo.Column("bindTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("firstBindTime", new TableInfo.Column("firstBindTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("autoBound", new TableInfo.Column("autoBound", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("subType", new TableInfo.Column("subType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("UserDevice_enterpriseId", new TableInfo.Column("UserDevice_enterpriseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("firstLoginTime", new TableInfo.Column("firstLoginTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("officeDevice", new TableInfo.Column("officeDevice", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("UserDevice_nemoNumber", new TableInfo.Column("UserDevice_nemoNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("access_token", new TableInfo.Column("access_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("token_type", new TableInfo.Column("token_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("expires_in", new TableInfo.Column("expires_in", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("scope", new TableInfo.Column("scope", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("openid", new TableInfo.Column("openid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("domain", new TableInfo.Column("domain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("signSecret", new TableInfo.Column("signSecret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("signType", new TableInfo.Column("signType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResponse.put("updateTokenTime", new TableInfo.Column("updateTokenTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginResponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoginResponse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoginResponse = new TableInfo("LoginResponse", _columnsLoginResponse, _foreignKeysLoginResponse, _indicesLoginResponse);
        final TableInfo _existingLoginResponse = TableInfo.read(_db, "LoginResponse");
        if (! _infoLoginResponse.equals(_existingLoginResponse)) {
          return new RoomOpenHelper.ValidationResult(false, "LoginResponse(com.jalrovik.base.xyapp.database.entity.LoginResponse).\n"
                  + " Expected:\n" + _infoLoginResponse + "\n"
                  + " Found:\n" + _existingLoginResponse);
        }
        // virtual_config expects uiconfig's six columns plus `order`. The two tables are checked
        // independently, so each can fail on its own.
        final HashMap<String, TableInfo.Column> _columnsVirtualConfig = new HashMap<String, TableInfo.Column>(7);
        _columnsVirtualConfig.put("config_key", new TableInfo.Column("config_key", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualConfig.put("config_value", new TableInfo.Column("config_value", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualConfig.put("config_scope", new TableInfo.Column("config_scope", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualConfig.put("image_local_path", new TableInfo.Column("image_local_path", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualConfig.put("image_md5", new TableInfo.Column("image_md5", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualConfig.put("image_status", new TableInfo.Column("image_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The column name is given without backquotes; quoting is needed only inside SQL text.
        _columnsVirtualConfig.put("order", new TableInfo.Column("order", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVirtualConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVirtualConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVirtualConfig = new TableInfo("virtual_config", _columnsVirtualConfig, _foreignKeysVirtualConfig, _indicesVirtualConfig);
        final TableInfo _existingVirtualConfig = TableInfo.read(_db, "virtual_config");
        if (! _infoVirtualConfig.equals(_existingVirtualConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "virtual_config(com.jalrovik.base.xyapp.database.entity.VirtualConfigEntity).\n"
                  + " Expected:\n" + _infoVirtualConfig + "\n"
                  + " Found:\n" + _existingVirtualConfig);
        }
        // DbAvailableCMR is the last table checked, so getting past it means all fifteen tables
        // matched.
        final HashMap<String, TableInfo.Column> _columnsDbAvailableCMR = new HashMap<String, TableInfo.Column>(10);
        _columnsDbAvailableCMR.put("cmrId", new TableInfo.Column("cmrId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbAvailableCMR.put("contacts", new TableInfo.Column("contacts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbAvailableCMR.put("deptId", new TableInfo.Column("deptId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbAvailableCMR.put("deptName", new TableInfo.Column("deptName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbAvailableCMR.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbAvailableCMR.put("meetingNumber", new TableInfo.Column("meetingNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbAvailableCMR.put("nameCode", new TableInfo.Column("nameCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbAvailableCMR.put("onlineState", new TableInfo.Column("onlineState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbAvailableCMR.put("isSelect", new TableInfo.Column("isSelect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbAvailableCMR.put("isLastSelected", new TableInfo.Column("isLastSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbAvailableCMR = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbAvailableCMR = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbAvailableCMR = new TableInfo("DbAvailableCMR", _columnsDbAvailableCMR, _foreignKeysDbAvailableCMR, _indicesDbAvailableCMR);
        final TableInfo _existingDbAvailableCMR = TableInfo.read(_db, "DbAvailableCMR");
        if (! _infoDbAvailableCMR.equals(_existingDbAvailableCMR)) {
          return new RoomOpenHelper.ValidationResult(false, "DbAvailableCMR(com.jalrovik.base.xyapp.database.entity.DbAvailableCMR).\n"
                  + " Expected:\n" + _infoDbAvailableCMR + "\n"
                  + " Found:\n" + _existingDbAvailableCMR);
        }
        // Success carries no message. RoomOpenHelper then continues the open and, after a
        // migration, records the current identity hash.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // There is nothing to restore after migrations: createInvalidationTracker declares no FTS
      // shadow tables, so no sync triggers were dropped that would need recreating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "72692d31338faef7d946b364a971fe57", "fe51b111e3653f45858930b2349e237e");
    // The database name comes from the builder's configuration. The two strings passed to
    // RoomOpenHelper just above are the current identity hash and a legacy hash that is also
    // accepted for older files.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory decides which SQLite implementation backs the helper. The file itself is opened
    // later, on the first getWritableDatabase or getReadableDatabase call, and that is when the
    // delegate methods run.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every table whose changes observers can watch. A table left out here would never notify
   * its observers, even though DAOs could still read and write it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table is an FTS table with a shadow table and no database
    // views are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must be spelled exactly as created, including the lower-case uiconfig and
    // virtual_config.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NewCallRecord","MeetingRoom","GroupDepart","Department","ContactNumber","ContactRelation","uiconfig","ExtensionDistributor","MyFolderData","OperationGuide","ShareCenterFolder","XyVideoFolderData","LoginResponse","virtual_config","DbAvailableCMR");
  }

  /**
   * Deletes every row in all fifteen tables but keeps the schema and room_master_table. It refuses
   * to run on the main thread, deletes everything inside one transaction, and then checkpoints the
   * write-ahead log and compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    // The writable handle is obtained before the transaction starts, so the checkpoint and VACUUM
    // in the finally block run on the same database.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through the database's own beginTransaction rather than the handle's, so the
      // invalidation tracker is brought up to date before the deletes and can report them once the
      // transaction ends.
      super.beginTransaction();
      // Postpones foreign-key checks until commit, so the order of deletes between ContactNumber
      // and ContactRelation cannot fail partway. The setting lapses when the transaction ends.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `NewCallRecord`");
      _db.execSQL("DELETE FROM `MeetingRoom`");
      _db.execSQL("DELETE FROM `GroupDepart`");
      _db.execSQL("DELETE FROM `Department`");
      // ContactNumber is emptied before ContactRelation. Even in the other order, ON DELETE
      // CASCADE would remove the ContactNumber rows when their relations are deleted.
      _db.execSQL("DELETE FROM `ContactNumber`");
      _db.execSQL("DELETE FROM `ContactRelation`");
      _db.execSQL("DELETE FROM `uiconfig`");
      _db.execSQL("DELETE FROM `ExtensionDistributor`");
      _db.execSQL("DELETE FROM `MyFolderData`");
      _db.execSQL("DELETE FROM `OperationGuide`");
      _db.execSQL("DELETE FROM `ShareCenterFolder`");
      _db.execSQL("DELETE FROM `XyVideoFolderData`");
      _db.execSQL("DELETE FROM `LoginResponse`");
      _db.execSQL("DELETE FROM `virtual_config`");
      _db.execSQL("DELETE FROM `DbAvailableCMR`");
      // Only marks the transaction as successful; the actual commit or rollback happens in
      // endTransaction in the finally block.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction: it commits if setTransactionSuccessful ran and rolls back if
      // one of the DELETE statements threw.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log content into the main file. The returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was nested in an
      // outer transaction that is still open. Otherwise it rebuilds the file to reclaim the space
      // freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the type-converter classes its implementation reports needing. The
   * base class uses this map to match converter instances supplied on the builder against what the
   * DAOs require.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Built fresh on every call, with one entry per DAO getter below; a DAO left out here would
    // not have its converters checked.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CallRecordDao.class, CallRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MeetingRoomDao.class, MeetingRoomDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupDepartDao.class, GroupDepartDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DepartmentDao.class, DepartmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactNumberDao.class, ContactNumberDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContactRelationDao.class, ContactRelationDao_Impl.getRequiredConverters());
    // UiConfigDao is paired with UiConfigDao_XyStatefulDatabase_Impl, the same class that
    // getUiConfigDao instantiates. Keys are the interfaces; values come from the implementation
    // classes.
    _typeConvertersMap.put(UiConfigDao.class, UiConfigDao_XyStatefulDatabase_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExtensionDao.class, ExtensionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MyFolderDao.class, MyFolderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OperationGuideDao.class, OperationGuideDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShareCenterDao.class, ShareCenterDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(XYVideoFolderDao.class, XYVideoFolderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LoginDao.class, LoginDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VirtualBgDao.class, VirtualBgDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DbAvailableCMRDao.class, DbAvailableCMRDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * All fifteen DAO getters use double-checked locking. The volatile read returns an existing
   * instance without locking. Otherwise the getter takes the lock on this database, checks the
   * field again, and creates the DAO bound to this database exactly once, so every later call from
   * any thread gets that same instance.
   */
  @Override
  public CallRecordDao getCallRecordDao() {
    if (_callRecordDao != null) {
      return _callRecordDao;
    } else {
      // Locks on the database object itself, the same monitor every other DAO getter uses, so no
      // two getters construct DAOs at the same moment.
      synchronized(this) {
        // The second check keeps a thread that waited for the lock from creating a second DAO
        // after another thread has already set the field.
        if(_callRecordDao == null) {
          _callRecordDao = new CallRecordDao_Impl(this);
        }
        // Returned while still holding the lock, so the caller gets the instance this thread
        // either created or found.
        return _callRecordDao;
      }
    }
  }

  /**
   * Same pattern as getCallRecordDao; the MeetingRoomDao_Impl is created once with this database
   * and reused afterwards.
   */
  @Override
  public MeetingRoomDao getMeetingRoomDao() {
    if (_meetingRoomDao != null) {
      return _meetingRoomDao;
    } else {
      synchronized(this) {
        if(_meetingRoomDao == null) {
          _meetingRoomDao = new MeetingRoomDao_Impl(this);
        }
        return _meetingRoomDao;
      }
    }
  }

  /**
   * Same pattern; the first caller creates the GroupDepartDao_Impl and later callers share it.
   */
  @Override
  public GroupDepartDao getGroupDepartDao() {
    if (_groupDepartDao != null) {
      return _groupDepartDao;
    } else {
      synchronized(this) {
        if(_groupDepartDao == null) {
          _groupDepartDao = new GroupDepartDao_Impl(this);
        }
        return _groupDepartDao;
      }
    }
  }

  @Override
  public DepartmentDao getDepartmentDao() {
    if (_departmentDao != null) {
      return _departmentDao;
    } else {
      synchronized(this) {
        if(_departmentDao == null) {
          _departmentDao = new DepartmentDao_Impl(this);
        }
        return _departmentDao;
      }
    }
  }

  /**
   * Same pattern; ContactNumberDao_Impl writes to a table whose rows depend on ContactRelation
   * through the foreign key enabled in onOpen.
   */
  @Override
  public ContactNumberDao getContactNumberDao() {
    if (_contactNumberDao != null) {
      return _contactNumberDao;
    } else {
      synchronized(this) {
        if(_contactNumberDao == null) {
          _contactNumberDao = new ContactNumberDao_Impl(this);
        }
        return _contactNumberDao;
      }
    }
  }

  @Override
  public ContactRelationDao getContactRelationDao() {
    if (_contactRelationDao != null) {
      return _contactRelationDao;
    } else {
      synchronized(this) {
        if(_contactRelationDao == null) {
          _contactRelationDao = new ContactRelationDao_Impl(this);
        }
        return _contactRelationDao;
      }
    }
  }

  /**
   * Creates UiConfigDao_XyStatefulDatabase_Impl, the same class registered for UiConfigDao in
   * getRequiredTypeConverters.
   */
  @Override
  public UiConfigDao getUiConfigDao() {
    if (_uiConfigDao != null) {
      return _uiConfigDao;
    } else {
      synchronized(this) {
        if(_uiConfigDao == null) {
          _uiConfigDao = new UiConfigDao_XyStatefulDatabase_Impl(this);
        }
        return _uiConfigDao;
      }
    }
  }

  @Override
  public ExtensionDao getExtensionDao() {
    if (_extensionDao != null) {
      return _extensionDao;
    } else {
      synchronized(this) {
        if(_extensionDao == null) {
          _extensionDao = new ExtensionDao_Impl(this);
        }
        return _extensionDao;
      }
    }
  }

  @Override
  public MyFolderDao getMyFolderDao() {
    if (_myFolderDao != null) {
      return _myFolderDao;
    } else {
      synchronized(this) {
        if(_myFolderDao == null) {
          _myFolderDao = new MyFolderDao_Impl(this);
        }
        return _myFolderDao;
      }
    }
  }

  @Override
  public OperationGuideDao getOperationGuideDao() {
    if (_operationGuideDao != null) {
      return _operationGuideDao;
    } else {
      synchronized(this) {
        if(_operationGuideDao == null) {
          _operationGuideDao = new OperationGuideDao_Impl(this);
        }
        return _operationGuideDao;
      }
    }
  }

  @Override
  public ShareCenterDao getShareCenterDao() {
    if (_shareCenterDao != null) {
      return _shareCenterDao;
    } else {
      synchronized(this) {
        if(_shareCenterDao == null) {
          _shareCenterDao = new ShareCenterDao_Impl(this);
        }
        return _shareCenterDao;
      }
    }
  }

  @Override
  public XYVideoFolderDao getXYVideoFolderDao() {
    if (_xYVideoFolderDao != null) {
      return _xYVideoFolderDao;
    } else {
      synchronized(this) {
        if(_xYVideoFolderDao == null) {
          _xYVideoFolderDao = new XYVideoFolderDao_Impl(this);
        }
        return _xYVideoFolderDao;
      }
    }
  }

  /**
   * Same pattern; the LoginDao_Impl is created once and shared by every caller of this database.
   */
  @Override
  public LoginDao getLoginDao() {
    if (_loginDao != null) {
      return _loginDao;
    } else {
      synchronized(this) {
        if(_loginDao == null) {
          _loginDao = new LoginDao_Impl(this);
        }
        return _loginDao;
      }
    }
  }

  /**
   * Same pattern; the VirtualBgDao_Impl is created once with this database and reused on later
   * calls.
   */
  @Override
  public VirtualBgDao getVirtualBgDao() {
    if (_virtualBgDao != null) {
      return _virtualBgDao;
    } else {
      synchronized(this) {
        if(_virtualBgDao == null) {
          _virtualBgDao = new VirtualBgDao_Impl(this);
        }
        return _virtualBgDao;
      }
    }
  }

  /**
   * Returns the DAO for DbAvailableCMRDao. The getter overrides a declaration in the supertype, so
   * callers must use the name getAbAvailableCMRDao exactly as it stands.
   */
  @Override
  public DbAvailableCMRDao getAbAvailableCMRDao() {
    if (_dbAvailableCMRDao != null) {
      return _dbAvailableCMRDao;
    } else {
      synchronized(this) {
        if(_dbAvailableCMRDao == null) {
          _dbAvailableCMRDao = new DbAvailableCMRDao_Impl(this);
        }
        return _dbAvailableCMRDao;
      }
    }
  }
}
