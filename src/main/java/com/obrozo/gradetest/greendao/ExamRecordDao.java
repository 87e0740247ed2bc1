/*
 * Maps ExamRecord objects to rows of the EXAM_RECORD table in SQLite through greenDAO, and back
 * again. createTable and dropTable manage the schema. The two bindValues variants write an
 * entity's fields into 1-based statement parameters, where the parameter index is the column
 * ordinal plus one. The two readEntity variants read cursor columns at offset plus ordinal, either
 * into a new entity or into an existing one. Two converter fields turn the slice and tune lists
 * into TEXT and back, so the Properties ordinals, the column order in createTable and both bind
 * methods must stay in the same order.
 */
package com.obrozo.gradetest.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.Tune;
import com.obrozo.gradetest.data.UploadSlice;
import com.obrozo.gradetest.db.TuneConverter;
import com.obrozo.gradetest.db.UploadSliceConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXAM_RECORD".
*/
public class ExamRecordDao extends AbstractDao<ExamRecord, Long> {

    /**
     * Only this constant holds the name as a Java value; the SQL in createTable and dropTable
     * spells the quoted name out again, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "EXAM_RECORD";

    /**
     * Properties of entity ExamRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal used by readEntity as offset plus
         * ordinal; bindValues uses ordinal plus one. The true flag marks this as the primary key,
         * stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExamineeId = new Property(1, String.class, "examineeId", false, "EXAMINEE_ID");
        public final static Property CollegeId = new Property(2, String.class, "collegeId", false, "COLLEGE_ID");
        public final static Property CollegeName = new Property(3, String.class, "collegeName", false, "COLLEGE_NAME");
        public final static Property BatchName = new Property(4, String.class, "batchName", false, "BATCH_NAME");
        public final static Property BatchId = new Property(5, String.class, "batchId", false, "BATCH_ID");
        public final static Property SpecialtyId = new Property(6, String.class, "specialtyId", false, "SPECIALTY_ID");
        public final static Property SpecialtyName = new Property(7, String.class, "specialtyName", false, "SPECIALTY_NAME");
        public final static Property BranchId = new Property(8, String.class, "branchId", false, "BRANCH_ID");
        public final static Property BranchName = new Property(9, String.class, "branchName", false, "BRANCH_NAME");
        public final static Property SubjectName = new Property(10, String.class, "subjectName", false, "SUBJECT_NAME");
        /**
         * Primitive int properties like this one map to NOT NULL INTEGER columns and are bound
         * without a null check.
         */
        public final static Property RecordStatus = new Property(11, int.class, "recordStatus", false, "RECORD_STATUS");
        public final static Property UploadStatus = new Property(12, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property DownloadStatus = new Property(13, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        /**
         * Although the Java type is boxed, createTable declares this column NOT NULL and
         * bindValues binds it without a null check, like the other Integer properties up to
         * ordinal 20.
         */
        public final static Property AllowedMaxRecordTime = new Property(14, Integer.class, "allowedMaxRecordTime", false, "ALLOWED_MAX_RECORD_TIME");
        public final static Property RecordIndex = new Property(15, Integer.class, "recordIndex", false, "RECORD_INDEX");
        public final static Property ScreenDirection = new Property(16, Integer.class, "screenDirection", false, "SCREEN_DIRECTION");
        /**
         * Stored as INTEGER 1 or 0 in a NOT NULL column, so unlike AllowExit and Interrupted it
         * has no null state in the database.
         */
        public final static Property IsLandscape = new Property(17, Boolean.class, "isLandscape", false, "IS_LANDSCAPE");
        public final static Property SubjectType = new Property(18, Integer.class, "subjectType", false, "SUBJECT_TYPE");
        public final static Property SubjectIndex = new Property(19, Integer.class, "subjectIndex", false, "SUBJECT_INDEX");
        public final static Property SubjectCount = new Property(20, Integer.class, "subjectCount", false, "SUBJECT_COUNT");
        /**
         * createTable gives this column a UNIQUE constraint, so two records cannot share the same
         * local path.
         */
        public final static Property FileLocalPath = new Property(21, String.class, "fileLocalPath", false, "FILE_LOCAL_PATH");
        public final static Property FileMd5Value = new Property(22, String.class, "fileMd5Value", false, "FILE_MD5_VALUE");
        public final static Property FileOssPath = new Property(23, String.class, "fileOssPath", false, "FILE_OSS_PATH");
        public final static Property ExamId = new Property(24, String.class, "examId", false, "EXAM_ID");
        public final static Property ExamSubjectId = new Property(25, String.class, "examSubjectId", false, "EXAM_SUBJECT_ID");
        public final static Property SubjectId = new Property(26, String.class, "subjectId", false, "SUBJECT_ID");
        public final static Property GradeSubjectId = new Property(27, String.class, "gradeSubjectId", false, "GRADE_SUBJECT_ID");
        public final static Property RecordDuration = new Property(28, int.class, "recordDuration", false, "RECORD_DURATION");
        public final static Property QuestionId = new Property(29, String.class, "questionId", false, "QUESTION_ID");
        /**
         * RecordStartTime and RecordEndTime are Java longs stored whole as 64-bit INTEGER values.
         */
        public final static Property RecordStartTime = new Property(30, long.class, "recordStartTime", false, "RECORD_START_TIME");
        public final static Property RecordEndTime = new Property(31, long.class, "recordEndTime", false, "RECORD_END_TIME");
        public final static Property UploadProgress = new Property(32, int.class, "uploadProgress", false, "UPLOAD_PROGRESS");
        public final static Property ExtraJson = new Property(33, String.class, "extraJson", false, "EXTRA_JSON");
        public final static Property IsDeleteExamVideo = new Property(34, int.class, "isDeleteExamVideo", false, "IS_DELETE_EXAM_VIDEO");
        public final static Property ExamType = new Property(35, int.class, "examType", false, "EXAM_TYPE");
        public final static Property GradeType = new Property(36, int.class, "gradeType", false, "GRADE_TYPE");
        public final static Property RecordID = new Property(37, String.class, "recordID", false, "RECORD_ID");
        public final static Property AllowExit = new Property(38, Boolean.class, "allowExit", false, "ALLOW_EXIT");
        /**
         * Declared as String because the column holds the TEXT form that uploadSliceConverter
         * produces from the entity's List of UploadSlice; any query condition on this property
         * compares against that stored text.
         */
        public final static Property Slices = new Property(39, String.class, "slices", false, "SLICES");
        public final static Property ExamFrontDuration = new Property(40, int.class, "examFrontDuration", false, "EXAM_FRONT_DURATION");
        public final static Property Interrupted = new Property(41, Boolean.class, "interrupted", false, "INTERRUPTED");
        /**
         * Like Slices, this holds the converted TEXT of the entity's List of Tune, and the column
         * may be NULL when the list is null.
         */
        public final static Property TuneList = new Property(42, String.class, "tuneList", false, "TUNE_LIST");
    }

    /**
     * One converter instance of each kind per DAO, shared by the bind and read paths so that a
     * list written here is read back by the same conversion.
     */
    private final UploadSliceConverter uploadSliceConverter = new UploadSliceConverter();
    private final TuneConverter tuneConverter = new TuneConverter();


    /**
     * Hands the table configuration and owning session to AbstractDao, which uses this class's
     * bind and read methods for its insert, update and query operations.
     */
    public ExamRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so a call on a
        // database that already has the table does nothing; with false that case fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order. Each NOT NULL column here is one that both bindValues
        // methods bind unconditionally, and each nullable column is one they bind only when the
        // entity's value is non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"EXAM_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EXAMINEE_ID\" TEXT NOT NULL ," + // 1: examineeId
                "\"COLLEGE_ID\" TEXT NOT NULL ," + // 2: collegeId
                "\"COLLEGE_NAME\" TEXT NOT NULL ," + // 3: collegeName
                "\"BATCH_NAME\" TEXT NOT NULL ," + // 4: batchName
                "\"BATCH_ID\" TEXT NOT NULL ," + // 5: batchId
                "\"SPECIALTY_ID\" TEXT NOT NULL ," + // 6: specialtyId
                "\"SPECIALTY_NAME\" TEXT NOT NULL ," + // 7: specialtyName
                "\"BRANCH_ID\" TEXT," + // 8: branchId
                "\"BRANCH_NAME\" TEXT," + // 9: branchName
                "\"SUBJECT_NAME\" TEXT NOT NULL ," + // 10: subjectName
                "\"RECORD_STATUS\" INTEGER NOT NULL ," + // 11: recordStatus
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 12: uploadStatus
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 13: downloadStatus
                "\"ALLOWED_MAX_RECORD_TIME\" INTEGER NOT NULL ," + // 14: allowedMaxRecordTime
                "\"RECORD_INDEX\" INTEGER NOT NULL ," + // 15: recordIndex
                "\"SCREEN_DIRECTION\" INTEGER NOT NULL ," + // 16: screenDirection
                "\"IS_LANDSCAPE\" INTEGER NOT NULL ," + // 17: isLandscape
                "\"SUBJECT_TYPE\" INTEGER NOT NULL ," + // 18: subjectType
                "\"SUBJECT_INDEX\" INTEGER NOT NULL ," + // 19: subjectIndex
                "\"SUBJECT_COUNT\" INTEGER NOT NULL ," + // 20: subjectCount
                "\"FILE_LOCAL_PATH\" TEXT NOT NULL UNIQUE ," + // 21: fileLocalPath
                "\"FILE_MD5_VALUE\" TEXT," + // 22: fileMd5Value
                "\"FILE_OSS_PATH\" TEXT," + // 23: fileOssPath
                "\"EXAM_ID\" TEXT NOT NULL ," + // 24: examId
                "\"EXAM_SUBJECT_ID\" TEXT," + // 25: examSubjectId
                "\"SUBJECT_ID\" TEXT," + // 26: subjectId
                "\"GRADE_SUBJECT_ID\" TEXT," + // 27: gradeSubjectId
                "\"RECORD_DURATION\" INTEGER NOT NULL ," + // 28: recordDuration
                "\"QUESTION_ID\" TEXT," + // 29: questionId
                "\"RECORD_START_TIME\" INTEGER NOT NULL ," + // 30: recordStartTime
                "\"RECORD_END_TIME\" INTEGER NOT NULL ," + // 31: recordEndTime
                "\"UPLOAD_PROGRESS\" INTEGER NOT NULL ," + // 32: uploadProgress
                "\"EXTRA_JSON\" TEXT," + // 33: extraJson
                "\"IS_DELETE_EXAM_VIDEO\" INTEGER NOT NULL ," + // 34: isDeleteExamVideo
                "\"EXAM_TYPE\" INTEGER NOT NULL ," + // 35: examType
                "\"GRADE_TYPE\" INTEGER NOT NULL ," + // 36: gradeType
                "\"RECORD_ID\" TEXT," + // 37: recordID
                "\"ALLOW_EXIT\" INTEGER," + // 38: allowExit
                "\"SLICES\" TEXT," + // 39: slices
                "\"EXAM_FRONT_DURATION\" INTEGER NOT NULL ," + // 40: examFrontDuration
                "\"INTERRUPTED\" INTEGER," + // 41: interrupted
                "\"TUNE_LIST\" TEXT);"); // 42: tuneList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "EXAM_RECORD", which succeeds
        // even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamRecord entity) {
        // Clearing first resets every parameter to NULL, so nullable columns skipped below are
        // stored as NULL instead of keeping a value bound for an earlier entity on the same
        // statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column gets
        // a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters 2 to 8 fill NOT NULL text columns, so these getters are bound directly with
        // no null check.
        stmt.bindString(2, entity.getExamineeId());
        stmt.bindString(3, entity.getCollegeId());
        stmt.bindString(4, entity.getCollegeName());
        stmt.bindString(5, entity.getBatchName());
        stmt.bindString(6, entity.getBatchId());
        stmt.bindString(7, entity.getSpecialtyId());
        stmt.bindString(8, entity.getSpecialtyName());
 
        // Nullable text columns follow this pattern: a null value is not bound and stays NULL
        // after clearBindings.
        String branchId = entity.getBranchId();
        if (branchId != null) {
            stmt.bindString(9, branchId);
        }
 
        String branchName = entity.getBranchName();
        if (branchName != null) {
            stmt.bindString(10, branchName);
        }
        stmt.bindString(11, entity.getSubjectName());
        stmt.bindLong(12, entity.getRecordStatus());
        stmt.bindLong(13, entity.getUploadStatus());
        stmt.bindLong(14, entity.getDownloadStatus());
        stmt.bindLong(15, entity.getAllowedMaxRecordTime());
        stmt.bindLong(16, entity.getRecordIndex());
        stmt.bindLong(17, entity.getScreenDirection());
        // The boolean is stored as 1 for true and 0 for false; readEntity turns it back with
        // getShort != 0.
        stmt.bindLong(18, entity.getIsLandscape() ? 1L: 0L);
        stmt.bindLong(19, entity.getSubjectType());
        stmt.bindLong(20, entity.getSubjectIndex());
        stmt.bindLong(21, entity.getSubjectCount());
        // Parameter 22 is the UNIQUE file path, so inserting a second record with the same path
        // violates the constraint.
        stmt.bindString(22, entity.getFileLocalPath());
 
        String fileMd5Value = entity.getFileMd5Value();
        if (fileMd5Value != null) {
            stmt.bindString(23, fileMd5Value);
        }
 
        String fileOssPath = entity.getFileOssPath();
        if (fileOssPath != null) {
            stmt.bindString(24, fileOssPath);
        }
        stmt.bindString(25, entity.getExamId());
 
        String examSubjectId = entity.getExamSubjectId();
        if (examSubjectId != null) {
            stmt.bindString(26, examSubjectId);
        }
 
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(27, subjectId);
        }
 
        String gradeSubjectId = entity.getGradeSubjectId();
        if (gradeSubjectId != null) {
            stmt.bindString(28, gradeSubjectId);
        }
        stmt.bindLong(29, entity.getRecordDuration());
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(30, questionId);
        }
        // Timestamps are bound as full longs, matching the getLong reads at ordinals 30 and 31.
        stmt.bindLong(31, entity.getRecordStartTime());
        stmt.bindLong(32, entity.getRecordEndTime());
        stmt.bindLong(33, entity.getUploadProgress());
 
        String extraJson = entity.getExtraJson();
        if (extraJson != null) {
            stmt.bindString(34, extraJson);
        }
        stmt.bindLong(35, entity.getIsDeleteExamVideo());
        stmt.bindLong(36, entity.getExamType());
        stmt.bindLong(37, entity.getGradeType());
 
        String recordID = entity.getRecordID();
        if (recordID != null) {
            stmt.bindString(38, recordID);
        }
 
        Boolean allowExit = entity.getAllowExit();
        if (allowExit != null) {
            // The nullable Boolean keeps three states in the column: NULL for null, 1 for true and
            // 0 for false.
            stmt.bindLong(39, allowExit ? 1L: 0L);
        }
 
        List<UploadSlice> slices = entity.getSlices();
        if (slices != null) {
            // The list is stored as the converter's TEXT. A null list leaves the column NULL and
            // reads back as null, while a non-null list always goes through the converter.
            stmt.bindString(40, uploadSliceConverter.convertToDatabaseValue(slices));
        }
        stmt.bindLong(41, entity.getExamFrontDuration());
 
        Boolean interrupted = entity.getInterrupted();
        if (interrupted != null) {
            stmt.bindLong(42, interrupted ? 1L: 0L);
        }
 
        // The tune list is handled like slices: converted to TEXT when present and left NULL when
        // absent.
        List<Tune> tuneList = entity.getTuneList();
        if (tuneList != null) {
            stmt.bindString(43, tuneConverter.convertToDatabaseValue(tuneList));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamRecord entity) {
        // As in the other variant, clearing ensures that skipped nullable parameters are NULL
        // rather than left over from a previous binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getExamineeId());
        stmt.bindString(3, entity.getCollegeId());
        stmt.bindString(4, entity.getCollegeName());
        stmt.bindString(5, entity.getBatchName());
        stmt.bindString(6, entity.getBatchId());
        stmt.bindString(7, entity.getSpecialtyId());
        stmt.bindString(8, entity.getSpecialtyName());
 
        String branchId = entity.getBranchId();
        if (branchId != null) {
            stmt.bindString(9, branchId);
        }
 
        String branchName = entity.getBranchName();
        if (branchName != null) {
            stmt.bindString(10, branchName);
        }
        stmt.bindString(11, entity.getSubjectName());
        stmt.bindLong(12, entity.getRecordStatus());
        stmt.bindLong(13, entity.getUploadStatus());
        stmt.bindLong(14, entity.getDownloadStatus());
        stmt.bindLong(15, entity.getAllowedMaxRecordTime());
        stmt.bindLong(16, entity.getRecordIndex());
        stmt.bindLong(17, entity.getScreenDirection());
        // Booleans are again bound as 1L or 0L so both variants write identical values.
        stmt.bindLong(18, entity.getIsLandscape() ? 1L: 0L);
        stmt.bindLong(19, entity.getSubjectType());
        stmt.bindLong(20, entity.getSubjectIndex());
        stmt.bindLong(21, entity.getSubjectCount());
        stmt.bindString(22, entity.getFileLocalPath());
 
        String fileMd5Value = entity.getFileMd5Value();
        if (fileMd5Value != null) {
            stmt.bindString(23, fileMd5Value);
        }
 
        String fileOssPath = entity.getFileOssPath();
        if (fileOssPath != null) {
            stmt.bindString(24, fileOssPath);
        }
        stmt.bindString(25, entity.getExamId());
 
        String examSubjectId = entity.getExamSubjectId();
        if (examSubjectId != null) {
            stmt.bindString(26, examSubjectId);
        }
 
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(27, subjectId);
        }
 
        String gradeSubjectId = entity.getGradeSubjectId();
        if (gradeSubjectId != null) {
            stmt.bindString(28, gradeSubjectId);
        }
        stmt.bindLong(29, entity.getRecordDuration());
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(30, questionId);
        }
        stmt.bindLong(31, entity.getRecordStartTime());
        stmt.bindLong(32, entity.getRecordEndTime());
        stmt.bindLong(33, entity.getUploadProgress());
 
        String extraJson = entity.getExtraJson();
        if (extraJson != null) {
            stmt.bindString(34, extraJson);
        }
        stmt.bindLong(35, entity.getIsDeleteExamVideo());
        stmt.bindLong(36, entity.getExamType());
        stmt.bindLong(37, entity.getGradeType());
 
        String recordID = entity.getRecordID();
        if (recordID != null) {
            stmt.bindString(38, recordID);
        }
 
        Boolean allowExit = entity.getAllowExit();
        if (allowExit != null) {
            stmt.bindLong(39, allowExit ? 1L: 0L);
        }
 
        List<UploadSlice> slices = entity.getSlices();
        if (slices != null) {
            // Uses the same converter instance as the other variant, so both paths produce the
            // same TEXT for a given list.
            stmt.bindString(40, uploadSliceConverter.convertToDatabaseValue(slices));
        }
        stmt.bindLong(41, entity.getExamFrontDuration());
 
        Boolean interrupted = entity.getInterrupted();
        if (interrupted != null) {
            stmt.bindLong(42, interrupted ? 1L: 0L);
        }
 
        List<Tune> tuneList = entity.getTuneList();
        if (tuneList != null) {
            stmt.bindString(43, tuneConverter.convertToDatabaseValue(tuneList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor column where this entity's columns start. With offset 0 the key
        // is column 0; a NULL there yields null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public boolean hasKey(ExamRecord entity) {
        // False for an entity that has not been inserted yet or whose id was never assigned.
        return entity.getId() != null;
    }
    /** @inheritdoc */
    @Override
    public ExamRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, each read at offset plus ordinal. For example, with
        // offset 0 examId comes from column 24, and with offset 5 it comes from column 29.
        // Nullable columns are checked with isNull first, so NULL becomes null instead of a
        // default like 0 or false.
        ExamRecord entity = new ExamRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // examineeId
            cursor.getString(offset + 2), // collegeId
            cursor.getString(offset + 3), // collegeName
            cursor.getString(offset + 4), // batchName
            cursor.getString(offset + 5), // batchId
            cursor.getString(offset + 6), // specialtyId
            cursor.getString(offset + 7), // specialtyName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // branchId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // branchName
            cursor.getString(offset + 10), // subjectName
            cursor.getInt(offset + 11), // recordStatus
            cursor.getInt(offset + 12), // uploadStatus
            cursor.getInt(offset + 13), // downloadStatus
            cursor.getInt(offset + 14), // allowedMaxRecordTime
            cursor.getInt(offset + 15), // recordIndex
            cursor.getInt(offset + 16), // screenDirection
            cursor.getShort(offset + 17) != 0, // isLandscape
            cursor.getInt(offset + 18), // subjectType
            cursor.getInt(offset + 19), // subjectIndex
            cursor.getInt(offset + 20), // subjectCount
            cursor.getString(offset + 21), // fileLocalPath
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // fileMd5Value
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // fileOssPath
            cursor.getString(offset + 24), // examId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // examSubjectId
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // subjectId
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // gradeSubjectId
            cursor.getInt(offset + 28), // recordDuration
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // questionId
            cursor.getLong(offset + 30), // recordStartTime
            cursor.getLong(offset + 31), // recordEndTime
            cursor.getInt(offset + 32), // uploadProgress
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // extraJson
            cursor.getInt(offset + 34), // isDeleteExamVideo
            cursor.getInt(offset + 35), // examType
            cursor.getInt(offset + 36), // gradeType
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // recordID
            cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // allowExit
            cursor.isNull(offset + 39) ? null : uploadSliceConverter.convertToEntityProperty(cursor.getString(offset + 39)), // slices
            cursor.getInt(offset + 40), // examFrontDuration
            cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0, // interrupted
            cursor.isNull(offset + 42) ? null : tuneConverter.convertToEntityProperty(cursor.getString(offset + 42)) // tuneList
        );
        // The entity is returned without a null check, so a cursor positioned on a valid row is a
        // precondition of this method.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExamRecord entity, int offset) {
        // Fills an existing entity in place with every column, including the id. Each setter
        // mirrors the matching constructor argument in the other readEntity, so both methods must
        // change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExamineeId(cursor.getString(offset + 1));
        entity.setCollegeId(cursor.getString(offset + 2));
        entity.setCollegeName(cursor.getString(offset + 3));
        entity.setBatchName(cursor.getString(offset + 4));
        entity.setBatchId(cursor.getString(offset + 5));
        entity.setSpecialtyId(cursor.getString(offset + 6));
        entity.setSpecialtyName(cursor.getString(offset + 7));
        entity.setBranchId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBranchName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSubjectName(cursor.getString(offset + 10));
        entity.setRecordStatus(cursor.getInt(offset + 11));
        entity.setUploadStatus(cursor.getInt(offset + 12));
        entity.setDownloadStatus(cursor.getInt(offset + 13));
        entity.setAllowedMaxRecordTime(cursor.getInt(offset + 14));
        entity.setRecordIndex(cursor.getInt(offset + 15));
        entity.setScreenDirection(cursor.getInt(offset + 16));
        // NOT NULL boolean column: any nonzero stored value gives true.
        entity.setIsLandscape(cursor.getShort(offset + 17) != 0);
        entity.setSubjectType(cursor.getInt(offset + 18));
        entity.setSubjectIndex(cursor.getInt(offset + 19));
        entity.setSubjectCount(cursor.getInt(offset + 20));
        entity.setFileLocalPath(cursor.getString(offset + 21));
        entity.setFileMd5Value(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFileOssPath(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExamId(cursor.getString(offset + 24));
        entity.setExamSubjectId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSubjectId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setGradeSubjectId(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRecordDuration(cursor.getInt(offset + 28));
        entity.setQuestionId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setRecordStartTime(cursor.getLong(offset + 30));
        entity.setRecordEndTime(cursor.getLong(offset + 31));
        entity.setUploadProgress(cursor.getInt(offset + 32));
        entity.setExtraJson(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setIsDeleteExamVideo(cursor.getInt(offset + 34));
        entity.setExamType(cursor.getInt(offset + 35));
        entity.setGradeType(cursor.getInt(offset + 36));
        entity.setRecordID(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // Keeps the null state of allowExit: NULL gives null, 1 gives true and 0 gives false.
        entity.setAllowExit(cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0);
        // Replaces the entity's slice list with a freshly converted one, or with null when the
        // column is NULL.
        entity.setSlices(cursor.isNull(offset + 39) ? null : uploadSliceConverter.convertToEntityProperty(cursor.getString(offset + 39)));
        entity.setExamFrontDuration(cursor.getInt(offset + 40));
        entity.setInterrupted(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0);
        // Last column, ordinal 42; its offset must stay in line with the final parameter index 43
        // in both bindValues methods.
        entity.setTuneList(cursor.isNull(offset + 42) ? null : tuneConverter.convertToEntityProperty(cursor.getString(offset + 42)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExamRecord entity, long rowId) {
        // Copies the row id produced by the insert into the entity. For example, the first insert
        // into an empty table gives id 1, and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExamRecord entity) {
        // Returns null both for a null entity and for an entity without an id, so a caller cannot
        // tell these two cases apart from the result alone.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao apply its update operations to this entity type, which
        // identify the row by the id from getKey.
        return true;
    }
    
}
