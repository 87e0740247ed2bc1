/*
 * Maps SubjectInfo objects to the SUBJECT_INFO table through greenDAO's AbstractDao: a nullable
 * Long id plus three nullable text columns, examId, examSubjectId and subjectName. The Properties
 * ordinals, the CREATE TABLE order, the bind index minus one and the cursor position minus offset
 * all name the same column, so they have to change together. No column is NOT NULL, so any field
 * left null is stored as NULL and read back as null.
 */
package com.obrozo.gradetest.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrozo.gradetest.data.SubjectInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUBJECT_INFO".
 */
public class SubjectInfoDao extends AbstractDao<SubjectInfo, Long> {

    /**
     * Must equal the quoted table name in the SQL below.
     */
    public static final String TABLENAME = "SUBJECT_INFO";

    /**
     * Properties of entity SubjectInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and is stored in SQLite's _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExamId = new Property(1, String.class, "examId", false, "EXAM_ID");
        public final static Property ExamSubjectId = new Property(2, String.class, "examSubjectId", false, "EXAM_SUBJECT_ID");
        public final static Property SubjectName = new Property(3, String.class, "subjectName", false, "SUBJECT_NAME");
    }

    public SubjectInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table without an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EXAM_ID\" TEXT ," + // 1: examId
                "\"EXAM_SUBJECT_ID\" TEXT ," + // 2: examSubjectId
                "\"SUBJECT_NAME\" TEXT );"); // 3: subjectName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is missing raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubjectInfo entity) {
        // Resets all four parameters to NULL so a reused statement does not carry the previous
        // entity's values into fields that are null here.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String examId = entity.getExamId();
        if (examId != null) {
            stmt.bindString(2, examId);
        }
 
        String examSubjectId = entity.getExamSubjectId();
        if (examSubjectId != null) {
            stmt.bindString(3, examSubjectId);
        }
 
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(4, subjectName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubjectInfo entity) {
        // Makes the same bindings on Android's SQLiteStatement; the two overloads must stay in
        // step when a column changes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String examId = entity.getExamId();
        if (examId != null) {
            stmt.bindString(2, examId);
        }
 
        String examSubjectId = entity.getExamSubjectId();
        if (examSubjectId != null) {
            stmt.bindString(3, examSubjectId);
        }
 
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(4, subjectName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SubjectInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's four columns begin in the cursor; every column is tested
        // with isNull because none is declared NOT NULL.
        SubjectInfo entity = new SubjectInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // examId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // examSubjectId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // subjectName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubjectInfo entity, int offset) {
        // Refills an existing instance in the same order as the constructor form, overwriting all
        // four fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExamId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExamSubjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubjectName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SubjectInfo entity, long rowId) {
        // Copies the row id that SQLite assigned back into the entity and returns it as the key;
        // for example, row id 3 becomes id 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubjectInfo entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubjectInfo entity) {
        // False for a SubjectInfo that has never been inserted and has no id set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity updatable, which matches the setters used by updateKeyAfterInsert
        // and the in-place readEntity.
        return true;
    }
}
