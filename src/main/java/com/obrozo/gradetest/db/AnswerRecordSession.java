/*
 * Static helpers that read and write AnswerRecord rows through the AnswerRecordDao of the
 * DbManager singleton's shared DaoSession.
 */
package com.obrozo.gradetest.db;

import com.obrozo.gradetest.data.musicbasic.AnswerRecord;
import com.obrozo.gradetest.greendao.AnswerRecordDao;

public class AnswerRecordSession {

    public static AnswerRecordDao getAnswerRecordDao() {
        return DbManager.getInstance().getDaoSession().getAnswerRecordDao();
    }

    public static AnswerRecord findByExamId(String examId) {
        AnswerRecordDao dao = getAnswerRecordDao();
        // Clears the DAO's cached entities so the query builds a fresh object from the database
        // rather than returning an earlier loaded instance.
        dao.detachAll();
        return dao.queryBuilder().where(AnswerRecordDao.Properties.ExamId.eq(examId)).unique();
    }

    public static void save(AnswerRecord answerRecord) {
        if (answerRecord == null) {
            return;
        }
        // A null id means insert; a set id means update.
        if (answerRecord.getId() == null) {
            getAnswerRecordDao().insert(answerRecord);
        } else {
            getAnswerRecordDao().update(answerRecord);
        }
    }
}
