/*
 * Keeps at most one upload task per exam record id and creates the right task type for a record.
 * enqueue skips records the local database already shows as submitted. Otherwise it picks
 * MultiFragmentUploadTask, VideoUploadTask or MockVideoUploadTask by grade and exam type, stores
 * the task and starts it. Tasks call remove when they finish. recoverUnfinished is static: it logs
 * onAppStart and settles records the database still lists as unuploaded.
 */
package com.obrozo.gradetest.util.upload;

import android.util.LongSparseArray;

import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamType;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.StringUtil;
import com.obrozo.lib.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理上传Task的单例，所有添加上传任务都在此完成
 */
public class VideoUploader {
    /**
     * Keyed by ExamRecord.getId() and guarded by synchronizing on the map itself in both enqueue
     * and remove.
     */
    private final LongSparseArray<Task> tasks = new LongSparseArray<>();
    private static volatile VideoUploader instance;

    private VideoUploader() {

    }

    /**
     * Double-checked locking. The volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static VideoUploader getInstance() {
        if (instance == null) {
            synchronized (VideoUploader.class) {
                if (instance == null) {
                    instance = new VideoUploader();
                }
            }
        }
        return instance;
    }

    public static void recoverUnfinished() {
        Logger.logInfo("VideoUploader onAppStart");
        List<ExamRecord> unuploadedRecords = DbManager.getInstance().getUnuploadedRecords();
        if (unuploadedRecords.size() == 0) {
            return;
        }
        List<String> needMarkFailExamId = new ArrayList<>();
        for (ExamRecord unuploadedRecord : unuploadedRecords) {
            // Records in status 4 are not rewritten. Instead their exams, each listed once even
            // with several records, are passed to ExamUtil.markExamFailed. Every other unfinished
            // record is reset to status 3.
            if (unuploadedRecord.getUploadStatus() == 4) {
                Logger.logInfo("app上次退出时考试超时上传中 examId=" + unuploadedRecord.getExamId());
                //记下需要标记失败的考试
                if (!needMarkFailExamId.contains(unuploadedRecord.getExamId())) {
                    needMarkFailExamId.add(unuploadedRecord.getExamId());
                }
            } else {
                Logger.logInfo("app上次退出时考试上传中 examId=" + unuploadedRecord.getExamId());
                unuploadedRecord.setUploadStatus(3);
            }
        }
        //先更新数据
        DbManager.getInstance().updateExamRecords(unuploadedRecords);
        //再标记失败
        for (String examId : needMarkFailExamId) {
            ExamUtil.markExamFailed(examId);
        }

    }

    /**
     * 开始或重新上传该记录
     */
    public void enqueue(ExamRecord examRecord) {
        synchronized (tasks) {
            // A record that already has a task is ignored, so repeated enqueue calls do not start
            // parallel uploads of the same record.
            Task oldTask = tasks.get(examRecord.getId());
            if (oldTask == null) {
                String examId = examRecord.getExamId();
                String examSubjectId = examRecord.getExamSubjectId();
                String subjectName = examRecord.getSubjectName();
                boolean hasUploaded = DbManager.getInstance().hasSubmittedRecord(examId, examSubjectId);
                // An already submitted record is only marked status 6. No task is created or
                // stored.
                if (hasUploaded) {
                    Logger.logInfo(StringUtil.format2("Video Already Upload:examId=%s,examSubjectId=%s", examId, examSubjectId));
                    if (examRecord.getUploadStatus() != 6) {
                        examRecord.setUploadStatus(6);
                        DbManager.getInstance().updateExamRecord(examRecord);
                    }

                } else {
                    Task task;
                    if (examRecord.getGradeType() == GradeType.MUSIC_BASIC_GRADE.getType()) {
                        //音乐基础级别走分片上传
                        task = new MultiFragmentUploadTask(examRecord);
                    } else {
                        //正式考试流程
                        if (ExamType.isFormal(examRecord.getExamType())) {
                            task = new VideoUploadTask(examRecord);
                        } else {
                            //非正式考试流程
                            task = new MockVideoUploadTask(examRecord);
                        }
                    }
                    tasks.put(examRecord.getId(), task);
                    Logger.logInfo(StringUtil.format2("Video To Upload:examId=%s,subjectName=%s", examId, subjectName));
                    // start runs while holding the lock on tasks. If a task ended at once and
                    // called remove on the same thread, Java's reentrant monitor allows it.
                    task.start();
                }
            }
        }
    }

    public void remove(long examRecordId) {
        synchronized (tasks) {
            tasks.remove(examRecordId);
        }
    }

    public interface Task {
        void start();
    }
}
