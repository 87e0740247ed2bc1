/*
 * Deletes exam recording files, thumbnails, temp images and database rows: shortly after a
 * recording ends, after certain uploads succeed, and at app start. deleteRecord is the core step:
 * it removes the thumbnail and VideoInfo row, then the recording file, and the ExamRecord row only
 * when asked. cleanOnAppStart passes one record list through a chain of stages on the io
 * scheduler, and each stage removes the records it handled so later stages see only the rest. The
 * last stage deletes every file under the video folder that no remaining record points to.
 */
package com.obrozo.gradetest.util;

import android.text.TextUtils;

import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.VideoInfo;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 考试录制结束后，数据删除
 */
public class RecordCleaner {
    //删除文件前判断路径
    public static final void deleteFileIfExists(String path){
        // Null or empty paths are a no-op, a missing file is skipped, and a failed delete is only
        // logged, so repeated calls are harmless.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if(file.exists()){
            boolean success = file.delete();
            Logger.logDebug("RecordCleaner delete:success="+success+", path="+path, false);
        }
    }

    public static void onRecordEnd(ExamRecord examRecord,boolean success){
        if(examRecord==null){
            return;
        }
        Logger.logInfo(StringUtil.format2("onRecordEnd success=%b, examId=%s, examSubjectId=%s, examRecordId=%d",success,examRecord.getExamId(),examRecord.getExamSubjectId(),examRecord.getId()));
        // Cleanup runs one second later on the timer's computation thread. A failed recording
        // loses its files and its database row, and temp images are cleared either way.
        Observable.timer(1, TimeUnit.SECONDS).doOnNext(aLong -> {

            //error时删除文件，表示录制失败,停止录制时不录
            if(!success){
                deleteRecord(examRecord, true);
            }

            deleteTempImages();

        }).subscribe();
    }

    //基础信息全部上传成功后，会走这个方法
    public static void onMusicBasicRecordUploadSuccess(String examId) {
        Logger.logError(StringUtil.format2("onMusicBasicRecordUploadSuccess examId=%s",examId));
        List<ExamRecord> basicRecords = DbManager.getInstance().getMusicBasicRecords(examId);
        // Passing false keeps the database rows and removes only thumbnails, VideoInfo rows and
        // recording files.
        deleteRecords(basicRecords, false);
    }

    private static void deleteTempImages() {
        String tempDir = PathUtil.getTempDir();
        List<String> fileList = new ArrayList<>();
        File file = new File(tempDir);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles(); //遍历文件夹里的子文件
            if (files != null && files.length > 0) {
                for (File tempFile : files) {
                    // The list collects files that are not images and is passed as the keep-list,
                    // so every .jpg/.JPG/.png/.PNG file is deleted. Other spellings such as ".Jpg"
                    // are kept.
                    if (!(tempFile.getName().endsWith(".jpg") || tempFile.getName().endsWith(".JPG") || tempFile.getName().endsWith(".png") || tempFile.getName().endsWith(".PNG"))) {
                        fileList.add(tempFile.getAbsolutePath());
                    }
                }
            }
        }
        // Only direct children go into the keep-list, so every file inside a nested folder is
        // deleted whatever its type.
        deleteFilesNotIn(fileList,tempDir);
    }


    /**
     * APP启动时清理
     */
    public static void cleanOnAppStart(){
        Logger.logInfo("RecordCleaner onAppStart", false);
        // Observable.just reads all records on the calling thread at once, and subscribeOn moves
        // only the stages to the io scheduler. Each stage calls removeAll on this same list, so it
        // must be mutable.
        Observable.just(DbManager.getInstance().getAllExamRecords())
                .doOnNext(examRecords -> {
                    Logger.logInfo("RecordCleaner 删除temp文件",false);
                    deleteTempImages();
                })
                .doOnNext(examRecords -> {
                    Logger.logInfo("RecordCleaner 删除没有录制完成的记录",false);
                    List<ExamRecord> completeStatus = new ArrayList<>();
                    for(ExamRecord record:examRecords) {
                        final int status = record.getRecordStatus();
                        // Every record whose status is not 2 loses its files and row here, and it
                        // leaves the list before the later stages run.
                        if (status != 2) {
                            Logger.logInfo(StringUtil.format2("RecordCleaner 考试未录制完成，examId=%s, examSubjectId=%s, subjectName=%s, examRecordId=%s"
                                    , record.getExamId(), record.getExamSubjectId(), record.getSubjectName(), String.valueOf(record.getId())), false);
                            deleteRecord(record, true);
                            completeStatus.add(record);
                        }
                    }
                    examRecords.removeAll(completeStatus);
                })
                .doOnNext(examRecords -> {
                    Set<String> deleteKeys = new HashSet<>();
                    for(ExamRecord record:examRecords) {

                        final int deleteExamVideo = record.getIsDeleteExamVideo();
                        final int uploadStatus = record.getUploadStatus();

                        // Only records with getIsDeleteExamVideo 1 and getUploadStatus 6 whose
                        // local file still exists are collected.
                        final boolean needDeleteVideoFile = deleteExamVideo == 1 && uploadStatus == 6;
                        //视频文件，如果需要删,就删除
                        if (needDeleteVideoFile) {
                            String examId = record.getExamId();
                            String examSubjectId = record.getExamSubjectId();
                            long rId = record.getId();
                            String examineeId = record.getExamineeId();
                            final String path = record.getFileLocalPath();
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                Logger.logError("RecordCleaner IsDeleteExamVideo:path="+path);
                                Logger.logInfo(StringUtil.format2("RecordCleaner IsDeleteExamVideo:examId=%s,examSubjectId=%s,rId=%d,考生=%s",examId,examSubjectId,rId,examineeId));
                                // The set dedupes exam, subject and examinee, so each triple is
                                // queried once.
                                String key = examId + "&&" + examSubjectId + "&&" + examineeId;
                                deleteKeys.add(key);
                            }
                        }
                    }

                    List<ExamRecord> query = new ArrayList<>();
                    for(String key:deleteKeys){
                        // e.g. "e1&&s2&&u3" splits back into three parts. split drops trailing
                        // empty strings, so an empty examineeId leaves two parts and index 2
                        // throws.
                        String[] split1 = key.split("&&");
                        String examId = split1[0];
                        String examSubjectId = split1[1];
                        String examineeId = split1[2];
                        // All completed records for each triple lose their files but keep their
                        // rows. They also leave the list, so the last stage does not keep their
                        // paths.
                        List<ExamRecord> completedRecordsForExaminee = DbManager.getInstance().getCompletedRecordsForExaminee(examId, examSubjectId, true, examineeId);
                        query.addAll(completedRecordsForExaminee);
                    }

                    for(ExamRecord record:query){
                        deleteRecord(record,false);
                    }
                    examRecords.removeAll(query);

                })
                .doOnNext(examRecords -> {

                    // The remaining records' local paths form the keep-list, and everything else
                    // under getVideoDir is deleted. A stored path must equal File.getAbsolutePath
                    // exactly to survive.
                    List<String> fileList = new ArrayList<>();
                    for(ExamRecord record:examRecords) {
                        final String cachePath = record.getFileLocalPath();

                        if (TextUtils.isEmpty(cachePath)) {
                            continue;
                        }
                        Logger.logInfo(StringUtil.format2("RecordCleaner 例外文件，examId=%s,examSubjectId=%s,recordId=%d", record.getExamId(), record.getExamSubjectId(), record.getId()), false);
                        fileList.add(cachePath);
                    }
                    deleteFilesNotIn(fileList, PathUtil.getVideoDir());
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<ExamRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ExamRecord> examRecords) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });





    }




    public static void onNeedDeleteRecordUploadSuccess(String examId, String examSubjectId,String examineeId) {
        Logger.logError(StringUtil.format2("onNeedDeleteRecordUploadSuccess examId=%s, examSubjectId=%s, examineeId=%s",examId,examSubjectId,examineeId));
        List<ExamRecord> completedRecordsForExam = DbManager.getInstance().getCompletedRecordsForExaminee(examId, examSubjectId, true, examineeId);
        // Deletes files only, and the ExamRecord rows stay.
        deleteRecords(completedRecordsForExam,false);
    }

    //逐条删除记录的缩略图和录制文件
    private static void deleteRecords(List<ExamRecord> records,boolean deleteRecord) {
        if (CollectionUtils.isNullOrEmpty(records)) {
            return;
        }
        // Deletion runs one record at a time on the io scheduler, after this method has already
        // returned.
        Observable.fromIterable(records)
                .doOnNext(examRecord -> deleteRecord(examRecord,deleteRecord))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public static void deleteRecord(ExamRecord examRecord,boolean deleteDbRecord) {
        // examRecord must be non-null, because it is dereferenced here without a check.
        Logger.logInfo(StringUtil.format2("RecordCleaner deleteRecord，examId=%s, examSubjectId=%s, subjectName=%s, examRecordId=%s"
                , examRecord.getExamId(), examRecord.getExamSubjectId(), examRecord.getSubjectName(), String.valueOf(examRecord.getId())), false);

        // The thumbnail file and VideoInfo row go first, then the recording file, then the
        // ExamRecord row, but only when deleteDbRecord is true.
        final VideoInfo videoInfo = DbManager.getInstance().getVideoInfoByRecord(examRecord);
        if(videoInfo!=null) {
            deleteFileIfExists(videoInfo.getThumbnailPath());
            DbManager.getInstance().deleteVideoInfo(videoInfo);
        }

        //删除录制文件，幂等操作
        deleteFileIfExists(examRecord.getFileLocalPath());

        if(deleteDbRecord){
            DbManager.getInstance().deleteExamRecord(examRecord);
        }
    }



    /**
     * 删除指定目录下的文件，但是传入的list中指定的文件不删除
     */
    public static void deleteFilesNotIn(List<String> notIn,String targetFilePath) {
        // Only files are ever deleted, and folders, including empty ones, stay. A null or empty
        // notIn deletes every file. A folder listed in notIn does not protect its contents, since
        // only files are matched.
        if(TextUtils.isEmpty(targetFilePath)) return;
        File target = new File(targetFilePath);
        if(!target.exists()){
            return;
        }

        if(target.isFile()){ //仅当文件不在排除列表中时删除
            if (CollectionUtils.isNullOrEmpty(notIn) || !notIn.contains(target.getAbsolutePath())) {
                deleteFileIfExists(target.getAbsolutePath());
            }
        }else if(target.isDirectory()){

            File[] files = target.listFiles(); //遍历文件夹里的子文件
            if (files == null || files.length == 0) {
                Logger.logInfo(StringUtil.format2("RecordCleaner 空目录，path=%s",target.getAbsolutePath()), false);
                return;
            } else {
                for (int j = 0; j < files.length; j++) {
                    deleteFilesNotIn(notIn, files[j].getAbsolutePath());
                }
            }
        }
    }



}
