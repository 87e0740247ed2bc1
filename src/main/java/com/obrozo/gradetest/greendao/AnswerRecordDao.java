/*
 * Maps AnswerRecord objects to rows of the ANSWER_RECORD table for greenDAO. Each Property ordinal
 * is the column's position in createTable and the cursor offset used by readEntity, while
 * statement bind positions are the ordinal plus one. Nullable wrapper fields are bound only when
 * set, and the two int fields are always bound to match their NOT NULL columns. The list of
 * QuestionAnswer is written to one TEXT column through AnswerConverter and decoded with the same
 * converter on reads. After an insert, the _id that SQLite assigned is written back to the entity.
 */
package com.obrozo.gradetest.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrozo.gradetest.data.musicbasic.AnswerRecord;
import com.obrozo.gradetest.data.musicbasic.QuestionAnswer;
import com.obrozo.gradetest.db.AnswerConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANSWER_RECORD".
 */
public class AnswerRecordDao extends AbstractDao<AnswerRecord, Long> {

    public static final String TABLENAME = "ANSWER_RECORD";
    /**
     * One converter instance serves both bindValues variants and both readEntity variants, so the
     * stored text and the parsed list use the same format.
     */
    private final AnswerConverter answerConverter = new AnswerConverter();

    /**
     * Properties of entity AnswerRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Changing any ordinal here requires the same change in createTable, in both bindValues
         * methods and in both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExamId = new Property(1, String.class, "examId", false, "EXAM_ID");
        public final static Property SignTime = new Property(2, Long.class, "signTime", false, "SIGN_TIME");
        public final static Property CurAnswerQuestionIndex = new Property(3, Integer.class, "curAnswerQuestionIndex", false, "CUR_ANSWER_QUESTION_INDEX");
        public final static Property InterruptStage = new Property(4, int.class, "interruptStage", false, "INTERRUPT_STAGE");
        public final static Property FinalInterruptType = new Property(5, int.class, "finalInterruptType", false, "FINAL_INTERRUPT_TYPE");
        public final static Property AnswerList = new Property(6, String.class, "answerList", false, "ANSWER_LIST");
    }

    public AnswerRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建数据库表
     *
     * @param db          数据库
     * @param ifNotExists 为 true 时仅在表不存在时创建
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which leaves an
        // existing table as it is instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EXAM_ID\" TEXT," + // 1: examId
                "\"SIGN_TIME\" INTEGER," + // 2: signTime
                "\"CUR_ANSWER_QUESTION_INDEX\" INTEGER," + // 3: curAnswerQuestionIndex
                "\"INTERRUPT_STAGE\" INTEGER NOT NULL ," + // 4: interruptStage
                "\"FINAL_INTERRUPT_TYPE\" INTEGER NOT NULL ," + // 5: finalInterruptType
                "\"ANSWER_LIST\" TEXT);"); // 6: answerList
    }

    /**
     * 删除数据库表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AnswerRecord entity) {
        // Clearing first matters because the statement is reused. A field skipped below as null
        // must not inherit the previous entity's value, and a cleared slot binds as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are one-based, so column ordinal n goes to position n+1: id is
            // ordinal 0 at position 1, and examId is ordinal 1 at position 2.
            stmt.bindLong(1, id);
        }

        String examId = entity.getExamId();
        if (examId != null) {
            stmt.bindString(2, examId);
        }

        Long signTime = entity.getSignTime();
        if (signTime != null) {
            stmt.bindLong(3, signTime);
        }

        Integer curAnswerQuestionIndex = entity.getCurAnswerQuestionIndex();
        if (curAnswerQuestionIndex != null) {
            stmt.bindLong(4, curAnswerQuestionIndex);
        }
        // The int fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getInterruptStage());
        stmt.bindLong(6, entity.getFinalInterruptType());

        List<QuestionAnswer> answerList = entity.getAnswerList();
        if (answerList != null) {
            // A null list leaves position 7 unbound, so ANSWER_LIST stays NULL and reads back as a
            // null list rather than an empty one.
            stmt.bindString(7, answerConverter.convertToDatabaseValue(answerList));
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AnswerRecord entity) {
        // Binds exactly as the DatabaseStatement variant does; any change to one must be mirrored
        // in the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String examId = entity.getExamId();
        if (examId != null) {
            stmt.bindString(2, examId);
        }

        Long signTime = entity.getSignTime();
        if (signTime != null) {
            stmt.bindLong(3, signTime);
        }

        Integer curAnswerQuestionIndex = entity.getCurAnswerQuestionIndex();
        if (curAnswerQuestionIndex != null) {
            stmt.bindLong(4, curAnswerQuestionIndex);
        }
        stmt.bindLong(5, entity.getInterruptStage());
        stmt.bindLong(6, entity.getFinalInterruptType());

        List<QuestionAnswer> answerList = entity.getAnswerList();
        if (answerList != null) {
            stmt.bindString(7, answerConverter.convertToDatabaseValue(answerList));
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so offset+0 is _id; a
        // NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(AnswerRecord entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public AnswerRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional and follow the ordinals. Each nullable column is
        // checked with isNull first, so a NULL column becomes a null field.
        AnswerRecord entity = new AnswerRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // examId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // signTime
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // curAnswerQuestionIndex
                cursor.getInt(offset + 4), // interruptStage
                cursor.getInt(offset + 5), // finalInterruptType
                cursor.isNull(offset + 6) ? null : answerConverter.convertToEntityProperty(cursor.getString(offset + 6)) // answerList
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AnswerRecord entity, int offset) {
        // Refreshes an existing entity in place, using the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExamId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSignTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCurAnswerQuestionIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setInterruptStage(cursor.getInt(offset + 4));
        entity.setFinalInterruptType(cursor.getInt(offset + 5));
        entity.setAnswerList(cursor.isNull(offset + 6) ? null : answerConverter.convertToEntityProperty(cursor.getString(offset + 6)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(AnswerRecord entity, long rowId) {
        // The row id that SQLite assigned is stored on the entity, so hasKey becomes true and
        // later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(AnswerRecord entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
