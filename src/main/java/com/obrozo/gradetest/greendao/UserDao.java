/*
 * Maps User objects to the 29-column USER table through greenDAO's AbstractDao, which calls these
 * overrides to write entities into statements and to rebuild them from cursors. A single column
 * order ties everything together: Properties ordinal n is column n in CREATE TABLE, bind parameter
 * n plus one, and cursor position offset plus n. Adding, removing or moving a field therefore
 * means editing the Properties list, the schema, both bindValues overloads and both readEntity
 * methods together. The key is the nullable Long id, filled from SQLite's row id after an insert.
 * The six primitive int fields are stored NOT NULL and always bound, examineeSex is a nullable
 * Integer, and the other 21 fields are nullable text.
 */
package com.obrozo.gradetest.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrozo.gradetest.data.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted "USER" name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key stored in _id; each later ordinal is also that column's
         * cursor position relative to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive int rather than an Integer, so the column is NOT NULL and a status that was
         * never set is written as 0.
         */
        public final static Property AuthStatus = new Property(1, int.class, "authStatus", false, "AUTH_STATUS");
        public final static Property AvatarUrl = new Property(2, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Birthday = new Property(3, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Country = new Property(4, String.class, "country", false, "COUNTRY");
        public final static Property CountryCode = new Property(5, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property ExamineeId = new Property(7, String.class, "examineeId", false, "EXAMINEE_ID");
        public final static Property ExamineeIdNo = new Property(8, String.class, "examineeIdNo", false, "EXAMINEE_ID_NO");
        public final static Property ExamineeName = new Property(9, String.class, "examineeName", false, "EXAMINEE_NAME");
        public final static Property ExamineePhoneNumber = new Property(10, String.class, "examineePhoneNumber", false, "EXAMINEE_PHONE_NUMBER");
        /**
         * Apart from the key, the only boxed Integer, so examineeSex can be absent: its column has
         * no NOT NULL, it is bound only when non-null, and reads check isNull before calling
         * getInt.
         */
        public final static Property ExamineeSex = new Property(11, Integer.class, "examineeSex", false, "EXAMINEE_SEX");
        public final static Property HomeLocation = new Property(12, String.class, "homeLocation", false, "HOME_LOCATION");
        /**
         * idType, isOverseas, isImport, recordCertifyResult and officialAuthStatus are, with
         * authStatus, the six primitive int properties, and each is always written and read
         * without a null check.
         */
        public final static Property IdType = new Property(13, int.class, "idType", false, "ID_TYPE");
        public final static Property IsOverseas = new Property(14, int.class, "isOverseas", false, "IS_OVERSEAS");
        public final static Property Nationality = new Property(15, String.class, "nationality", false, "NATIONALITY");
        public final static Property NationalityCode = new Property(16, String.class, "nationalityCode", false, "NATIONALITY_CODE");
        public final static Property OfficialPhoto = new Property(17, String.class, "officialPhoto", false, "OFFICIAL_PHOTO");
        public final static Property PhoneNumber = new Property(18, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property ServerHost = new Property(19, String.class, "serverHost", false, "SERVER_HOST");
        public final static Property Token = new Property(20, String.class, "token", false, "TOKEN");
        public final static Property UserName = new Property(21, String.class, "userName", false, "USER_NAME");
        public final static Property IsImport = new Property(22, int.class, "isImport", false, "IS_IMPORT");
        public final static Property ExamineeNameSpell = new Property(23, String.class, "examineeNameSpell", false, "EXAMINEE_NAME_SPELL");
        public final static Property NewestPhoto = new Property(24, String.class, "newestPhoto", false, "NEWEST_PHOTO");
        public final static Property NewestSuccessPhoto = new Property(25, String.class, "newestSuccessPhoto", false, "NEWEST_SUCCESS_PHOTO");
        public final static Property RecordCertifyResult = new Property(26, int.class, "recordCertifyResult", false, "RECORD_CERTIFY_RESULT");
        public final static Property OfficialAuthStatus = new Property(27, int.class, "officialAuthStatus", false, "OFFICIAL_AUTH_STATUS");
        public final static Property UnpassReason = new Property(28, String.class, "unpassReason", false, "UNPASS_REASON");
    }

    /**
     * DaoConfig carries the table metadata that AbstractDao works from, and the session is handed
     * on unchanged.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for the table and for the index below, so with ifNotExists true
        // a second call creates neither and raises no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order in this text must follow the Properties ordinals shown in the trailing
        // comments; AUTOINCREMENT stops SQLite from reusing the ids of deleted users, and a unique
        // index on _id is created right after the table.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AUTH_STATUS\" INTEGER NOT NULL ," + // 1: authStatus
                "\"AVATAR_URL\" TEXT ," + // 2: avatarUrl
                "\"BIRTHDAY\" TEXT ," + // 3: birthday
                "\"COUNTRY\" TEXT ," + // 4: country
                "\"COUNTRY_CODE\" TEXT ," + // 5: countryCode
                "\"EMAIL\" TEXT ," + // 6: email
                "\"EXAMINEE_ID\" TEXT ," + // 7: examineeId
                "\"EXAMINEE_ID_NO\" TEXT ," + // 8: examineeIdNo
                "\"EXAMINEE_NAME\" TEXT ," + // 9: examineeName
                "\"EXAMINEE_PHONE_NUMBER\" TEXT ," + // 10: examineePhoneNumber
                "\"EXAMINEE_SEX\" INTEGER ," + // 11: examineeSex
                "\"HOME_LOCATION\" TEXT ," + // 12: homeLocation
                "\"ID_TYPE\" INTEGER NOT NULL ," + // 13: idType
                "\"IS_OVERSEAS\" INTEGER NOT NULL ," + // 14: isOverseas
                "\"NATIONALITY\" TEXT ," + // 15: nationality
                "\"NATIONALITY_CODE\" TEXT ," + // 16: nationalityCode
                "\"OFFICIAL_PHOTO\" TEXT ," + // 17: officialPhoto
                "\"PHONE_NUMBER\" TEXT ," + // 18: phoneNumber
                "\"SERVER_HOST\" TEXT ," + // 19: serverHost
                "\"TOKEN\" TEXT ," + // 20: token
                "\"USER_NAME\" TEXT ," + // 21: userName
                "\"IS_IMPORT\" INTEGER NOT NULL ," + // 22: isImport
                "\"EXAMINEE_NAME_SPELL\" TEXT ," + // 23: examineeNameSpell
                "\"NEWEST_PHOTO\" TEXT ," + // 24: newestPhoto
                "\"NEWEST_SUCCESS_PHOTO\" TEXT ," + // 25: newestSuccessPhoto
                "\"RECORD_CERTIFY_RESULT\" INTEGER NOT NULL ," + // 26: recordCertifyResult
                "\"OFFICIAL_AUTH_STATUS\" INTEGER NOT NULL ," + // 27: officialAuthStatus
                "\"UNPASS_REASON\" TEXT );"); // 28: unpassReason
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER__id ON \"USER\"" +
                " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is a quiet no-op; SQLite drops a table's indexes
        // along with it, so the index from createTable goes too.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Every parameter is reset to NULL first; the nullable fields below are only bound when
        // present, so without this a reused statement would write the previous user's value into a
        // field that is null now.
        stmt.clearBindings();
 
        // Parameter indices are ordinal plus one because SQLite statement parameters start at 1; a
        // null id stays NULL so an insert gets a fresh row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // authStatus is bound without a check because its int cannot be null and its column
        // rejects NULL.
        stmt.bindLong(2, entity.getAuthStatus());
 
        // From here on, each text field is bound only when non-null and otherwise stays NULL in
        // the row; an empty string is bound as an empty string, not as NULL.
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(3, avatarUrl);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(6, countryCode);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String examineeId = entity.getExamineeId();
        if (examineeId != null) {
            stmt.bindString(8, examineeId);
        }
 
        String examineeIdNo = entity.getExamineeIdNo();
        if (examineeIdNo != null) {
            stmt.bindString(9, examineeIdNo);
        }
 
        String examineeName = entity.getExamineeName();
        if (examineeName != null) {
            stmt.bindString(10, examineeName);
        }
 
        String examineePhoneNumber = entity.getExamineePhoneNumber();
        if (examineePhoneNumber != null) {
            stmt.bindString(11, examineePhoneNumber);
        }
 
        // bindLong unboxes examineeSex, so the null check has to come first, because unboxing a
        // null Integer throws NullPointerException.
        Integer examineeSex = entity.getExamineeSex();
        if (examineeSex != null) {
            stmt.bindLong(12, examineeSex);
        }
 
        String homeLocation = entity.getHomeLocation();
        if (homeLocation != null) {
            stmt.bindString(13, homeLocation);
        }
        // idType and isOverseas go to parameters 14 and 15, after homeLocation at 13, matching
        // ordinals 13 and 14 of the two NOT NULL int columns.
        stmt.bindLong(14, entity.getIdType());
        stmt.bindLong(15, entity.getIsOverseas());
 
        String nationality = entity.getNationality();
        if (nationality != null) {
            stmt.bindString(16, nationality);
        }
 
        String nationalityCode = entity.getNationalityCode();
        if (nationalityCode != null) {
            stmt.bindString(17, nationalityCode);
        }
 
        String officialPhoto = entity.getOfficialPhoto();
        if (officialPhoto != null) {
            stmt.bindString(18, officialPhoto);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(19, phoneNumber);
        }
 
        String serverHost = entity.getServerHost();
        if (serverHost != null) {
            stmt.bindString(20, serverHost);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(21, token);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(22, userName);
        }
        // isImport is always bound at parameter 23 (ordinal 22), like the other int fields.
        stmt.bindLong(23, entity.getIsImport());
 
        String examineeNameSpell = entity.getExamineeNameSpell();
        if (examineeNameSpell != null) {
            stmt.bindString(24, examineeNameSpell);
        }
 
        String newestPhoto = entity.getNewestPhoto();
        if (newestPhoto != null) {
            stmt.bindString(25, newestPhoto);
        }
 
        String newestSuccessPhoto = entity.getNewestSuccessPhoto();
        if (newestSuccessPhoto != null) {
            stmt.bindString(26, newestSuccessPhoto);
        }
        // recordCertifyResult and officialAuthStatus go to parameters 27 and 28, ordinals 26 and
        // 27, and a value that was never set is stored as 0.
        stmt.bindLong(27, entity.getRecordCertifyResult());
        stmt.bindLong(28, entity.getOfficialAuthStatus());
 
        // unpassReason is the last column, parameter 29 for ordinal 28, so the statement takes 29
        // parameters, one per column.
        String unpassReason = entity.getUnpassReason();
        if (unpassReason != null) {
            stmt.bindString(29, unpassReason);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Follows the same sequence as the DatabaseStatement overload, but on Android's
        // SQLiteStatement; AbstractDao uses whichever form matches its statement, so a change to
        // one overload must be copied into the other.
        stmt.clearBindings();
 
        // As in the other overload, a null id leaves parameter 1 as NULL for SQLite to fill on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // authStatus is bound unconditionally here too, matching its NOT NULL column.
        stmt.bindLong(2, entity.getAuthStatus());
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(3, avatarUrl);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(6, countryCode);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String examineeId = entity.getExamineeId();
        if (examineeId != null) {
            stmt.bindString(8, examineeId);
        }
 
        String examineeIdNo = entity.getExamineeIdNo();
        if (examineeIdNo != null) {
            stmt.bindString(9, examineeIdNo);
        }
 
        String examineeName = entity.getExamineeName();
        if (examineeName != null) {
            stmt.bindString(10, examineeName);
        }
 
        String examineePhoneNumber = entity.getExamineePhoneNumber();
        if (examineePhoneNumber != null) {
            stmt.bindString(11, examineePhoneNumber);
        }
 
        // The same null guard runs before examineeSex is unboxed.
        Integer examineeSex = entity.getExamineeSex();
        if (examineeSex != null) {
            stmt.bindLong(12, examineeSex);
        }
 
        String homeLocation = entity.getHomeLocation();
        if (homeLocation != null) {
            stmt.bindString(13, homeLocation);
        }
        // These are the same two NOT NULL ints at parameters 14 and 15 as in the first overload.
        stmt.bindLong(14, entity.getIdType());
        stmt.bindLong(15, entity.getIsOverseas());
 
        String nationality = entity.getNationality();
        if (nationality != null) {
            stmt.bindString(16, nationality);
        }
 
        String nationalityCode = entity.getNationalityCode();
        if (nationalityCode != null) {
            stmt.bindString(17, nationalityCode);
        }
 
        String officialPhoto = entity.getOfficialPhoto();
        if (officialPhoto != null) {
            stmt.bindString(18, officialPhoto);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(19, phoneNumber);
        }
 
        String serverHost = entity.getServerHost();
        if (serverHost != null) {
            stmt.bindString(20, serverHost);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(21, token);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(22, userName);
        }
        stmt.bindLong(23, entity.getIsImport());
 
        String examineeNameSpell = entity.getExamineeNameSpell();
        if (examineeNameSpell != null) {
            stmt.bindString(24, examineeNameSpell);
        }
 
        String newestPhoto = entity.getNewestPhoto();
        if (newestPhoto != null) {
            stmt.bindString(25, newestPhoto);
        }
 
        String newestSuccessPhoto = entity.getNewestSuccessPhoto();
        if (newestSuccessPhoto != null) {
            stmt.bindString(26, newestSuccessPhoto);
        }
        stmt.bindLong(27, entity.getRecordCertifyResult());
        stmt.bindLong(28, entity.getOfficialAuthStatus());
 
        String unpassReason = entity.getUnpassReason();
        if (unpassReason != null) {
            stmt.bindString(29, unpassReason);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset is read, and a NULL there gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a User through the 29-argument constructor in ordinal order; offset is where
        // these columns begin, so a cursor carrying other columns before them can still be read.
        // Nullable columns are tested with isNull so NULL becomes null, and the six NOT NULL int
        // columns are read directly with getInt. Example: with offset 3, examineeSex is read from
        // cursor column 3 + 11 = 14.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // authStatus
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatarUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // birthday
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // country
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // countryCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // examineeId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // examineeIdNo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // examineeName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // examineePhoneNumber
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // examineeSex
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // homeLocation
            cursor.getInt(offset + 13), // idType
            cursor.getInt(offset + 14), // isOverseas
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // nationality
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // nationalityCode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // officialPhoto
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // phoneNumber
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // serverHost
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // token
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // userName
            cursor.getInt(offset + 22), // isImport
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // examineeNameSpell
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // newestPhoto
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // newestSuccessPhoto
            cursor.getInt(offset + 26), // recordCertifyResult
            cursor.getInt(offset + 27), // officialAuthStatus
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // unpassReason
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User from the cursor, in the same order as the
        // constructor form, for refreshing an instance in place; no field keeps its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAuthStatus(cursor.getInt(offset + 1));
        entity.setAvatarUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBirthday(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountryCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExamineeId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExamineeIdNo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExamineeName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExamineePhoneNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // A NULL sex column yields null rather than 0, so a missing value stays distinct from a
        // stored 0.
        entity.setExamineeSex(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setHomeLocation(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIdType(cursor.getInt(offset + 13));
        entity.setIsOverseas(cursor.getInt(offset + 14));
        entity.setNationality(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNationalityCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOfficialPhoto(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPhoneNumber(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setServerHost(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setToken(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUserName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIsImport(cursor.getInt(offset + 22));
        entity.setExamineeNameSpell(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setNewestPhoto(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setNewestSuccessPhoto(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRecordCertifyResult(cursor.getInt(offset + 26));
        entity.setOfficialAuthStatus(cursor.getInt(offset + 27));
        entity.setUnpassReason(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Example: inserting a User with a null id, SQLite assigns row id 12; the id is set to 12
        // and 12 is returned, after which hasKey is true and later updates address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // True once an id exists, whether the caller set it or it was copied in after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares User updatable, which matches the setters that updateKeyAfterInsert and the
        // in-place readEntity call.
        return true;
    }
}
