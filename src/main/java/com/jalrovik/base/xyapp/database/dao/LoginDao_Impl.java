/*
 * Stores one LoginResponse, with its nested UserProfile, UserDevice and Token objects, as a single
 * flat row of the LoginResponse SQLite table, and rebuilds the object from such a row. The
 * constructor creates four statement holders on the shared RoomDatabase: insert-or-replace,
 * delete-by-id, update-by-id, and a statement that empties the table. Each write method runs its
 * holder inside a begin/success/end transaction. The three readers run a SELECT, look up every
 * column by name and build one object from the first row. Writers fill placeholders by position:
 * 1–15 are top-level fields, 16–35 the profile, 36–52 the device and 53–62 the token.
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

import com.jalrovik.base.xyapp.database.entity.LoginResponse;
import com.jalrovik.base.xyapp.database.entity.StringTypeConverter;

import java.util.Collections;
import java.util.List;

/**
 * Implements the LoginDao operations against a single table. Each nested object is flattened into
 * its own block of columns, so the whole login state lives in one row and no joins are needed.
 */
public final class LoginDao_Impl implements LoginDao {
  /**
   * Every statement built in the constructor is bound to this database, and every public method
   * asserts, begins and ends its work on this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes all 62 columns of a LoginResponse with INSERT OR REPLACE. Inserting an object whose key
   * or unique value already exists replaces the stored row instead of throwing a constraint error.
   */
  private final EntityInsertionAdapter<LoginResponse> __insertionAdapterOfLoginResponse;

  /**
   * Removes a row by primary key. Its bind reads only the id, so differences in any other field of
   * the passed object have no effect on what gets deleted.
   */
  private final EntityDeletionOrUpdateAdapter<LoginResponse> __deletionAdapterOfLoginResponse;

  /**
   * Rewrites every column of the row whose id matches. It binds the same 62 values as the insert,
   * in the same order, plus the id once more for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<LoginResponse> __updateAdapterOfLoginResponse;

  /**
   * Reusable statement that deletes all rows. The no-argument deleteLoginResponse acquires it and
   * releases it around each call, so one compiled statement serves repeated calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLoginResponse;

  /**
   * A single converter instance shared by the insert, update and read paths. It turns the token's
   * signType into a TEXT value and back. Because it is built here, getRequiredConverters has
   * nothing to list.
   */
  private final StringTypeConverter __stringTypeConverter = new StringTypeConverter();

  /**
   * Only builds the four holders; no SQL runs here. In each adapter, the column order in the query
   * text must match the order of the bind calls exactly. Moving a column in one place without the
   * other silently writes values into the wrong columns.
   */
  public LoginDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter pairs a fixed SQL text with a bind method that copies one
    // LoginResponse into the statement's 62 placeholders.
    this.__insertionAdapterOfLoginResponse = new EntityInsertionAdapter<LoginResponse>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so an object that was never given an id does not
        // store a literal 0 key. If id is an integer primary key, SQLite then assigns the next
        // rowid. A nonzero id that already exists makes OR REPLACE overwrite that row. Example: id
        // 0 is stored under a fresh key, while id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `LoginResponse` (`id`,`securityKey`,`resolution`,`framerate`,`rxResolution`,`rxFramerate`,`nemoNumber`,`userInEnterprise`,`enterpriseAdmin`,`callUri`,`enterpriseSecurityConfigTimeMillis`,`initPassword`,`enhancePassword`,`loginType`,`account`,`userProfileID`,`displayName`,`cellPhone`,`profilePicture`,`debug`,`type`,`requestTimestamp`,`userId`,`countryCode`,`userCreateTime`,`identityKey`,`hasObserverPermission`,`enterpriseId`,`email`,`validate`,`passwordExpireTime`,`userFlag`,`emailSend`,`tempUser`,`callNum`,`userDeviceID`,`UserDevice_type`,`UserInfoID`,`userDevice_displayName`,`deviceSN`,`UserDevice_securityKey`,`expirationTime`,`presence`,`bindTimestamp`,`avatar`,`firstBindTime`,`autoBound`,`subType`,`UserDevice_enterpriseId`,`firstLoginTime`,`officeDevice`,`UserDevice_nemoNumber`,`access_token`,`token_type`,`refresh_token`,`expires_in`,`scope`,`openid`,`domain`,`signSecret`,`signType`,`updateTokenTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginResponse value) {
        // The raw id goes in position 1. The nullif in the SQL, not this line, turns a 0 into
        // NULL.
        stmt.bindLong(1, value.getId());
        // Every nullable string is bound through a branch like this one, because bindString on
        // Android rejects a null value. NULL has to be bound explicitly instead.
        if (value.getSecurityKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSecurityKey());
        }
        if (value.getResolution() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResolution());
        }
        // framerate is a primitive, so it is always written as a number, even 0. Only string
        // fields can produce NULL in the top-level block.
        stmt.bindLong(4, value.getFramerate());
        if (value.getRxResolution() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRxResolution());
        }
        stmt.bindLong(6, value.getRxFramerate());
        if (value.getNemoNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNemoNumber());
        }
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as INTEGER 1 or 0. The readers turn
        // any nonzero value back into true.
        _tmp = value.isUserInEnterprise() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isEnterpriseAdmin() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getCallUri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCallUri());
        }
        // The millisecond value is bound unchanged as an INTEGER, with no unit conversion on the
        // way in or out.
        stmt.bindLong(11, value.getEnterpriseSecurityConfigTimeMillis());
        final int _tmp_2;
        _tmp_2 = value.isInitPassword() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isEnhancePassword() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        // loginType is written as its int value. The readers call getInt on the same column, so
        // the number round-trips as-is.
        stmt.bindLong(14, value.getLoginType());
        if (value.getAccount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAccount());
        }
        // The embedded profile is read into a local so its getter is called only once. Its 20
        // fields occupy positions 16 to 35, starting with the profile's own id in column
        // userProfileID.
        final LoginResponse.UserProfile _tmpUserProfile = value.getUserProfile();
        // When a profile exists, its primitive fields are always bound as numbers even if never
        // set. Positions 16, 20–22, 25, 27, 30, 31, 33 and 34 are therefore never NULL, and the
        // readers always rebuild a non-null profile for this row.
        if (_tmpUserProfile != null) {
          // Position 16 holds the profile id, which is the column getLoginResponseByUserProfileId
          // filters on.
          stmt.bindLong(16, _tmpUserProfile.getId());
          if (_tmpUserProfile.getDisplayName() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpUserProfile.getDisplayName());
          }
          if (_tmpUserProfile.getCellPhone() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpUserProfile.getCellPhone());
          }
          if (_tmpUserProfile.getProfilePicture() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpUserProfile.getProfilePicture());
          }
          final int _tmp_4;
          _tmp_4 = _tmpUserProfile.isDebug() ? 1 : 0;
          stmt.bindLong(20, _tmp_4);
          stmt.bindLong(21, _tmpUserProfile.getType());
          stmt.bindLong(22, _tmpUserProfile.getRequestTimestamp());
          if (_tmpUserProfile.getUserId() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpUserProfile.getUserId());
          }
          if (_tmpUserProfile.getCountryCode() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpUserProfile.getCountryCode());
          }
          stmt.bindLong(25, _tmpUserProfile.getUserCreateTime());
          if (_tmpUserProfile.getIdentityKey() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpUserProfile.getIdentityKey());
          }
          final int _tmp_5;
          _tmp_5 = _tmpUserProfile.isHasObserverPermission() ? 1 : 0;
          stmt.bindLong(27, _tmp_5);
          if (_tmpUserProfile.getEnterpriseId() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpUserProfile.getEnterpriseId());
          }
          if (_tmpUserProfile.getEmail() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpUserProfile.getEmail());
          }
          final int _tmp_6;
          _tmp_6 = _tmpUserProfile.isValidate() ? 1 : 0;
          stmt.bindLong(30, _tmp_6);
          stmt.bindLong(31, _tmpUserProfile.getPasswordExpireTime());
          if (_tmpUserProfile.getUserFlag() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpUserProfile.getUserFlag());
          }
          final int _tmp_7;
          _tmp_7 = _tmpUserProfile.isEmailSend() ? 1 : 0;
          stmt.bindLong(33, _tmp_7);
          final int _tmp_8;
          _tmp_8 = _tmpUserProfile.isTempUser() ? 1 : 0;
          stmt.bindLong(34, _tmp_8);
          if (_tmpUserProfile.getCallNum() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpUserProfile.getCallNum());
          }
        } else {
          // With no profile, all 20 profile columns are written as NULL. The readers treat the
          // profile as absent only when every one of these columns is NULL. If even one column
          // here were left non-null, a read would produce a profile object instead of null.
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
        }
        // Device fields occupy positions 36 to 52. Position 36 is the device's own id in column
        // userDeviceID, and position 38 is its profile id in column UserInfoID.
        final LoginResponse.UserDevice _tmpUserDevice = value.getUserDevice();
        // A present device always writes its primitives, including id, type, expirationTime,
        // presence, autoBound and officeDevice. At least those columns are non-null, so the device
        // reads back as present.
        if (_tmpUserDevice != null) {
          // Position 36, column userDeviceID, is the value getLoginResponseByUserDeviceId matches
          // against.
          stmt.bindLong(36, _tmpUserDevice.getId());
          stmt.bindLong(37, _tmpUserDevice.getType());
          stmt.bindLong(38, _tmpUserDevice.getUserProfileID());
          if (_tmpUserDevice.getDisplayName() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpUserDevice.getDisplayName());
          }
          if (_tmpUserDevice.getDeviceSN() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpUserDevice.getDeviceSN());
          }
          // The device's securityKey goes to its own column, UserDevice_securityKey, at position
          // 41. This keeps it apart from the top-level securityKey at position 2.
          if (_tmpUserDevice.getSecurityKey() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpUserDevice.getSecurityKey());
          }
          stmt.bindLong(42, _tmpUserDevice.getExpirationTime());
          stmt.bindLong(43, _tmpUserDevice.getPresence());
          stmt.bindLong(44, _tmpUserDevice.getBindTimestamp());
          if (_tmpUserDevice.getAvatar() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpUserDevice.getAvatar());
          }
          stmt.bindLong(46, _tmpUserDevice.getFirstBindTime());
          final int _tmp_9;
          _tmp_9 = _tmpUserDevice.isAutoBound() ? 1 : 0;
          stmt.bindLong(47, _tmp_9);
          stmt.bindLong(48, _tmpUserDevice.getSubType());
          // The device's enterpriseId is written to UserDevice_enterpriseId at position 49. This
          // is separate from the profile's enterpriseId at position 28.
          if (_tmpUserDevice.getEnterpriseId() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpUserDevice.getEnterpriseId());
          }
          stmt.bindLong(50, _tmpUserDevice.getFirstLoginTime());
          final int _tmp_10;
          _tmp_10 = _tmpUserDevice.isOfficeDevice() ? 1 : 0;
          stmt.bindLong(51, _tmp_10);
          // The device's nemoNumber goes to UserDevice_nemoNumber at position 52, distinct from
          // the top-level nemoNumber at position 7.
          if (_tmpUserDevice.getNemoNumber() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpUserDevice.getNemoNumber());
          }
        } else {
          // A missing device writes 17 NULLs across positions 36–52. That is the exact pattern the
          // readers test before they set the device to null.
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
        }
        // Token fields fill positions 53 to 62. expires_in (56), openid (58) and updateTokenTime
        // (62) are primitives and are always numbers when a token exists.
        final LoginResponse.Token _tmpToken = value.getToken();
        if (_tmpToken != null) {
          if (_tmpToken.getAccess_token() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpToken.getAccess_token());
          }
          if (_tmpToken.getToken_type() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _tmpToken.getToken_type());
          }
          if (_tmpToken.getRefresh_token() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _tmpToken.getRefresh_token());
          }
          stmt.bindLong(56, _tmpToken.getExpires_in());
          if (_tmpToken.getScope() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpToken.getScope());
          }
          stmt.bindLong(58, _tmpToken.getOpenid());
          if (_tmpToken.getDomain() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpToken.getDomain());
          }
          if (_tmpToken.getSignSecret() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmpToken.getSignSecret());
          }
          // signType is not stored as a Java string; the shared converter produces its TEXT form.
          // If the converter returns null, position 61 is bound as NULL, and the readers later
          // pass that null back into stringConvertObject.
          final String _tmp_11 = __stringTypeConverter.objectConvertString(_tmpToken.getSignType());
          if (_tmp_11 == null) {
            stmt.bindNull(61);
          } else {
            stmt.bindString(61, _tmp_11);
          }
          stmt.bindLong(62, _tmpToken.getUpdateTokenTime());
        } else {
          // A missing token writes 10 NULLs across positions 53–62, which the readers interpret as
          // no token.
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
        }
      }
    };
    // The deletion adapter binds one value, so the whole entity is reduced to its primary key.
    this.__deletionAdapterOfLoginResponse = new EntityDeletionOrUpdateAdapter<LoginResponse>(__db) {
      @Override
      public String createQuery() {
        // If no row has that id, the statement changes nothing and raises no error.
        return "DELETE FROM `LoginResponse` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginResponse value) {
        // Unlike the insert, no nullif is applied here. An object still holding id 0 targets a row
        // keyed 0 literally.
        stmt.bindLong(1, value.getId());
      }
    };
    // The update adapter reuses the insert's binding layout and adds a 63rd placeholder for the
    // row key.
    this.__updateAdapterOfLoginResponse = new EntityDeletionOrUpdateAdapter<LoginResponse>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement with an exception.
        // updateLoginResponse then never marks its transaction successful, so the change is rolled
        // back. If no row has the id, zero rows change and nothing is inserted: this is not an
        // upsert.
        return "UPDATE OR ABORT `LoginResponse` SET `id` = ?,`securityKey` = ?,`resolution` = ?,`framerate` = ?,`rxResolution` = ?,`rxFramerate` = ?,`nemoNumber` = ?,`userInEnterprise` = ?,`enterpriseAdmin` = ?,`callUri` = ?,`enterpriseSecurityConfigTimeMillis` = ?,`initPassword` = ?,`enhancePassword` = ?,`loginType` = ?,`account` = ?,`userProfileID` = ?,`displayName` = ?,`cellPhone` = ?,`profilePicture` = ?,`debug` = ?,`type` = ?,`requestTimestamp` = ?,`userId` = ?,`countryCode` = ?,`userCreateTime` = ?,`identityKey` = ?,`hasObserverPermission` = ?,`enterpriseId` = ?,`email` = ?,`validate` = ?,`passwordExpireTime` = ?,`userFlag` = ?,`emailSend` = ?,`tempUser` = ?,`callNum` = ?,`userDeviceID` = ?,`UserDevice_type` = ?,`UserInfoID` = ?,`userDevice_displayName` = ?,`deviceSN` = ?,`UserDevice_securityKey` = ?,`expirationTime` = ?,`presence` = ?,`bindTimestamp` = ?,`avatar` = ?,`firstBindTime` = ?,`autoBound` = ?,`subType` = ?,`UserDevice_enterpriseId` = ?,`firstLoginTime` = ?,`officeDevice` = ?,`UserDevice_nemoNumber` = ?,`access_token` = ?,`token_type` = ?,`refresh_token` = ?,`expires_in` = ?,`scope` = ?,`openid` = ?,`domain` = ?,`signSecret` = ?,`signType` = ?,`updateTokenTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginResponse value) {
        stmt.bindLong(1, value.getId());
        if (value.getSecurityKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSecurityKey());
        }
        if (value.getResolution() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResolution());
        }
        stmt.bindLong(4, value.getFramerate());
        if (value.getRxResolution() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRxResolution());
        }
        stmt.bindLong(6, value.getRxFramerate());
        if (value.getNemoNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNemoNumber());
        }
        final int _tmp;
        // Same 1/0 encoding as the insert, so a value written by either path reads back
        // identically.
        _tmp = value.isUserInEnterprise() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isEnterpriseAdmin() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getCallUri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCallUri());
        }
        stmt.bindLong(11, value.getEnterpriseSecurityConfigTimeMillis());
        final int _tmp_2;
        _tmp_2 = value.isInitPassword() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isEnhancePassword() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        stmt.bindLong(14, value.getLoginType());
        if (value.getAccount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAccount());
        }
        // The profile block mirrors the insert: 20 columns at positions 16–35, either filled from
        // the object or all set to NULL.
        final LoginResponse.UserProfile _tmpUserProfile = value.getUserProfile();
        if (_tmpUserProfile != null) {
          stmt.bindLong(16, _tmpUserProfile.getId());
          if (_tmpUserProfile.getDisplayName() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpUserProfile.getDisplayName());
          }
          if (_tmpUserProfile.getCellPhone() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpUserProfile.getCellPhone());
          }
          if (_tmpUserProfile.getProfilePicture() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpUserProfile.getProfilePicture());
          }
          final int _tmp_4;
          _tmp_4 = _tmpUserProfile.isDebug() ? 1 : 0;
          stmt.bindLong(20, _tmp_4);
          stmt.bindLong(21, _tmpUserProfile.getType());
          stmt.bindLong(22, _tmpUserProfile.getRequestTimestamp());
          if (_tmpUserProfile.getUserId() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpUserProfile.getUserId());
          }
          if (_tmpUserProfile.getCountryCode() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpUserProfile.getCountryCode());
          }
          stmt.bindLong(25, _tmpUserProfile.getUserCreateTime());
          if (_tmpUserProfile.getIdentityKey() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpUserProfile.getIdentityKey());
          }
          final int _tmp_5;
          _tmp_5 = _tmpUserProfile.isHasObserverPermission() ? 1 : 0;
          stmt.bindLong(27, _tmp_5);
          if (_tmpUserProfile.getEnterpriseId() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpUserProfile.getEnterpriseId());
          }
          if (_tmpUserProfile.getEmail() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpUserProfile.getEmail());
          }
          final int _tmp_6;
          _tmp_6 = _tmpUserProfile.isValidate() ? 1 : 0;
          stmt.bindLong(30, _tmp_6);
          stmt.bindLong(31, _tmpUserProfile.getPasswordExpireTime());
          if (_tmpUserProfile.getUserFlag() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpUserProfile.getUserFlag());
          }
          final int _tmp_7;
          _tmp_7 = _tmpUserProfile.isEmailSend() ? 1 : 0;
          stmt.bindLong(33, _tmp_7);
          final int _tmp_8;
          _tmp_8 = _tmpUserProfile.isTempUser() ? 1 : 0;
          stmt.bindLong(34, _tmp_8);
          if (_tmpUserProfile.getCallNum() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpUserProfile.getCallNum());
          }
        } else {
          // Clearing all 20 profile columns on update is what makes a later read return a null
          // profile for this row.
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
        }
        // Device block, positions 36–52. It follows the same present/absent rule as the insert.
        final LoginResponse.UserDevice _tmpUserDevice = value.getUserDevice();
        if (_tmpUserDevice != null) {
          stmt.bindLong(36, _tmpUserDevice.getId());
          stmt.bindLong(37, _tmpUserDevice.getType());
          stmt.bindLong(38, _tmpUserDevice.getUserProfileID());
          if (_tmpUserDevice.getDisplayName() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpUserDevice.getDisplayName());
          }
          if (_tmpUserDevice.getDeviceSN() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindString(40, _tmpUserDevice.getDeviceSN());
          }
          if (_tmpUserDevice.getSecurityKey() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpUserDevice.getSecurityKey());
          }
          stmt.bindLong(42, _tmpUserDevice.getExpirationTime());
          stmt.bindLong(43, _tmpUserDevice.getPresence());
          stmt.bindLong(44, _tmpUserDevice.getBindTimestamp());
          if (_tmpUserDevice.getAvatar() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpUserDevice.getAvatar());
          }
          stmt.bindLong(46, _tmpUserDevice.getFirstBindTime());
          final int _tmp_9;
          _tmp_9 = _tmpUserDevice.isAutoBound() ? 1 : 0;
          stmt.bindLong(47, _tmp_9);
          stmt.bindLong(48, _tmpUserDevice.getSubType());
          if (_tmpUserDevice.getEnterpriseId() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpUserDevice.getEnterpriseId());
          }
          stmt.bindLong(50, _tmpUserDevice.getFirstLoginTime());
          final int _tmp_10;
          _tmp_10 = _tmpUserDevice.isOfficeDevice() ? 1 : 0;
          stmt.bindLong(51, _tmp_10);
          if (_tmpUserDevice.getNemoNumber() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpUserDevice.getNemoNumber());
          }
        } else {
          // 17 NULLs for a missing device, matching the all-NULL check in the readers.
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
        }
        // Token block, positions 53–62. signType again goes through the shared converter.
        final LoginResponse.Token _tmpToken = value.getToken();
        if (_tmpToken != null) {
          if (_tmpToken.getAccess_token() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpToken.getAccess_token());
          }
          if (_tmpToken.getToken_type() == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindString(54, _tmpToken.getToken_type());
          }
          if (_tmpToken.getRefresh_token() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _tmpToken.getRefresh_token());
          }
          stmt.bindLong(56, _tmpToken.getExpires_in());
          if (_tmpToken.getScope() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpToken.getScope());
          }
          stmt.bindLong(58, _tmpToken.getOpenid());
          if (_tmpToken.getDomain() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindString(59, _tmpToken.getDomain());
          }
          if (_tmpToken.getSignSecret() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmpToken.getSignSecret());
          }
          // The same converter method as the insert path, so signType is stored in one consistent
          // text form whichever write created the row.
          final String _tmp_11 = __stringTypeConverter.objectConvertString(_tmpToken.getSignType());
          if (_tmp_11 == null) {
            stmt.bindNull(61);
          } else {
            stmt.bindString(61, _tmp_11);
          }
          stmt.bindLong(62, _tmpToken.getUpdateTokenTime());
        } else {
          // 10 NULLs for a missing token, so the stored row reads back with a null token.
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
        }
        // Position 63 fills WHERE id = ? using the same getId as position 1, so an update never
        // moves a row to a new key. Example: an object with id 7 rewrites the row with id 7 and
        // sets its id to 7 again.
        stmt.bindLong(63, value.getId());
      }
    };
    // A shared statement built for the table-wide delete. Its acquire/release pairing lets
    // repeated calls reuse one compiled statement.
    this.__preparedStmtOfDeleteLoginResponse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every stored LoginResponse is removed regardless of
        // profile, device or token.
        final String _query = "DELETE FROM LoginResponse";
        return _query;
      }
    };
  }

  @Override
  public void insertLoginResponse(final LoginResponse loginResponse) {
    // Room throws here if this blocking method is called from inside a coroutine-based
    // transaction. Each public method starts with this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its statement, calls bind with this object and executes it. The row
      // id it produces is discarded because the method returns void.
      __insertionAdapterOfLoginResponse.insert(loginResponse);
      // Marking success before endTransaction is what commits the write. Without this call,
      // endTransaction would roll the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLoginResponse(final LoginResponse loginResponse) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the id and runs DELETE ... WHERE id = ?, inside the transaction opened
      // above.
      __deletionAdapterOfLoginResponse.handle(loginResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLoginResponse(final LoginResponse loginResponse) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If a constraint is violated, the exception leaves this block before
      // setTransactionSuccessful, and the finally clause rolls back.
      __updateAdapterOfLoginResponse.handle(loginResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLoginResponse() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and must be released in the finally
    // block. Otherwise the shared instance stays marked in use, and later calls compile fresh
    // statements instead of reusing it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLoginResponse.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is ignored. On an empty table it simply removes
      // 0 rows without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in the finally block, so the statement is returned to
      // the holder even when the delete throws.
      __preparedStmtOfDeleteLoginResponse.release(_stmt);
    }
  }

  @Override
  public LoginResponse getLoginResponse() {
    final String _sql = "SELECT *FROM LoginResponse";
    // A pooled query object with zero arguments. It is released in the finally block so the pool
    // gets it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the same database without copying the cursor and without a cancellation
    // signal. The cursor must be closed, which the finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by column name, so the order of columns in SELECT * does not
      // matter. A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSecurityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "securityKey");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfFramerate = CursorUtil.getColumnIndexOrThrow(_cursor, "framerate");
      final int _cursorIndexOfRxResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "rxResolution");
      final int _cursorIndexOfRxFramerate = CursorUtil.getColumnIndexOrThrow(_cursor, "rxFramerate");
      final int _cursorIndexOfNemoNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "nemoNumber");
      final int _cursorIndexOfUserInEnterprise = CursorUtil.getColumnIndexOrThrow(_cursor, "userInEnterprise");
      final int _cursorIndexOfEnterpriseAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseAdmin");
      final int _cursorIndexOfCallUri = CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
      final int _cursorIndexOfEnterpriseSecurityConfigTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseSecurityConfigTimeMillis");
      final int _cursorIndexOfInitPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "initPassword");
      final int _cursorIndexOfEnhancePassword = CursorUtil.getColumnIndexOrThrow(_cursor, "enhancePassword");
      final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "loginType");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      // The profile's id comes from column userProfileID. This is the same column
      // getLoginResponseByUserProfileId filters on.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileID");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicture");
      final int _cursorIndexOfIsDebug = CursorUtil.getColumnIndexOrThrow(_cursor, "debug");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRequestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTimestamp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfUserCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "userCreateTime");
      final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
      final int _cursorIndexOfHasObserverPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasObserverPermission");
      final int _cursorIndexOfEnterpriseId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseId");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfValidate = CursorUtil.getColumnIndexOrThrow(_cursor, "validate");
      final int _cursorIndexOfPasswordExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "passwordExpireTime");
      final int _cursorIndexOfUserFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "userFlag");
      final int _cursorIndexOfEmailSend = CursorUtil.getColumnIndexOrThrow(_cursor, "emailSend");
      final int _cursorIndexOfTempUser = CursorUtil.getColumnIndexOrThrow(_cursor, "tempUser");
      final int _cursorIndexOfCallNum = CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
      // The device's own id comes from column userDeviceID. It is distinct from UserInfoID, which
      // holds the device's profile id.
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "userDeviceID");
      final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "UserDevice_type");
      // UserDevice.userProfileID is read from column UserInfoID, not from userProfileID. Swapping
      // these two indices would mix the device's link with the profile's own id.
      final int _cursorIndexOfUserProfileID = CursorUtil.getColumnIndexOrThrow(_cursor, "UserInfoID");
      final int _cursorIndexOfDisplayName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userDevice_displayName");
      final int _cursorIndexOfDeviceSN = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSN");
      final int _cursorIndexOfSecurityKey_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "UserDevice_securityKey");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
      final int _cursorIndexOfBindTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTimestamp");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfFirstBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstBindTime");
      final int _cursorIndexOfAutoBound = CursorUtil.getColumnIndexOrThrow(_cursor, "autoBound");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfEnterpriseId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "UserDevice_enterpriseId");
      final int _cursorIndexOfFirstLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstLoginTime");
      final int _cursorIndexOfOfficeDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "officeDevice");
      final int _cursorIndexOfNemoNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "UserDevice_nemoNumber");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
      final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "token_type");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
      final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_in");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final int _cursorIndexOfOpenid = CursorUtil.getColumnIndexOrThrow(_cursor, "openid");
      final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
      final int _cursorIndexOfSignSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "signSecret");
      final int _cursorIndexOfSignType = CursorUtil.getColumnIndexOrThrow(_cursor, "signType");
      final int _cursorIndexOfUpdateTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTokenTime");
      final LoginResponse _result;
      // moveToFirst returns false on an empty result, which leads to a null return. When it
      // returns true, only this first row is turned into an object.
      if (_cursor.moveToFirst()) {
        final LoginResponse.UserProfile _tmpUserProfile;
        // A profile is created unless all 20 of its columns are NULL. Example: a row written with
        // a null profile has positions 16–35 all NULL, so the test fails and the profile stays
        // null. A row where only cellPhone is set still yields a profile object.
        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfCellPhone) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfIsDebug) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfRequestTimestamp) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfCountryCode) && _cursor.isNull(_cursorIndexOfUserCreateTime) && _cursor.isNull(_cursorIndexOfIdentityKey) && _cursor.isNull(_cursorIndexOfHasObserverPermission) && _cursor.isNull(_cursorIndexOfEnterpriseId) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfValidate) && _cursor.isNull(_cursorIndexOfPasswordExpireTime) && _cursor.isNull(_cursorIndexOfUserFlag) && _cursor.isNull(_cursorIndexOfEmailSend) && _cursor.isNull(_cursorIndexOfTempUser) && _cursor.isNull(_cursorIndexOfCallNum))) {
          _tmpUserProfile = new LoginResponse.UserProfile();
          // Numeric columns are read without an isNull check; only the string fields keep null.
          // The numeric getters are called even when that column is NULL.
          _tmpUserProfile.setId(_cursor.getLong(_cursorIndexOfId_1));
          _tmpUserProfile.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
          _tmpUserProfile.setCellPhone(_cursor.isNull(_cursorIndexOfCellPhone) ? null : _cursor.getString(_cursorIndexOfCellPhone));
          _tmpUserProfile.setProfilePicture(_cursor.isNull(_cursorIndexOfProfilePicture) ? null : _cursor.getString(_cursorIndexOfProfilePicture));
          final boolean _tmp;
          // Any nonzero stored integer becomes true and 0 becomes false. Example: stored 1 gives
          // true.
          _tmp = _cursor.getInt(_cursorIndexOfIsDebug) != 0;
          _tmpUserProfile.setDebug(_tmp);
          _tmpUserProfile.setType(_cursor.getInt(_cursorIndexOfType));
          _tmpUserProfile.setRequestTimestamp(_cursor.getLong(_cursorIndexOfRequestTimestamp));
          _tmpUserProfile.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
          _tmpUserProfile.setCountryCode(_cursor.isNull(_cursorIndexOfCountryCode) ? null : _cursor.getString(_cursorIndexOfCountryCode));
          _tmpUserProfile.setUserCreateTime(_cursor.getLong(_cursorIndexOfUserCreateTime));
          _tmpUserProfile.setIdentityKey(_cursor.isNull(_cursorIndexOfIdentityKey) ? null : _cursor.getString(_cursorIndexOfIdentityKey));
          final boolean _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasObserverPermission) != 0;
          _tmpUserProfile.setHasObserverPermission(_tmp_1);
          _tmpUserProfile.setEnterpriseId(_cursor.isNull(_cursorIndexOfEnterpriseId) ? null : _cursor.getString(_cursorIndexOfEnterpriseId));
          _tmpUserProfile.setEmail(_cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail));
          final boolean _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfValidate) != 0;
          _tmpUserProfile.setValidate(_tmp_2);
          _tmpUserProfile.setPasswordExpireTime(_cursor.getLong(_cursorIndexOfPasswordExpireTime));
          _tmpUserProfile.setUserFlag(_cursor.isNull(_cursorIndexOfUserFlag) ? null : _cursor.getString(_cursorIndexOfUserFlag));
          final boolean _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfEmailSend) != 0;
          _tmpUserProfile.setEmailSend(_tmp_3);
          final boolean _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfTempUser) != 0;
          _tmpUserProfile.setTempUser(_tmp_4);
          _tmpUserProfile.setCallNum(_cursor.isNull(_cursorIndexOfCallNum) ? null : _cursor.getString(_cursorIndexOfCallNum));
        } else {
          _tmpUserProfile = null;
        }
        final LoginResponse.UserDevice _tmpUserDevice;
        // The same all-NULL rule applies to the 17 device columns, from userDeviceID through
        // UserDevice_nemoNumber.
        if (!(_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfUserProfileID) && _cursor.isNull(_cursorIndexOfDisplayName_1) && _cursor.isNull(_cursorIndexOfDeviceSN) && _cursor.isNull(_cursorIndexOfSecurityKey_1) && _cursor.isNull(_cursorIndexOfExpirationTime) && _cursor.isNull(_cursorIndexOfPresence) && _cursor.isNull(_cursorIndexOfBindTimestamp) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfFirstBindTime) && _cursor.isNull(_cursorIndexOfAutoBound) && _cursor.isNull(_cursorIndexOfSubType) && _cursor.isNull(_cursorIndexOfEnterpriseId_1) && _cursor.isNull(_cursorIndexOfFirstLoginTime) && _cursor.isNull(_cursorIndexOfOfficeDevice) && _cursor.isNull(_cursorIndexOfNemoNumber_1))) {
          _tmpUserDevice = new LoginResponse.UserDevice();
          _tmpUserDevice.setId(_cursor.getLong(_cursorIndexOfId_2));
          _tmpUserDevice.setType(_cursor.getInt(_cursorIndexOfType_1));
          _tmpUserDevice.setUserProfileID(_cursor.getLong(_cursorIndexOfUserProfileID));
          _tmpUserDevice.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName_1) ? null : _cursor.getString(_cursorIndexOfDisplayName_1));
          _tmpUserDevice.setDeviceSN(_cursor.isNull(_cursorIndexOfDeviceSN) ? null : _cursor.getString(_cursorIndexOfDeviceSN));
          _tmpUserDevice.setSecurityKey(_cursor.isNull(_cursorIndexOfSecurityKey_1) ? null : _cursor.getString(_cursorIndexOfSecurityKey_1));
          _tmpUserDevice.setExpirationTime(_cursor.getLong(_cursorIndexOfExpirationTime));
          _tmpUserDevice.setPresence(_cursor.getInt(_cursorIndexOfPresence));
          _tmpUserDevice.setBindTimestamp(_cursor.getLong(_cursorIndexOfBindTimestamp));
          _tmpUserDevice.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
          _tmpUserDevice.setFirstBindTime(_cursor.getLong(_cursorIndexOfFirstBindTime));
          final boolean _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAutoBound) != 0;
          _tmpUserDevice.setAutoBound(_tmp_5);
          _tmpUserDevice.setSubType(_cursor.getInt(_cursorIndexOfSubType));
          _tmpUserDevice.setEnterpriseId(_cursor.isNull(_cursorIndexOfEnterpriseId_1) ? null : _cursor.getString(_cursorIndexOfEnterpriseId_1));
          _tmpUserDevice.setFirstLoginTime(_cursor.getLong(_cursorIndexOfFirstLoginTime));
          final boolean _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfOfficeDevice) != 0;
          _tmpUserDevice.setOfficeDevice(_tmp_6);
          _tmpUserDevice.setNemoNumber(_cursor.isNull(_cursorIndexOfNemoNumber_1) ? null : _cursor.getString(_cursorIndexOfNemoNumber_1));
        } else {
          _tmpUserDevice = null;
        }
        final LoginResponse.Token _tmpToken;
        // A token is built unless all 10 token columns are NULL. A stored token always has numbers
        // in expires_in, openid and updateTokenTime, so this test passes for any row whose token
        // was present when written.
        if (!(_cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfTokenType) && _cursor.isNull(_cursorIndexOfRefreshToken) && _cursor.isNull(_cursorIndexOfExpiresIn) && _cursor.isNull(_cursorIndexOfScope) && _cursor.isNull(_cursorIndexOfOpenid) && _cursor.isNull(_cursorIndexOfDomain) && _cursor.isNull(_cursorIndexOfSignSecret) && _cursor.isNull(_cursorIndexOfSignType) && _cursor.isNull(_cursorIndexOfUpdateTokenTime))) {
          _tmpToken = new LoginResponse.Token();
          _tmpToken.setAccess_token(_cursor.isNull(_cursorIndexOfAccessToken) ? null : _cursor.getString(_cursorIndexOfAccessToken));
          _tmpToken.setToken_type(_cursor.isNull(_cursorIndexOfTokenType) ? null : _cursor.getString(_cursorIndexOfTokenType));
          _tmpToken.setRefresh_token(_cursor.isNull(_cursorIndexOfRefreshToken) ? null : _cursor.getString(_cursorIndexOfRefreshToken));
          _tmpToken.setExpires_in(_cursor.getLong(_cursorIndexOfExpiresIn));
          _tmpToken.setScope(_cursor.isNull(_cursorIndexOfScope) ? null : _cursor.getString(_cursorIndexOfScope));
          _tmpToken.setOpenid(_cursor.getLong(_cursorIndexOfOpenid));
          _tmpToken.setDomain(_cursor.isNull(_cursorIndexOfDomain) ? null : _cursor.getString(_cursorIndexOfDomain));
          _tmpToken.setSignSecret(_cursor.isNull(_cursorIndexOfSignSecret) ? null : _cursor.getString(_cursorIndexOfSignSecret));
          final String _tmp_7;
          // signType is null-checked as text first, and that possibly null string is then handed
          // to the converter.
          _tmp_7 = _cursor.isNull(_cursorIndexOfSignType) ? null : _cursor.getString(_cursorIndexOfSignType);
          // stringConvertObject reverses the objectConvertString call used on write, turning the
          // TEXT value back into signType's own type.
          _tmpToken.setSignType(__stringTypeConverter.stringConvertObject(_tmp_7));
          _tmpToken.setUpdateTokenTime(_cursor.getLong(_cursorIndexOfUpdateTokenTime));
        } else {
          _tmpToken = null;
        }
        // The top-level fields are always read, so a found row always yields a LoginResponse even
        // when all three nested objects are null.
        _result = new LoginResponse();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setSecurityKey(_cursor.isNull(_cursorIndexOfSecurityKey) ? null : _cursor.getString(_cursorIndexOfSecurityKey));
        _result.setResolution(_cursor.isNull(_cursorIndexOfResolution) ? null : _cursor.getString(_cursorIndexOfResolution));
        _result.setFramerate(_cursor.getInt(_cursorIndexOfFramerate));
        _result.setRxResolution(_cursor.isNull(_cursorIndexOfRxResolution) ? null : _cursor.getString(_cursorIndexOfRxResolution));
        _result.setRxFramerate(_cursor.getInt(_cursorIndexOfRxFramerate));
        _result.setNemoNumber(_cursor.isNull(_cursorIndexOfNemoNumber) ? null : _cursor.getString(_cursorIndexOfNemoNumber));
        final boolean _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUserInEnterprise) != 0;
        _result.setUserInEnterprise(_tmp_8);
        final boolean _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfEnterpriseAdmin) != 0;
        _result.setEnterpriseAdmin(_tmp_9);
        _result.setCallUri(_cursor.isNull(_cursorIndexOfCallUri) ? null : _cursor.getString(_cursorIndexOfCallUri));
        _result.setEnterpriseSecurityConfigTimeMillis(_cursor.getLong(_cursorIndexOfEnterpriseSecurityConfigTimeMillis));
        final boolean _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfInitPassword) != 0;
        _result.setInitPassword(_tmp_10);
        final boolean _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfEnhancePassword) != 0;
        _result.setEnhancePassword(_tmp_11);
        _result.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
        _result.setAccount(_cursor.isNull(_cursorIndexOfAccount) ? null : _cursor.getString(_cursorIndexOfAccount));
        // Attaches the nested objects built above. Each one may be null when its column block was
        // entirely NULL.
        _result.setUserProfile(_tmpUserProfile);
        _result.setUserDevice(_tmpUserDevice);
        _result.setToken(_tmpToken);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on both the return and the
      // exception path, so neither outlives the call.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LoginResponse getLoginResponseByUserProfileId(final long userProfileId) {
    final String _sql = "SELECT *FROM LoginResponse WHERE userProfileID= ?";
    // One placeholder, so the pooled query is acquired with an argument count of 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Index 1 is the single ? in the SQL. It must be bound before the query runs, because the
    // query reads the bound arguments when it executes.
    _statement.bindLong(_argIndex, userProfileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup by name, identical to getLoginResponse. A mismatch between the table and
      // these names throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSecurityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "securityKey");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfFramerate = CursorUtil.getColumnIndexOrThrow(_cursor, "framerate");
      final int _cursorIndexOfRxResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "rxResolution");
      final int _cursorIndexOfRxFramerate = CursorUtil.getColumnIndexOrThrow(_cursor, "rxFramerate");
      final int _cursorIndexOfNemoNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "nemoNumber");
      final int _cursorIndexOfUserInEnterprise = CursorUtil.getColumnIndexOrThrow(_cursor, "userInEnterprise");
      final int _cursorIndexOfEnterpriseAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseAdmin");
      final int _cursorIndexOfCallUri = CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
      final int _cursorIndexOfEnterpriseSecurityConfigTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseSecurityConfigTimeMillis");
      final int _cursorIndexOfInitPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "initPassword");
      final int _cursorIndexOfEnhancePassword = CursorUtil.getColumnIndexOrThrow(_cursor, "enhancePassword");
      final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "loginType");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileID");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicture");
      final int _cursorIndexOfIsDebug = CursorUtil.getColumnIndexOrThrow(_cursor, "debug");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRequestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTimestamp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfUserCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "userCreateTime");
      final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
      final int _cursorIndexOfHasObserverPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasObserverPermission");
      final int _cursorIndexOfEnterpriseId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseId");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfValidate = CursorUtil.getColumnIndexOrThrow(_cursor, "validate");
      final int _cursorIndexOfPasswordExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "passwordExpireTime");
      final int _cursorIndexOfUserFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "userFlag");
      final int _cursorIndexOfEmailSend = CursorUtil.getColumnIndexOrThrow(_cursor, "emailSend");
      final int _cursorIndexOfTempUser = CursorUtil.getColumnIndexOrThrow(_cursor, "tempUser");
      final int _cursorIndexOfCallNum = CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "userDeviceID");
      final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "UserDevice_type");
      final int _cursorIndexOfUserProfileID = CursorUtil.getColumnIndexOrThrow(_cursor, "UserInfoID");
      final int _cursorIndexOfDisplayName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userDevice_displayName");
      final int _cursorIndexOfDeviceSN = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSN");
      final int _cursorIndexOfSecurityKey_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "UserDevice_securityKey");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
      final int _cursorIndexOfBindTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTimestamp");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfFirstBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstBindTime");
      final int _cursorIndexOfAutoBound = CursorUtil.getColumnIndexOrThrow(_cursor, "autoBound");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfEnterpriseId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "UserDevice_enterpriseId");
      final int _cursorIndexOfFirstLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstLoginTime");
      final int _cursorIndexOfOfficeDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "officeDevice");
      final int _cursorIndexOfNemoNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "UserDevice_nemoNumber");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
      final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "token_type");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
      final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_in");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final int _cursorIndexOfOpenid = CursorUtil.getColumnIndexOrThrow(_cursor, "openid");
      final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
      final int _cursorIndexOfSignSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "signSecret");
      final int _cursorIndexOfSignType = CursorUtil.getColumnIndexOrThrow(_cursor, "signType");
      final int _cursorIndexOfUpdateTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTokenTime");
      final LoginResponse _result;
      // Empty result means no stored login has this profile id, and the method returns null.
      if (_cursor.moveToFirst()) {
        final LoginResponse.UserProfile _tmpUserProfile;
        // The profile is normally present here, because a matching row has a non-NULL
        // userProfileID. That alone makes this all-NULL test fail.
        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfCellPhone) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfIsDebug) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfRequestTimestamp) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfCountryCode) && _cursor.isNull(_cursorIndexOfUserCreateTime) && _cursor.isNull(_cursorIndexOfIdentityKey) && _cursor.isNull(_cursorIndexOfHasObserverPermission) && _cursor.isNull(_cursorIndexOfEnterpriseId) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfValidate) && _cursor.isNull(_cursorIndexOfPasswordExpireTime) && _cursor.isNull(_cursorIndexOfUserFlag) && _cursor.isNull(_cursorIndexOfEmailSend) && _cursor.isNull(_cursorIndexOfTempUser) && _cursor.isNull(_cursorIndexOfCallNum))) {
          _tmpUserProfile = new LoginResponse.UserProfile();
          _tmpUserProfile.setId(_cursor.getLong(_cursorIndexOfId_1));
          _tmpUserProfile.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
          _tmpUserProfile.setCellPhone(_cursor.isNull(_cursorIndexOfCellPhone) ? null : _cursor.getString(_cursorIndexOfCellPhone));
          _tmpUserProfile.setProfilePicture(_cursor.isNull(_cursorIndexOfProfilePicture) ? null : _cursor.getString(_cursorIndexOfProfilePicture));
          final boolean _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsDebug) != 0;
          _tmpUserProfile.setDebug(_tmp);
          _tmpUserProfile.setType(_cursor.getInt(_cursorIndexOfType));
          _tmpUserProfile.setRequestTimestamp(_cursor.getLong(_cursorIndexOfRequestTimestamp));
          _tmpUserProfile.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
          _tmpUserProfile.setCountryCode(_cursor.isNull(_cursorIndexOfCountryCode) ? null : _cursor.getString(_cursorIndexOfCountryCode));
          _tmpUserProfile.setUserCreateTime(_cursor.getLong(_cursorIndexOfUserCreateTime));
          _tmpUserProfile.setIdentityKey(_cursor.isNull(_cursorIndexOfIdentityKey) ? null : _cursor.getString(_cursorIndexOfIdentityKey));
          final boolean _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasObserverPermission) != 0;
          _tmpUserProfile.setHasObserverPermission(_tmp_1);
          _tmpUserProfile.setEnterpriseId(_cursor.isNull(_cursorIndexOfEnterpriseId) ? null : _cursor.getString(_cursorIndexOfEnterpriseId));
          _tmpUserProfile.setEmail(_cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail));
          final boolean _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfValidate) != 0;
          _tmpUserProfile.setValidate(_tmp_2);
          _tmpUserProfile.setPasswordExpireTime(_cursor.getLong(_cursorIndexOfPasswordExpireTime));
          _tmpUserProfile.setUserFlag(_cursor.isNull(_cursorIndexOfUserFlag) ? null : _cursor.getString(_cursorIndexOfUserFlag));
          final boolean _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfEmailSend) != 0;
          _tmpUserProfile.setEmailSend(_tmp_3);
          final boolean _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfTempUser) != 0;
          _tmpUserProfile.setTempUser(_tmp_4);
          _tmpUserProfile.setCallNum(_cursor.isNull(_cursorIndexOfCallNum) ? null : _cursor.getString(_cursorIndexOfCallNum));
        } else {
          _tmpUserProfile = null;
        }
        final LoginResponse.UserDevice _tmpUserDevice;
        // Device presence is decided independently of the profile, using its own 17-column
        // all-NULL test.
        if (!(_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfUserProfileID) && _cursor.isNull(_cursorIndexOfDisplayName_1) && _cursor.isNull(_cursorIndexOfDeviceSN) && _cursor.isNull(_cursorIndexOfSecurityKey_1) && _cursor.isNull(_cursorIndexOfExpirationTime) && _cursor.isNull(_cursorIndexOfPresence) && _cursor.isNull(_cursorIndexOfBindTimestamp) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfFirstBindTime) && _cursor.isNull(_cursorIndexOfAutoBound) && _cursor.isNull(_cursorIndexOfSubType) && _cursor.isNull(_cursorIndexOfEnterpriseId_1) && _cursor.isNull(_cursorIndexOfFirstLoginTime) && _cursor.isNull(_cursorIndexOfOfficeDevice) && _cursor.isNull(_cursorIndexOfNemoNumber_1))) {
          _tmpUserDevice = new LoginResponse.UserDevice();
          _tmpUserDevice.setId(_cursor.getLong(_cursorIndexOfId_2));
          _tmpUserDevice.setType(_cursor.getInt(_cursorIndexOfType_1));
          _tmpUserDevice.setUserProfileID(_cursor.getLong(_cursorIndexOfUserProfileID));
          _tmpUserDevice.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName_1) ? null : _cursor.getString(_cursorIndexOfDisplayName_1));
          _tmpUserDevice.setDeviceSN(_cursor.isNull(_cursorIndexOfDeviceSN) ? null : _cursor.getString(_cursorIndexOfDeviceSN));
          _tmpUserDevice.setSecurityKey(_cursor.isNull(_cursorIndexOfSecurityKey_1) ? null : _cursor.getString(_cursorIndexOfSecurityKey_1));
          _tmpUserDevice.setExpirationTime(_cursor.getLong(_cursorIndexOfExpirationTime));
          _tmpUserDevice.setPresence(_cursor.getInt(_cursorIndexOfPresence));
          _tmpUserDevice.setBindTimestamp(_cursor.getLong(_cursorIndexOfBindTimestamp));
          _tmpUserDevice.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
          _tmpUserDevice.setFirstBindTime(_cursor.getLong(_cursorIndexOfFirstBindTime));
          final boolean _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAutoBound) != 0;
          _tmpUserDevice.setAutoBound(_tmp_5);
          _tmpUserDevice.setSubType(_cursor.getInt(_cursorIndexOfSubType));
          _tmpUserDevice.setEnterpriseId(_cursor.isNull(_cursorIndexOfEnterpriseId_1) ? null : _cursor.getString(_cursorIndexOfEnterpriseId_1));
          _tmpUserDevice.setFirstLoginTime(_cursor.getLong(_cursorIndexOfFirstLoginTime));
          final boolean _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfOfficeDevice) != 0;
          _tmpUserDevice.setOfficeDevice(_tmp_6);
          _tmpUserDevice.setNemoNumber(_cursor.isNull(_cursorIndexOfNemoNumber_1) ? null : _cursor.getString(_cursorIndexOfNemoNumber_1));
        } else {
          _tmpUserDevice = null;
        }
        final LoginResponse.Token _tmpToken;
        // Token presence uses the same 10-column test as the other readers.
        if (!(_cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfTokenType) && _cursor.isNull(_cursorIndexOfRefreshToken) && _cursor.isNull(_cursorIndexOfExpiresIn) && _cursor.isNull(_cursorIndexOfScope) && _cursor.isNull(_cursorIndexOfOpenid) && _cursor.isNull(_cursorIndexOfDomain) && _cursor.isNull(_cursorIndexOfSignSecret) && _cursor.isNull(_cursorIndexOfSignType) && _cursor.isNull(_cursorIndexOfUpdateTokenTime))) {
          _tmpToken = new LoginResponse.Token();
          _tmpToken.setAccess_token(_cursor.isNull(_cursorIndexOfAccessToken) ? null : _cursor.getString(_cursorIndexOfAccessToken));
          _tmpToken.setToken_type(_cursor.isNull(_cursorIndexOfTokenType) ? null : _cursor.getString(_cursorIndexOfTokenType));
          _tmpToken.setRefresh_token(_cursor.isNull(_cursorIndexOfRefreshToken) ? null : _cursor.getString(_cursorIndexOfRefreshToken));
          _tmpToken.setExpires_in(_cursor.getLong(_cursorIndexOfExpiresIn));
          _tmpToken.setScope(_cursor.isNull(_cursorIndexOfScope) ? null : _cursor.getString(_cursorIndexOfScope));
          _tmpToken.setOpenid(_cursor.getLong(_cursorIndexOfOpenid));
          _tmpToken.setDomain(_cursor.isNull(_cursorIndexOfDomain) ? null : _cursor.getString(_cursorIndexOfDomain));
          _tmpToken.setSignSecret(_cursor.isNull(_cursorIndexOfSignSecret) ? null : _cursor.getString(_cursorIndexOfSignSecret));
          final String _tmp_7;
          _tmp_7 = _cursor.isNull(_cursorIndexOfSignType) ? null : _cursor.getString(_cursorIndexOfSignType);
          // signType goes back through the shared converter exactly as in getLoginResponse.
          _tmpToken.setSignType(__stringTypeConverter.stringConvertObject(_tmp_7));
          _tmpToken.setUpdateTokenTime(_cursor.getLong(_cursorIndexOfUpdateTokenTime));
        } else {
          _tmpToken = null;
        }
        // Top-level fields are copied from the matched row, and the nested objects decided above
        // are attached.
        _result = new LoginResponse();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setSecurityKey(_cursor.isNull(_cursorIndexOfSecurityKey) ? null : _cursor.getString(_cursorIndexOfSecurityKey));
        _result.setResolution(_cursor.isNull(_cursorIndexOfResolution) ? null : _cursor.getString(_cursorIndexOfResolution));
        _result.setFramerate(_cursor.getInt(_cursorIndexOfFramerate));
        _result.setRxResolution(_cursor.isNull(_cursorIndexOfRxResolution) ? null : _cursor.getString(_cursorIndexOfRxResolution));
        _result.setRxFramerate(_cursor.getInt(_cursorIndexOfRxFramerate));
        _result.setNemoNumber(_cursor.isNull(_cursorIndexOfNemoNumber) ? null : _cursor.getString(_cursorIndexOfNemoNumber));
        final boolean _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUserInEnterprise) != 0;
        _result.setUserInEnterprise(_tmp_8);
        final boolean _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfEnterpriseAdmin) != 0;
        _result.setEnterpriseAdmin(_tmp_9);
        _result.setCallUri(_cursor.isNull(_cursorIndexOfCallUri) ? null : _cursor.getString(_cursorIndexOfCallUri));
        _result.setEnterpriseSecurityConfigTimeMillis(_cursor.getLong(_cursorIndexOfEnterpriseSecurityConfigTimeMillis));
        final boolean _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfInitPassword) != 0;
        _result.setInitPassword(_tmp_10);
        final boolean _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfEnhancePassword) != 0;
        _result.setEnhancePassword(_tmp_11);
        _result.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
        _result.setAccount(_cursor.isNull(_cursorIndexOfAccount) ? null : _cursor.getString(_cursorIndexOfAccount));
        _result.setUserProfile(_tmpUserProfile);
        _result.setUserDevice(_tmpUserDevice);
        _result.setToken(_tmpToken);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LoginResponse getLoginResponseByUserDeviceId(final long deviceId) {
    final String _sql = "SELECT *FROM LoginResponse WHERE userDeviceID= ?";
    // A single-argument pooled query, released in the finally block like the other readers.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The device id is bound to the only placeholder before the cursor is opened.
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Index lookup is repeated per call rather than shared, so each reader fails independently
      // if a column is missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSecurityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "securityKey");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfFramerate = CursorUtil.getColumnIndexOrThrow(_cursor, "framerate");
      final int _cursorIndexOfRxResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "rxResolution");
      final int _cursorIndexOfRxFramerate = CursorUtil.getColumnIndexOrThrow(_cursor, "rxFramerate");
      final int _cursorIndexOfNemoNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "nemoNumber");
      final int _cursorIndexOfUserInEnterprise = CursorUtil.getColumnIndexOrThrow(_cursor, "userInEnterprise");
      final int _cursorIndexOfEnterpriseAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseAdmin");
      final int _cursorIndexOfCallUri = CursorUtil.getColumnIndexOrThrow(_cursor, "callUri");
      final int _cursorIndexOfEnterpriseSecurityConfigTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseSecurityConfigTimeMillis");
      final int _cursorIndexOfInitPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "initPassword");
      final int _cursorIndexOfEnhancePassword = CursorUtil.getColumnIndexOrThrow(_cursor, "enhancePassword");
      final int _cursorIndexOfLoginType = CursorUtil.getColumnIndexOrThrow(_cursor, "loginType");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileID");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicture");
      final int _cursorIndexOfIsDebug = CursorUtil.getColumnIndexOrThrow(_cursor, "debug");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRequestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "requestTimestamp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfUserCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "userCreateTime");
      final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
      final int _cursorIndexOfHasObserverPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasObserverPermission");
      final int _cursorIndexOfEnterpriseId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseId");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfValidate = CursorUtil.getColumnIndexOrThrow(_cursor, "validate");
      final int _cursorIndexOfPasswordExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "passwordExpireTime");
      final int _cursorIndexOfUserFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "userFlag");
      final int _cursorIndexOfEmailSend = CursorUtil.getColumnIndexOrThrow(_cursor, "emailSend");
      final int _cursorIndexOfTempUser = CursorUtil.getColumnIndexOrThrow(_cursor, "tempUser");
      final int _cursorIndexOfCallNum = CursorUtil.getColumnIndexOrThrow(_cursor, "callNum");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "userDeviceID");
      final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "UserDevice_type");
      final int _cursorIndexOfUserProfileID = CursorUtil.getColumnIndexOrThrow(_cursor, "UserInfoID");
      final int _cursorIndexOfDisplayName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userDevice_displayName");
      final int _cursorIndexOfDeviceSN = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSN");
      final int _cursorIndexOfSecurityKey_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "UserDevice_securityKey");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _cursorIndexOfPresence = CursorUtil.getColumnIndexOrThrow(_cursor, "presence");
      final int _cursorIndexOfBindTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTimestamp");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfFirstBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstBindTime");
      final int _cursorIndexOfAutoBound = CursorUtil.getColumnIndexOrThrow(_cursor, "autoBound");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfEnterpriseId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "UserDevice_enterpriseId");
      final int _cursorIndexOfFirstLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstLoginTime");
      final int _cursorIndexOfOfficeDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "officeDevice");
      final int _cursorIndexOfNemoNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "UserDevice_nemoNumber");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
      final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "token_type");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
      final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_in");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final int _cursorIndexOfOpenid = CursorUtil.getColumnIndexOrThrow(_cursor, "openid");
      final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
      final int _cursorIndexOfSignSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "signSecret");
      final int _cursorIndexOfSignType = CursorUtil.getColumnIndexOrThrow(_cursor, "signType");
      final int _cursorIndexOfUpdateTokenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTokenTime");
      final LoginResponse _result;
      // An empty cursor means no stored login has this device id, and the method returns null.
      if (_cursor.moveToFirst()) {
        final LoginResponse.UserProfile _tmpUserProfile;
        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfCellPhone) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfIsDebug) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfRequestTimestamp) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfCountryCode) && _cursor.isNull(_cursorIndexOfUserCreateTime) && _cursor.isNull(_cursorIndexOfIdentityKey) && _cursor.isNull(_cursorIndexOfHasObserverPermission) && _cursor.isNull(_cursorIndexOfEnterpriseId) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfValidate) && _cursor.isNull(_cursorIndexOfPasswordExpireTime) && _cursor.isNull(_cursorIndexOfUserFlag) && _cursor.isNull(_cursorIndexOfEmailSend) && _cursor.isNull(_cursorIndexOfTempUser) && _cursor.isNull(_cursorIndexOfCallNum))) {
          _tmpUserProfile = new LoginResponse.UserProfile();
          _tmpUserProfile.setId(_cursor.getLong(_cursorIndexOfId_1));
          _tmpUserProfile.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
          _tmpUserProfile.setCellPhone(_cursor.isNull(_cursorIndexOfCellPhone) ? null : _cursor.getString(_cursorIndexOfCellPhone));
          _tmpUserProfile.setProfilePicture(_cursor.isNull(_cursorIndexOfProfilePicture) ? null : _cursor.getString(_cursorIndexOfProfilePicture));
          final boolean _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsDebug) != 0;
          _tmpUserProfile.setDebug(_tmp);
          _tmpUserProfile.setType(_cursor.getInt(_cursorIndexOfType));
          _tmpUserProfile.setRequestTimestamp(_cursor.getLong(_cursorIndexOfRequestTimestamp));
          _tmpUserProfile.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
          _tmpUserProfile.setCountryCode(_cursor.isNull(_cursorIndexOfCountryCode) ? null : _cursor.getString(_cursorIndexOfCountryCode));
          _tmpUserProfile.setUserCreateTime(_cursor.getLong(_cursorIndexOfUserCreateTime));
          _tmpUserProfile.setIdentityKey(_cursor.isNull(_cursorIndexOfIdentityKey) ? null : _cursor.getString(_cursorIndexOfIdentityKey));
          final boolean _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasObserverPermission) != 0;
          _tmpUserProfile.setHasObserverPermission(_tmp_1);
          _tmpUserProfile.setEnterpriseId(_cursor.isNull(_cursorIndexOfEnterpriseId) ? null : _cursor.getString(_cursorIndexOfEnterpriseId));
          _tmpUserProfile.setEmail(_cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail));
          final boolean _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfValidate) != 0;
          _tmpUserProfile.setValidate(_tmp_2);
          _tmpUserProfile.setPasswordExpireTime(_cursor.getLong(_cursorIndexOfPasswordExpireTime));
          _tmpUserProfile.setUserFlag(_cursor.isNull(_cursorIndexOfUserFlag) ? null : _cursor.getString(_cursorIndexOfUserFlag));
          final boolean _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfEmailSend) != 0;
          _tmpUserProfile.setEmailSend(_tmp_3);
          final boolean _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfTempUser) != 0;
          _tmpUserProfile.setTempUser(_tmp_4);
          _tmpUserProfile.setCallNum(_cursor.isNull(_cursorIndexOfCallNum) ? null : _cursor.getString(_cursorIndexOfCallNum));
        } else {
          _tmpUserProfile = null;
        }
        final LoginResponse.UserDevice _tmpUserDevice;
        // A matching row has a non-NULL userDeviceID, so this test always creates the device
        // object for results of this query.
        if (!(_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfUserProfileID) && _cursor.isNull(_cursorIndexOfDisplayName_1) && _cursor.isNull(_cursorIndexOfDeviceSN) && _cursor.isNull(_cursorIndexOfSecurityKey_1) && _cursor.isNull(_cursorIndexOfExpirationTime) && _cursor.isNull(_cursorIndexOfPresence) && _cursor.isNull(_cursorIndexOfBindTimestamp) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfFirstBindTime) && _cursor.isNull(_cursorIndexOfAutoBound) && _cursor.isNull(_cursorIndexOfSubType) && _cursor.isNull(_cursorIndexOfEnterpriseId_1) && _cursor.isNull(_cursorIndexOfFirstLoginTime) && _cursor.isNull(_cursorIndexOfOfficeDevice) && _cursor.isNull(_cursorIndexOfNemoNumber_1))) {
          _tmpUserDevice = new LoginResponse.UserDevice();
          _tmpUserDevice.setId(_cursor.getLong(_cursorIndexOfId_2));
          _tmpUserDevice.setType(_cursor.getInt(_cursorIndexOfType_1));
          _tmpUserDevice.setUserProfileID(_cursor.getLong(_cursorIndexOfUserProfileID));
          _tmpUserDevice.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName_1) ? null : _cursor.getString(_cursorIndexOfDisplayName_1));
          _tmpUserDevice.setDeviceSN(_cursor.isNull(_cursorIndexOfDeviceSN) ? null : _cursor.getString(_cursorIndexOfDeviceSN));
          _tmpUserDevice.setSecurityKey(_cursor.isNull(_cursorIndexOfSecurityKey_1) ? null : _cursor.getString(_cursorIndexOfSecurityKey_1));
          _tmpUserDevice.setExpirationTime(_cursor.getLong(_cursorIndexOfExpirationTime));
          _tmpUserDevice.setPresence(_cursor.getInt(_cursorIndexOfPresence));
          _tmpUserDevice.setBindTimestamp(_cursor.getLong(_cursorIndexOfBindTimestamp));
          _tmpUserDevice.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
          _tmpUserDevice.setFirstBindTime(_cursor.getLong(_cursorIndexOfFirstBindTime));
          final boolean _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAutoBound) != 0;
          _tmpUserDevice.setAutoBound(_tmp_5);
          _tmpUserDevice.setSubType(_cursor.getInt(_cursorIndexOfSubType));
          _tmpUserDevice.setEnterpriseId(_cursor.isNull(_cursorIndexOfEnterpriseId_1) ? null : _cursor.getString(_cursorIndexOfEnterpriseId_1));
          _tmpUserDevice.setFirstLoginTime(_cursor.getLong(_cursorIndexOfFirstLoginTime));
          final boolean _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfOfficeDevice) != 0;
          _tmpUserDevice.setOfficeDevice(_tmp_6);
          _tmpUserDevice.setNemoNumber(_cursor.isNull(_cursorIndexOfNemoNumber_1) ? null : _cursor.getString(_cursorIndexOfNemoNumber_1));
        } else {
          _tmpUserDevice = null;
        }
        final LoginResponse.Token _tmpToken;
        // The token is rebuilt only when at least one of its 10 columns holds a value.
        if (!(_cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfTokenType) && _cursor.isNull(_cursorIndexOfRefreshToken) && _cursor.isNull(_cursorIndexOfExpiresIn) && _cursor.isNull(_cursorIndexOfScope) && _cursor.isNull(_cursorIndexOfOpenid) && _cursor.isNull(_cursorIndexOfDomain) && _cursor.isNull(_cursorIndexOfSignSecret) && _cursor.isNull(_cursorIndexOfSignType) && _cursor.isNull(_cursorIndexOfUpdateTokenTime))) {
          _tmpToken = new LoginResponse.Token();
          _tmpToken.setAccess_token(_cursor.isNull(_cursorIndexOfAccessToken) ? null : _cursor.getString(_cursorIndexOfAccessToken));
          _tmpToken.setToken_type(_cursor.isNull(_cursorIndexOfTokenType) ? null : _cursor.getString(_cursorIndexOfTokenType));
          _tmpToken.setRefresh_token(_cursor.isNull(_cursorIndexOfRefreshToken) ? null : _cursor.getString(_cursorIndexOfRefreshToken));
          _tmpToken.setExpires_in(_cursor.getLong(_cursorIndexOfExpiresIn));
          _tmpToken.setScope(_cursor.isNull(_cursorIndexOfScope) ? null : _cursor.getString(_cursorIndexOfScope));
          _tmpToken.setOpenid(_cursor.getLong(_cursorIndexOfOpenid));
          _tmpToken.setDomain(_cursor.isNull(_cursorIndexOfDomain) ? null : _cursor.getString(_cursorIndexOfDomain));
          _tmpToken.setSignSecret(_cursor.isNull(_cursorIndexOfSignSecret) ? null : _cursor.getString(_cursorIndexOfSignSecret));
          final String _tmp_7;
          _tmp_7 = _cursor.isNull(_cursorIndexOfSignType) ? null : _cursor.getString(_cursorIndexOfSignType);
          // The converter turns the stored text back into signType, or receives null when the
          // column is NULL.
          _tmpToken.setSignType(__stringTypeConverter.stringConvertObject(_tmp_7));
          _tmpToken.setUpdateTokenTime(_cursor.getLong(_cursorIndexOfUpdateTokenTime));
        } else {
          _tmpToken = null;
        }
        // The result is assembled the same way as in the other two readers, so all three return
        // identical objects for the same row.
        _result = new LoginResponse();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setSecurityKey(_cursor.isNull(_cursorIndexOfSecurityKey) ? null : _cursor.getString(_cursorIndexOfSecurityKey));
        _result.setResolution(_cursor.isNull(_cursorIndexOfResolution) ? null : _cursor.getString(_cursorIndexOfResolution));
        _result.setFramerate(_cursor.getInt(_cursorIndexOfFramerate));
        _result.setRxResolution(_cursor.isNull(_cursorIndexOfRxResolution) ? null : _cursor.getString(_cursorIndexOfRxResolution));
        _result.setRxFramerate(_cursor.getInt(_cursorIndexOfRxFramerate));
        _result.setNemoNumber(_cursor.isNull(_cursorIndexOfNemoNumber) ? null : _cursor.getString(_cursorIndexOfNemoNumber));
        final boolean _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfUserInEnterprise) != 0;
        _result.setUserInEnterprise(_tmp_8);
        final boolean _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfEnterpriseAdmin) != 0;
        _result.setEnterpriseAdmin(_tmp_9);
        _result.setCallUri(_cursor.isNull(_cursorIndexOfCallUri) ? null : _cursor.getString(_cursorIndexOfCallUri));
        _result.setEnterpriseSecurityConfigTimeMillis(_cursor.getLong(_cursorIndexOfEnterpriseSecurityConfigTimeMillis));
        final boolean _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfInitPassword) != 0;
        _result.setInitPassword(_tmp_10);
        final boolean _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfEnhancePassword) != 0;
        _result.setEnhancePassword(_tmp_11);
        _result.setLoginType(_cursor.getInt(_cursorIndexOfLoginType));
        _result.setAccount(_cursor.isNull(_cursorIndexOfAccount) ? null : _cursor.getString(_cursorIndexOfAccount));
        _result.setUserProfile(_tmpUserProfile);
        _result.setUserDevice(_tmpUserDevice);
        _result.setToken(_tmpToken);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs in the same order as the other readers: cursor first, then the pooled
      // statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, meaning the database builder is not required to supply any converter
   * instances for this class. The StringTypeConverter it uses is created directly by the field
   * above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
