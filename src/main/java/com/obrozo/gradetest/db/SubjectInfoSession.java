/*
 * Static helpers that read and write SubjectInfo rows through the greenDAO SubjectInfoDao taken
 * from the shared DbManager session. Rows can be listed by exam id or fetched by an exam and
 * subject id pair. save picks update or insert by first checking whether a row with the same
 * primary key exists.
 */
package com.obrozo.gradetest.db;

import com.obrozo.gradetest.data.SubjectInfo;
import com.obrozo.gradetest.greendao.SubjectInfoDao;

import java.util.List;

public class SubjectInfoSession {

    public static List<SubjectInfo> listByExamId(String examID) {
        return getDao().queryBuilder()
                .where(SubjectInfoDao.Properties.ExamId.eq(examID))
                .list();
    }

    /**
     * unique() returns null when no row matches the pair, and greenDAO throws if more than one row
     * does.
     */
    public static SubjectInfo findByExamAndSubject(String examID,String subjectID) {
        return getDao().queryBuilder()
                .where(SubjectInfoDao.Properties.ExamId.eq(examID)
                ,SubjectInfoDao.Properties.ExamSubjectId.eq(subjectID))
                .unique();
    }

    public static SubjectInfoDao getDao() {
        return DbManager.getInstance().getDaoSession().getSubjectInfoDao();
    }

    public static boolean existsById(Long id) {
        if (id == null) {
            return false;
        }

        SubjectInfo info = getDao().queryBuilder()
                .where(SubjectInfoDao.Properties.Id.eq(id))
                .unique();
        return info != null;
    }

    public static void save(SubjectInfo info) {
        // A null id goes straight to insert, because existsById returns false for it.
        if (existsById(info.getId())) {
            getDao().update(info);
        } else {
            getDao().insert(info);
        }
    }
}
