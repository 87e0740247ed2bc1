/*
 * Maps ExamInfo objects to rows of the EXAM_INFO SQLite table for greenDAO's AbstractDao, which
 * calls these overrides when it inserts, updates, loads or refreshes entities. One column order is
 * shared by the Properties ordinals, the CREATE TABLE text, the bind indices (ordinal plus one)
 * and the cursor positions (offset plus ordinal), so adding or moving a column means changing all
 * four together. The Long id is the key: it is null before the first insert and then holds the
 * SQLite row id set by updateKeyAfterInsert. The two int fields are stored NOT NULL and always
 * bound, while every String may be null.
 */
package com.obrozo.gradetest.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrozo.gradetest.data.ExamInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXAM_INFO".
 */
public class ExamInfoDao extends AbstractDao<ExamInfo, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "EXAM_INFO";

    /**
     * Properties of entity ExamInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id column and is marked as the primary key; each Property ordinal is
         * also that column's position relative to offset in the cursor reads below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CollegeId = new Property(1, String.class, "collegeId", false, "COLLEGE_ID");
        public final static Property LogoUrl = new Property(2, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property ExamId = new Property(3, String.class, "examId", false, "EXAM_ID");
        public final static Property ExamSubjectId = new Property(4, String.class, "examSubjectId", false, "EXAM_SUBJECT_ID");
        /**
         * A primitive int, so unlike the String properties it can never be null, and its column is
         * NOT NULL; the same holds for RecordDuration.
         */
        public final static Property SubjectScore = new Property(5, int.class, "subjectScore", false, "SUBJECT_SCORE");
        public final static Property InspectContent = new Property(6, String.class, "inspectContent", false, "INSPECT_CONTENT");
        public final static Property RecordRequire = new Property(7, String.class, "recordRequire", false, "RECORD_REQUIRE");
        public final static Property Caution = new Property(8, String.class, "caution", false, "CAUTION");
        public final static Property RecordDuration = new Property(9, int.class, "recordDuration", false, "RECORD_DURATION");
    }

    /**
     * DaoConfig carries the table metadata that AbstractDao works from, and the session is passed
     * on unchanged.
     */
    public ExamInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT on _id, SQLite never reuses the id of a deleted row; the trailing
        // numbers are the Properties ordinals each column must keep.
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COLLEGE_ID\" TEXT ," + // 1: collegeId
                "\"LOGO_URL\" TEXT ," + // 2: logoUrl
                "\"EXAM_ID\" TEXT ," + // 3: examId
                "\"EXAM_SUBJECT_ID\" TEXT ," + // 4: examSubjectId
                "\"SUBJECT_SCORE\" INTEGER NOT NULL ," + // 5: subjectScore
                "\"INSPECT_CONTENT\" TEXT ," + // 6: inspectContent
                "\"RECORD_REQUIRE\" TEXT ," + // 7: recordRequire
                "\"CAUTION\" TEXT ," + // 8: caution
                "\"RECORD_DURATION\" INTEGER NOT NULL );"); // 9: recordDuration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent succeeds quietly.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamInfo entity) {
        // Resets every parameter to NULL first; the nullable fields below are only bound when
        // present, so without this a reused statement would write the previous entity's value into
        // a field that is null now.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which on insert lets SQLite choose the row id; an
        // id that is already set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String collegeId = entity.getCollegeId();
        if (collegeId != null) {
            stmt.bindString(2, collegeId);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(3, logoUrl);
        }
 
        String examId = entity.getExamId();
        if (examId != null) {
            stmt.bindString(4, examId);
        }
 
        String examSubjectId = entity.getExamSubjectId();
        if (examSubjectId != null) {
            stmt.bindString(5, examSubjectId);
        }
        // Bound without a check because the int cannot be null and the column is NOT NULL; a score
        // that was never set is stored as 0.
        stmt.bindLong(6, entity.getSubjectScore());
 
        String inspectContent = entity.getInspectContent();
        if (inspectContent != null) {
            stmt.bindString(7, inspectContent);
        }
 
        String recordRequire = entity.getRecordRequire();
        if (recordRequire != null) {
            stmt.bindString(8, recordRequire);
        }
 
        String caution = entity.getCaution();
        if (caution != null) {
            stmt.bindString(9, caution);
        }
        // Parameter 10 is ordinal 9, the last of the ten columns.
        stmt.bindLong(10, entity.getRecordDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamInfo entity) {
        stmt.clearBindings();
 
        // Makes the same bindings as the DatabaseStatement overload, but on Android's
        // SQLiteStatement; AbstractDao uses whichever form matches its statement, so a column
        // change must be copied into both.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String collegeId = entity.getCollegeId();
        if (collegeId != null) {
            stmt.bindString(2, collegeId);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(3, logoUrl);
        }
 
        String examId = entity.getExamId();
        if (examId != null) {
            stmt.bindString(4, examId);
        }
 
        String examSubjectId = entity.getExamSubjectId();
        if (examSubjectId != null) {
            stmt.bindString(5, examSubjectId);
        }
        stmt.bindLong(6, entity.getSubjectScore());
 
        String inspectContent = entity.getInspectContent();
        if (inspectContent != null) {
            stmt.bindString(7, inspectContent);
        }
 
        String recordRequire = entity.getRecordRequire();
        if (recordRequire != null) {
            stmt.bindString(8, recordRequire);
        }
 
        String caution = entity.getCaution();
        if (caution != null) {
            stmt.bindString(9, caution);
        }
        stmt.bindLong(10, entity.getRecordDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset is read, and a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExamInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's ten columns begin in the cursor, so a cursor that carries
        // other columns first can still be read; each String column is tested with isNull so NULL
        // becomes null, while the two NOT NULL int columns are read directly.
        ExamInfo entity = new ExamInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // collegeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logoUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // examId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // examSubjectId
            cursor.getInt(offset + 5), // subjectScore
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // inspectContent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // recordRequire
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // caution
            cursor.getInt(offset + 9) // recordDuration
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExamInfo entity, int offset) {
        // Overwrites every field of an existing instance in the same column order as the
        // constructor form, for callers that refresh an entity in place instead of creating a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCollegeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExamId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExamSubjectId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubjectScore(cursor.getInt(offset + 5));
        entity.setInspectContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRecordRequire(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCaution(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRecordDuration(cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExamInfo entity, long rowId) {
        // Example: inserting an ExamInfo whose id is null, SQLite returns row id 7; the entity's
        // id becomes 7 and 7 is returned to AbstractDao as the new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExamInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExamInfo entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity updatable, which matches the setters that updateKeyAfterInsert and
        // the in-place readEntity call.
        return true;
    }
}
