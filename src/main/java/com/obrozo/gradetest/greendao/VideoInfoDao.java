/*
 * Maps VideoInfo objects to rows of the VIDEO_INFO SQLite table for greenDAO's AbstractDao, keyed
 * by a nullable Long stored in the _id column. Each entry in Properties has an ordinal. That
 * ordinal is also the column's position in createTable, its bind slot minus one in both bindValues
 * methods, and its cursor offset in readKey and readEntity, so adding or moving a column means
 * changing all of these together. On insert a null id is left unbound so SQLite picks the row id,
 * which updateKeyAfterInsert writes back into the entity. Reads take an offset so the row may
 * start anywhere in the cursor.
 */
package com.obrozo.gradetest.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrozo.gradetest.data.VideoInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_INFO".
*/
public class VideoInfoDao extends AbstractDao<VideoInfo, Long> {

    /**
     * The table name is also written out literally in createTable and dropTable, so renaming it
     * means changing all three.
     */
    public static final String TABLENAME = "VIDEO_INFO";

    /**
     * Properties of entity VideoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property and maps to the _id column; its Long type lets null
         * mean the entity has no row yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoPath = new Property(1, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property ThumbnailDir = new Property(2, String.class, "thumbnailDir", false, "THUMBNAIL_DIR");
        public final static Property ThumbnailName = new Property(3, String.class, "thumbnailName", false, "THUMBNAIL_NAME");
        public final static Property ThumbnailPath = new Property(4, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        /**
         * Duration, fps, bitrate, width and height are primitive ints, so an entity always holds a
         * number for them; they sit in INTEGER columns and are read back with getInt.
         */
        public final static Property VideoDuration = new Property(5, int.class, "videoDuration", false, "VIDEO_DURATION");
        public final static Property Fps = new Property(6, int.class, "fps", false, "FPS");
        public final static Property Bitrate = new Property(7, int.class, "bitrate", false, "BITRATE");
        public final static Property ExamRecordId = new Property(8, Long.class, "examRecordId", false, "EXAM_RECORD_ID");
        public final static Property ExamId = new Property(9, String.class, "examId", false, "EXAM_ID");
        public final static Property ExamSubjectId = new Property(10, String.class, "examSubjectId", false, "EXAM_SUBJECT_ID");
        public final static Property Width = new Property(11, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(12, int.class, "height", false, "HEIGHT");
    }


    public VideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing; with false SQLite reports an error
        // instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, so each string field must be set before insert;
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_PATH\" TEXT NOT NULL ," + // 1: videoPath
                "\"THUMBNAIL_DIR\" TEXT NOT NULL ," + // 2: thumbnailDir
                "\"THUMBNAIL_NAME\" TEXT NOT NULL ," + // 3: thumbnailName
                "\"THUMBNAIL_PATH\" TEXT NOT NULL ," + // 4: thumbnailPath
                "\"VIDEO_DURATION\" INTEGER NOT NULL ," + // 5: videoDuration
                "\"FPS\" INTEGER NOT NULL ," + // 6: fps
                "\"BITRATE\" INTEGER NOT NULL ," + // 7: bitrate
                "\"EXAM_RECORD_ID\" INTEGER NOT NULL ," + // 8: examRecordId
                "\"EXAM_ID\" TEXT NOT NULL ," + // 9: examId
                "\"EXAM_SUBJECT_ID\" TEXT NOT NULL ," + // 10: examSubjectId
                "\"WIDTH\" INTEGER NOT NULL ," + // 11: width
                "\"HEIGHT\" INTEGER NOT NULL );"); // 12: height
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoInfo entity) {
        // The statement is reused between entities, so bindings are cleared first; otherwise a
        // null id would leave the previous entity's id bound in slot 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, and SQLite then assigns a new row id to the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slots are 1-based and sit one past each property ordinal: VideoPath, ordinal 1, goes to
        // slot 2, and Height, ordinal 12, goes to slot 13.
        stmt.bindString(2, entity.getVideoPath());
        stmt.bindString(3, entity.getThumbnailDir());
        stmt.bindString(4, entity.getThumbnailName());
        stmt.bindString(5, entity.getThumbnailPath());
        stmt.bindLong(6, entity.getVideoDuration());
        stmt.bindLong(7, entity.getFps());
        stmt.bindLong(8, entity.getBitrate());
        stmt.bindLong(9, entity.getExamRecordId());
        stmt.bindString(10, entity.getExamId());
        stmt.bindString(11, entity.getExamSubjectId());
        stmt.bindLong(12, entity.getWidth());
        stmt.bindLong(13, entity.getHeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoInfo entity) {
        // Same binding as the DatabaseStatement variant, for a plain Android SQLiteStatement; the
        // two must list the same slots in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getVideoPath());
        stmt.bindString(3, entity.getThumbnailDir());
        stmt.bindString(4, entity.getThumbnailName());
        stmt.bindString(5, entity.getThumbnailPath());
        stmt.bindLong(6, entity.getVideoDuration());
        stmt.bindLong(7, entity.getFps());
        stmt.bindLong(8, entity.getBitrate());
        stmt.bindLong(9, entity.getExamRecordId());
        stmt.bindString(10, entity.getExamId());
        stmt.bindString(11, entity.getExamSubjectId());
        stmt.bindLong(12, entity.getWidth());
        stmt.bindLong(13, entity.getHeight());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset; a NULL there yields null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the VideoInfo constructor's parameter order, and each cursor index is
        // the property ordinal plus offset; for example, with offset 3 the video path is read from
        // column 4.
        VideoInfo entity = new VideoInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // videoPath
            cursor.getString(offset + 2), // thumbnailDir
            cursor.getString(offset + 3), // thumbnailName
            cursor.getString(offset + 4), // thumbnailPath
            cursor.getInt(offset + 5), // videoDuration
            cursor.getInt(offset + 6), // fps
            cursor.getInt(offset + 7), // bitrate
            cursor.getLong(offset + 8), // examRecordId
            cursor.getString(offset + 9), // examId
            cursor.getString(offset + 10), // examSubjectId
            cursor.getInt(offset + 11), // width
            cursor.getInt(offset + 12) // height
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoInfo entity, int offset) {
        // Refills an existing entity in place with the same offsets instead of allocating a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoPath(cursor.getString(offset + 1));
        entity.setThumbnailDir(cursor.getString(offset + 2));
        entity.setThumbnailName(cursor.getString(offset + 3));
        entity.setThumbnailPath(cursor.getString(offset + 4));
        entity.setVideoDuration(cursor.getInt(offset + 5));
        entity.setFps(cursor.getInt(offset + 6));
        entity.setBitrate(cursor.getInt(offset + 7));
        entity.setExamRecordId(cursor.getLong(offset + 8));
        entity.setExamId(cursor.getString(offset + 9));
        entity.setExamSubjectId(cursor.getString(offset + 10));
        entity.setWidth(cursor.getInt(offset + 11));
        entity.setHeight(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VideoInfo entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so hasKey turns true and
        // later updates or deletes target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideoInfo entity) {
        // A null entity yields null instead of throwing, as does an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoInfo entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
