/*
 * Provides single shared access to the greenDAO session for exam records, video info and download
 * files, created through the Holder class on the first getInstance() call. The constructor opens
 * the writable database through DbUpgradeHelper, so any schema migration finishes before the first
 * query. Many ExamRecord queries are scoped to an examinee id, which is read from UserInfoSession
 * at call time unless passed in, and select rows by exam id, subject id, UploadStatus or
 * RecordStatus values. Writes go straight through the session: save methods choose insert or
 * update by a null id, and upsert methods by whether the id is already stored.
 */
package com.obrozo.gradetest.db;

import android.database.sqlite.SQLiteDatabase;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.data.DownloadFile;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.VideoInfo;
import com.obrozo.gradetest.greendao.DaoMaster;
import com.obrozo.gradetest.greendao.DaoSession;
import com.obrozo.gradetest.greendao.DownloadFileDao;
import com.obrozo.gradetest.greendao.ExamRecordDao;
import com.obrozo.gradetest.greendao.VideoInfoDao;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class DbManager {

    /**
     * Set once by initDatabase in the constructor; every read and write goes through this session.
     */
    private DaoSession daoSession;

    /**
     * 判断考试记录是否在数据库
     */
    private boolean hasExamRecord(Long recordId) {
        // A null id cannot match a stored row, so upsertExamRecord inserts.
        if (recordId == null) {
            return false;
        }
        List<ExamRecord> list = daoSession.getExamRecordDao().queryBuilder().where(ExamRecordDao.Properties.Id.eq(recordId)).list();
        return list.size() > 0;
    }

    /**
     * 判断下载的文件是否在数据库存在
     */
    private boolean hasDownloadFile(Long recordId) {
        // Same check as hasExamRecord, applied to DownloadFile rows for upsertDownloadFile.
        if (recordId == null) {
            return false;
        }
        List<DownloadFile> list = daoSession.getDownloadFileDao().queryBuilder().where(DownloadFileDao.Properties.Id.eq(recordId)).list();
        return list.size() > 0;
    }

    public static DbManager getInstance() {
        // Holder is loaded, and the database opened, only on the first call, and class
        // initialization creates the instance once even with concurrent callers.
        return Holder.instance;
    }

    private void initDatabase() {
        // Opening the writable database runs DbUpgradeHelper.onUpgrade when the stored schema
        // version is lower, so tables are migrated before the session is built.
        SQLiteDatabase database = new DbUpgradeHelper(App.instance, "ExamRecord.db", null).getWritableDatabase();
        daoSession = new DaoMaster(database).newSession();
    }

    public void deleteDownloadFile(DownloadFile downloadFile) {
        daoSession.delete(downloadFile);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void updateExamRecord(ExamRecord examRecord) {
        // Updates the row with the record's id; unlike saveExamRecord it never inserts.
        daoSession.update(examRecord);
    }

    public List<ExamRecord> getUploadingRecords() {
        // Current examinee's records with UploadStatus 3 or 1, in no set order.
        return daoSession.getExamRecordDao().queryBuilder().where(ExamRecordDao.Properties.UploadStatus.in(3, 1), ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId())).list();
    }

    public List<ExamRecord> getSubmittedRecords() {
        // Records with UploadStatus 3 are fetched first and records with 2 or 4 second, each group
        // ordered newest RecordEndTime first.
        List<ExamRecord> list =
                daoSession.getExamRecordDao().queryBuilder().where(
                        ExamRecordDao.Properties.UploadStatus.eq(3),
                        ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId())
                ).orderDesc(ExamRecordDao.Properties.RecordEndTime).list();

        List<ExamRecord> list2 =
                daoSession.getExamRecordDao().queryBuilder().where(
                        ExamRecordDao.Properties.UploadStatus.in(2, 4),
                        ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId())
                ).orderDesc(ExamRecordDao.Properties.RecordEndTime).list();

        // Appending the two results orders by status group first and by end time only within a
        // group.
        List<ExamRecord> result = new ArrayList<>();
        result.addAll(list);
        result.addAll(list2);
        return result;
    }

    public List<ExamRecord> getCompletedRecordsByExamId(String examId) {
        // Not scoped to an examinee: every record of the exam with RecordStatus 2, highest
        // RecordIndex first.
        return daoSession.getExamRecordDao().queryBuilder()
                .where(ExamRecordDao.Properties.ExamId.eq(examId),
                        ExamRecordDao.Properties.RecordStatus.eq(2))
                .orderDesc(ExamRecordDao.Properties.RecordIndex)
                .list();
    }

    public List<ExamRecord> getRecordsByExamId(String examId) {
        // Like getCompletedRecordsByExamId, but without the RecordStatus filter.
        return daoSession.getExamRecordDao().queryBuilder()
                .where(ExamRecordDao.Properties.ExamId.eq(examId))
                .orderDesc(ExamRecordDao.Properties.RecordIndex)
                .list();
    }


    private DbManager() {
        // Private, so the only instance is the one Holder builds; the database is opened
        // immediately.
        initDatabase();
    }

    public ExamRecord getExamRecordById(Long id) {
        // A null id returns null without querying; otherwise returns the single matching row, or
        // null when none matches.
        if (id == null) {
            return null;
        }
        ExamRecord examRecord =
                (ExamRecord) daoSession.getExamRecordDao()
                        .queryBuilder()
                        .where(ExamRecordDao.Properties.Id.eq(id))
                        .unique();
        return examRecord;
    }

    public VideoInfo getVideoInfoByRecord(ExamRecord examRecord) {
        Long id = examRecord.getId();
        String examId = examRecord.getExamId();
        String examSubjectId = examRecord.getExamSubjectId();
        // examRecord must not be null. All three keys must match, so the record's id ties the
        // VideoInfo to this exact attempt, not to any record of the same exam and subject.
        VideoInfo videoInfo = (VideoInfo) daoSession.getVideoInfoDao().queryBuilder().where(
                VideoInfoDao.Properties.ExamRecordId.eq(id),
                VideoInfoDao.Properties.ExamId.eq(examId),
                VideoInfoDao.Properties.ExamSubjectId.eq(examSubjectId)
        ).unique();
        if (videoInfo != null) {
            Logger.logInfo("queryVideoInfoByExamRecord:" + videoInfo, false);
        }
        return videoInfo;
    }

    public List<ExamRecord> getAllExamRecords() {
        // Every stored record of every examinee, with no filter or ordering.
        return daoSession.getExamRecordDao().queryBuilder().list();
    }

    public boolean hasUploadedExam(String examId) {
        // Counts the exam's UploadStatus 6 records across all examinees; any count above zero
        // gives true.
        long count = daoSession.getExamRecordDao()
                .queryBuilder()
                .where(ExamRecordDao.Properties.ExamId.eq(examId),
                        ExamRecordDao.Properties.UploadStatus.eq
                                (6))
                .count();
        return count > 0;
    }

    /**
     * 考试是改提交的都提交完了
     */
    public boolean isExamComplete(String examId) {
        List<ExamRecord> records =
                daoSession.getExamRecordDao()
                        .queryBuilder()
                        .where(ExamRecordDao.Properties.ExamId.eq(examId),
                                ExamRecordDao.Properties.UploadStatus.eq(6),
                                ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId())
                        )
                        .list();
        // With no such records the result is false. Otherwise the count is compared with the
        // SubjectCount of the first record: 3 records with SubjectCount 3 give true, and 2 give
        // false.
        if (records.size() == 0) {
            return false;
        } else {
            return records.size() == records.get(0).getSubjectCount().intValue();
        }
    }

    public ExamRecord getUploadedRecord(String examId, String subjectId) {
        // Expects at most one matching row for the current examinee, and returns null when there
        // is none.
        ExamRecord record =
                (ExamRecord) daoSession
                        .getExamRecordDao()
                        .queryBuilder()
                        .where(ExamRecordDao.Properties.ExamId.eq(examId),
                                ExamRecordDao.Properties.ExamSubjectId.eq(subjectId),
                                ExamRecordDao.Properties.UploadStatus.eq(6),
                                ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId())
                        )
                        .unique();
        return record;
    }

    public ExamRecord getBestSubmittedRecord(String examId, String subjectId) {
        List<ExamRecord> list = daoSession
                .getExamRecordDao()
                .queryBuilder()
                .where(ExamRecordDao.Properties.ExamId.eq(examId),
                        ExamRecordDao.Properties.ExamSubjectId.eq(subjectId),
                        ExamRecordDao.Properties.UploadStatus.gt(0),
                        ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId()))
                .list();
        if (CollectionUtils.isNullOrEmpty(list)) {
            return null;
        }
        // A single match is returned as is, with no logging or deletion.
        if (list.size() == 1) {
            return list.get(0);
        }
        // keep the record with the highest upload status, delete the others
        ExamRecord ans = list.get(0);
        for (ExamRecord i : list) {
            Logger.logError(StringUtil.format2("getSubmitTriedItem ExamRecord:id=%d,UploadStatus=%d", i.getId(), Integer.valueOf(i.getUploadStatus())));
            // The strict comparison keeps the earliest record among ties: statuses 2, 6, 6 keep
            // the first 6.
            if (i.getUploadStatus() > ans.getUploadStatus()) {
                ans = i;
            }
        }
        // Taking the kept record out of the list spares it from the delete loop. Every other match
        // is deleted, so this getter changes stored data.
        list.remove(ans);
        for (ExamRecord j : list) {
            deleteExamRecord(j);
        }
        return ans;
    }

    public void upsertExamRecord(ExamRecord examRecord) {
        // Existence is checked by querying the id, so an object whose id is not yet stored is
        // inserted rather than updated.
        if (hasExamRecord(examRecord.getId())) {
            daoSession.update(examRecord);
        } else {
            daoSession.insert(examRecord);
        }
    }

    public void saveExamRecord(ExamRecord examRecord) {
        if (examRecord == null) {
            return;
        }
        // Decides by the id alone, without a query: null means insert, anything else means update.
        if (examRecord.getId() == null) {
            daoSession.insert(examRecord);
        } else {
            daoSession.update(examRecord);
        }
    }

    public void saveVideoInfo(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        // Same null-id rule as saveExamRecord, for VideoInfo.
        if (videoInfo.getId() == null) {
            daoSession.insert(videoInfo);
        } else {
            daoSession.update(videoInfo);
        }
    }

    public void updateDownloadFile(DownloadFile downloadFile) {
        daoSession.update(downloadFile);
    }

    public ExamRecord getFirstSubmittedRecord(String examId) {
        List<ExamRecord> examRecordList = daoSession
                .getExamRecordDao()
                .queryBuilder()
                .where(ExamRecordDao.Properties.ExamId.eq(examId),
                        ExamRecordDao.Properties.UploadStatus.gt(0),
                        ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId()))
                .list();
        // Returns the first row in unordered query results, or null when the current examinee has
        // no record of this exam with UploadStatus above 0.
        if (CollectionUtils.isNullOrEmpty(examRecordList)) {
            return null;
        }
        return examRecordList.get(0);
    }

    public List<ExamRecord> getUnuploadedRecords() {
        // Unlike getSubmittedRecords, this includes status 1 and excludes status 3.
        return daoSession
                .getExamRecordDao()
                .queryBuilder()
                .where(ExamRecordDao.Properties.UploadStatus.in(2, 4, 1),
                        ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId()))
                .list();
    }

    public void upsertDownloadFile(DownloadFile downloadFile) {
        // Same existence-based choice as upsertExamRecord, for download files.
        if (hasDownloadFile(downloadFile.getId())) {
            daoSession.update(downloadFile);
        } else {
            daoSession.insert(downloadFile);
        }
    }


    public ExamRecord getRecordByLocalPath(String filepath) {
        // Matches the stored local file path across all examinees, and returns null when no record
        // uses it.
        return (ExamRecord) daoSession.getExamRecordDao().queryBuilder().where(ExamRecordDao.Properties.FileLocalPath.eq(filepath)).unique();
    }

    public List<ExamRecord> getMusicBasicRecords(String examId) {
        // Any examinee's records of the exam with the MUSIC_BASIC_GRADE type and RecordStatus 2.
        return daoSession
                .getExamRecordDao()
                .queryBuilder()
                .where(ExamRecordDao
                        .Properties
                        .ExamId.eq(examId),
                        ExamRecordDao.Properties.GradeType.eq(GradeType.MUSIC_BASIC_GRADE.getType()),
                        ExamRecordDao.Properties.RecordStatus.eq(2))
                .list();
    }

    public void updateExamRecords(List<ExamRecord> update) {
        // Updates all given records in one transaction.
        daoSession.getExamRecordDao().updateInTx(update);
    }

    public List<ExamRecord> getSubmittedRecordsByExamId(String examId) {
        // Unordered form of getSubmittedRecordsSorted, which selects the same rows ordered by
        // SubjectIndex.
        return daoSession.getExamRecordDao().queryBuilder().where(
                ExamRecordDao.Properties.ExamId.eq(examId),
                ExamRecordDao.Properties.UploadStatus.gt(0),
                ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId())
        ).list();
    }

    public List<ExamRecord> getCompletedRecords(String exmaId,
                                                String subjectId) {
        // Read once and used as the examinee filter; rows come back newest RecordEndTime first.
        String examineeId = UserInfoSession.getExamineeId();
        return daoSession.getExamRecordDao().queryBuilder()
                .where(
                        ExamRecordDao.Properties.ExamId.eq(exmaId),
                        ExamRecordDao.Properties.ExamSubjectId.eq(subjectId),
                        ExamRecordDao.Properties.RecordStatus.eq(2),
                        ExamRecordDao.Properties.ExamineeId.eq(examineeId)
                )
                .orderDesc(ExamRecordDao.Properties.RecordEndTime)
                .list();
    }

    public ExamRecord getSubmittedRecord(String examId, String subjectId) {
        // Expects at most one matching attempt. getBestSubmittedRecord handles several matches by
        // keeping one and deleting the rest.
        return (ExamRecord) daoSession
                .getExamRecordDao()
                .queryBuilder()
                .where(ExamRecordDao.Properties.ExamId.eq(examId),
                        ExamRecordDao.Properties.ExamSubjectId.eq(subjectId),
                        ExamRecordDao.Properties.UploadStatus.gt(0),
                        ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId()))
                .unique();
    }

    public List<ExamRecord> getCompletedRecordsSorted(String examId) {
        // Ordered by SubjectIndex, then by RecordIndex within a subject, both ascending.
        return daoSession
                .getExamRecordDao()
                .queryBuilder()
                .where(ExamRecordDao.Properties.ExamId.eq(examId),
                        ExamRecordDao.Properties.RecordStatus.eq(2),
                        ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId()))
                .orderAsc(ExamRecordDao.Properties.SubjectIndex, ExamRecordDao.Properties.RecordIndex)
                .list();
    }

    public List<DownloadFile> getDownloadingFilesForUser() {
        // Download files with Status 1 or 3 for the current examinee. getAllDownloadingFiles
        // applies the same status filter without the examinee.
        return daoSession.getDownloadFileDao().queryBuilder().where(
                DownloadFileDao.Properties.Status.in(1, 3),
                DownloadFileDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId())
        ).list();
    }

    public List<ExamRecord> getRecordsForExam(String examId) {
        // Every record of the exam for the current examinee, regardless of status.
        return daoSession.getExamRecordDao().queryBuilder()
                .where(
                        ExamRecordDao.Properties.ExamId.eq(examId),
                        ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId())
                ).list();
    }

    public List<ExamRecord> getSubmittedRecordsSorted(String examId) {
        return daoSession
                .getExamRecordDao()
                .queryBuilder()
                .where(ExamRecordDao.Properties.ExamId.eq(examId),
                        ExamRecordDao.Properties.UploadStatus.gt(0),
                        ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId()))
                .orderAsc(ExamRecordDao.Properties.SubjectIndex)
                .list();
    }

    public List<ExamRecord> getCompletedRecordsBySubject(String examId, String subjectId, boolean includeOp) {
        return daoSession
                .getExamRecordDao()
                .queryBuilder()
                .where(ExamRecordDao.Properties.ExamId.eq(examId),
                        ExamRecordDao.Properties.ExamSubjectId.eq(subjectId),
                        ExamRecordDao.Properties.RecordStatus.eq(2),
                        ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId()))
                .orderDesc(ExamRecordDao.Properties.RecordEndTime)
                .list();
    }

    public void deleteVideoInfo(VideoInfo videoInfo) {
        daoSession.delete(videoInfo);
    }

    public void deleteExamRecord(ExamRecord record) {
        daoSession.delete(record);
    }

    public List<DownloadFile> getAllDownloadingFiles() {
        return daoSession.getDownloadFileDao().queryBuilder().where(
                DownloadFileDao.Properties.Status.in(1, 3)
        ).list();
    }

    public List<ExamRecord> getCompletedRecordsForSubject(String examId, String subjectId, boolean includeOp) {
        // Delegates with the current examinee id; the result has no ordering, unlike
        // getCompletedRecordsBySubject.
        return getCompletedRecordsForExaminee(examId, subjectId, includeOp, UserInfoSession.getExamineeId());
    }

    public List<ExamRecord> getCompletedRecordsForExaminee(String examId, String subjectId, boolean includeOp, String examineeId) {
        // Takes the examinee id as a parameter, so it can query an examinee other than the one in
        // UserInfoSession.
        return daoSession.getExamRecordDao().queryBuilder()
                .where(ExamRecordDao.Properties.ExamId.eq(examId),
                        ExamRecordDao.Properties.ExamSubjectId.eq(subjectId),
                        ExamRecordDao.Properties.RecordStatus.eq(2),
                        ExamRecordDao.Properties.ExamineeId.eq(examineeId)).list();

    }

    public boolean hasSubmittedRecord(String examId, String subjectId) {
        // Same filter as getUploadedRecord, but reports a boolean and accepts several matches.
        List<ExamRecord> list =
                daoSession.getExamRecordDao()
                        .queryBuilder()
                        .where(ExamRecordDao.Properties.ExamId.eq(examId),
                                ExamRecordDao.Properties.ExamSubjectId.eq(subjectId),
                                ExamRecordDao.Properties.ExamineeId.eq(UserInfoSession.getExamineeId()),
                                ExamRecordDao.Properties.UploadStatus.eq(6)
                        )
                        .list();
        return list.size() > 0;
    }

    public List<ExamRecord> getRecordsExcludingStatus(String examId,
                                                      boolean includeOp,
                                                      String examineeId) {
        // Excludes UploadStatus 0 and 5; the examinee id is passed in rather than read from
        // UserInfoSession.
        return daoSession.getExamRecordDao()
                .queryBuilder()
                .where(ExamRecordDao.Properties.ExamId.eq(examId),
                        ExamRecordDao.Properties.UploadStatus.notIn(0, 5),
                        ExamRecordDao.Properties.ExamineeId.eq(examineeId)
                )
                .list();
    }


    public DownloadFile getDownloadFileByRecordId(long recordId) {
        // Matches on RecordId, not on the file's own id, and returns null when no file is linked
        // to the record.
        return (DownloadFile) daoSession.getDownloadFileDao().queryBuilder().where(DownloadFileDao.Properties.RecordId.eq(recordId))
                .unique();
    }

    public void deleteExamRecords(List<ExamRecord> records) {
        // Null or empty input is ignored; otherwise all records are deleted in one transaction.
        if (records != null && !records.isEmpty()) {
            daoSession.getExamRecordDao().deleteInTx(records);
        }
    }

    private static class Holder {
        /**
         * Created when getInstance first loads Holder, which also opens the database.
         */
        private static DbManager instance = new DbManager();
    }

}
