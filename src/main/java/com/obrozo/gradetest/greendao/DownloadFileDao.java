/*
 * Maps DownloadFile objects to rows of the DOWNLOAD_FILE table for greenDAO. Apart from the
 * autoincrement _id, every column is NOT NULL, so the eleven other fields are bound on each write
 * and read back without null checks. Property ordinals give the column order in createTable and
 * the cursor offsets in readEntity, and statement positions are the ordinal plus one. After an
 * insert, the SQLite row id is copied into the entity's id, which is what hasKey and getKey
 * report.
 */
package com.obrozo.gradetest.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrozo.gradetest.data.DownloadFile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_FILE".
 */
public class DownloadFileDao extends AbstractDao<DownloadFile, Long> {

    public static final String TABLENAME = "DOWNLOAD_FILE";

    /**
     * Properties of entity DownloadFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary key. Changing an ordinal requires the same change in createTable,
         * in both bindValues methods and in both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordId = new Property(1, Long.class, "recordId", false, "RECORD_ID");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property ExamineeId = new Property(3, String.class, "examineeId", false, "EXAMINEE_ID");
        public final static Property TempPath = new Property(4, String.class, "tempPath", false, "TEMP_PATH");
        public final static Property OssPath = new Property(5, String.class, "ossPath", false, "OSS_PATH");
        public final static Property LastModified = new Property(6, long.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property FileLength = new Property(8, long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property PreLength = new Property(9, long.class, "preLength", false, "PRE_LENGTH");
        public final static Property Percent = new Property(10, int.class, "percent", false, "PERCENT");
        public final static Property LastTimeEnterMetaInfoGettingStatus = new Property(11, long.class, "lastTimeEnterMetaInfoGettingStatus", false, "LAST_TIME_ENTER_META_INFO_GETTING_STATUS");
    }

    public DownloadFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so an existing table is left as it is
        // instead of the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORD_ID\" INTEGER NOT NULL ," + // 1: recordId
                "\"FILE_PATH\" TEXT NOT NULL ," + // 2: filePath
                "\"EXAMINEE_ID\" TEXT NOT NULL ," + // 3: examineeId
                "\"TEMP_PATH\" TEXT NOT NULL ," + // 4: tempPath
                "\"OSS_PATH\" TEXT NOT NULL ," + // 5: ossPath
                "\"LAST_MODIFIED\" INTEGER NOT NULL ," + // 6: lastModified
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"FILE_LENGTH\" INTEGER NOT NULL ," + // 8: fileLength
                "\"PRE_LENGTH\" INTEGER NOT NULL ," + // 9: preLength
                "\"PERCENT\" INTEGER NOT NULL ," + // 10: percent
                "\"LAST_TIME_ENTER_META_INFO_GETTING_STATUS\" INTEGER NOT NULL );"); // 11: lastTimeEnterMetaInfoGettingStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadFile entity) {
        // Clearing drops the previous entity's bindings. Only id can stay unbound, which lets
        // SQLite assign a new row id on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // From here on, every field is bound unconditionally at its ordinal plus one. For example,
        // recordId (ordinal 1) goes to position 2 and the last field (ordinal 11) goes to position
        // 12.
        stmt.bindLong(2, entity.getRecordId());
        // The four string columns are NOT NULL, so filePath, examineeId, tempPath and ossPath have
        // to be set before the entity is written.
        stmt.bindString(3, entity.getFilePath());
        stmt.bindString(4, entity.getExamineeId());
        stmt.bindString(5, entity.getTempPath());
        stmt.bindString(6, entity.getOssPath());
        stmt.bindLong(7, entity.getLastModified());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getFileLength());
        stmt.bindLong(10, entity.getPreLength());
        stmt.bindLong(11, entity.getPercent());
        stmt.bindLong(12, entity.getLastTimeEnterMetaInfoGettingStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadFile entity) {
        // Mirrors the DatabaseStatement variant above; keep the two in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRecordId());
        stmt.bindString(3, entity.getFilePath());
        stmt.bindString(4, entity.getExamineeId());
        stmt.bindString(5, entity.getTempPath());
        stmt.bindString(6, entity.getOssPath());
        stmt.bindLong(7, entity.getLastModified());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getFileLength());
        stmt.bindLong(10, entity.getPreLength());
        stmt.bindLong(11, entity.getPercent());
        stmt.bindLong(12, entity.getLastTimeEnterMetaInfoGettingStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id; a NULL value maps to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownloadFile entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public DownloadFile readEntity(Cursor cursor, int offset) {
        // Only id is null-checked; the other columns are read directly because the schema forbids
        // NULL in them.
        DownloadFile entity = new DownloadFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // recordId
            cursor.getString(offset + 2), // filePath
            cursor.getString(offset + 3), // examineeId
            cursor.getString(offset + 4), // tempPath
            cursor.getString(offset + 5), // ossPath
            cursor.getLong(offset + 6), // lastModified
            cursor.getInt(offset + 7), // status
            cursor.getLong(offset + 8), // fileLength
            cursor.getLong(offset + 9), // preLength
            cursor.getInt(offset + 10), // percent
            cursor.getLong(offset + 11) // lastTimeEnterMetaInfoGettingStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadFile entity, int offset) {
        // Applies the same mapping as the constructor form, but to an existing entity in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.getLong(offset + 1));
        entity.setFilePath(cursor.getString(offset + 2));
        entity.setExamineeId(cursor.getString(offset + 3));
        entity.setTempPath(cursor.getString(offset + 4));
        entity.setOssPath(cursor.getString(offset + 5));
        entity.setLastModified(cursor.getLong(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setFileLength(cursor.getLong(offset + 8));
        entity.setPreLength(cursor.getLong(offset + 9));
        entity.setPercent(cursor.getInt(offset + 10));
        entity.setLastTimeEnterMetaInfoGettingStatus(cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownloadFile entity, long rowId) {
        // Stores the row id assigned on insert. For example, a new row 42 gives the entity id 42
        // and makes hasKey true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadFile entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true permits update operations on this entity type.
        return true;
    }
    
}
