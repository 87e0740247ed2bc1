/*
 * Fills in a recorded exam video's metadata in the background and reports to a MediaRecordCallback
 * on the main thread when finished or timed out. save runs a pipeline on an io thread: a 300 ms
 * sleep, then attaching or creating the VideoInfo, storing the file MD5, writing a JPEG thumbnail
 * with its width and height, and reading duration, bitrate and fps, each step persisting through
 * DbManager. A 5-second timer races that pipeline, and whichever reports first calls
 * handleSaveEnd, which disposes both subscriptions. handleSaveEnd then either calls save again
 * while the video still counts as damaged, sharing startTime and tryCount across attempts, or
 * calls onVideoInfoSaveEnd.
 */
package com.obrozo.gradetest.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.VideoInfo;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.zego.MediaRecordCallback;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

public class VideoInfoSaveUtil4RecordPage {
    /**
     * Subscription of the running pipeline, kept so handleSaveEnd can cancel it when the timer
     * wins.
     */
    private Disposable saveDisposable;
    /**
     * Subscription of the 5-second timer, kept so handleSaveEnd can cancel it when the pipeline
     * wins.
     */
    private Disposable timeoutDisposable;
    /**
     * Set only while still 0, so it marks the first attempt and the 2-second overTime check in
     * handleSaveEnd measures from there across all retries.
     */
    private long startTime;//计时开始
    /**
     * Incremented by every save call, retries included; handleSaveEnd stops retrying once it
     * reaches 4.
     */
    private int tryCount;//尝试次数
    private final String tag = VideoInfoSaveUtil4RecordPage.class.getSimpleName();

    /**
     * 加载保存视频信息
     * 1、缩略图，
     * 2、宽、高，
     * 3、视频时长，
     * 4、fps、码率
     */
    public void save(ExamRecord examRecord, MediaRecordCallback callback) {
        // A record without an id is skipped silently: no timer starts and the callback is never
        // called.
        if (examRecord == null || examRecord.getId() == null) return;
        if (startTime == 0) startTime = System.currentTimeMillis();
        tryCount = tryCount + 1;
        Logger.logInfo(StringUtil.format2(
                "%s load:record.id=%d,startAt=%d,triedTime=%d",
                tag, examRecord.getId(), startTime, tryCount));
        // The doOnNext steps run in order on one io thread, so every later step reads the
        // VideoInfo that loadVideoInfo attached to the record; an exception in one step skips all
        // the steps after it.
        Observable.just(examRecord)
                .doOnNext(r -> {// 短暂延迟后再加载
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logError(e.getMessage());
                    }
                })
                .doOnNext(r -> {
                    loadVideoInfo(r);
                })
                .doOnNext(r -> {
                    // The MD5 step runs both before and after the thumbnail and metadata steps;
                    // the second call computes it only if the first left the value empty.
                    saveMd5(r);
                })
                .doOnNext(r -> {
                    saveThumbnail(r);
                })
                .doOnNext(r -> {
                    saveDurationFpsBitrate(r);
                })
                .doOnNext(r -> {
                    saveMd5(r);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ExamRecord>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored so the timer path can dispose this pipeline before it reports.
                        saveDisposable = d;
                    }

                    @Override
                    public void onResult(String message, ExamRecord res) {
                        if (TextUtils.isEmpty(message)) {
                            Logger.logInfo(StringUtil.format2("%s executed: info save end", tag));
                        } else {
                            Logger.logError(StringUtil.format2("%s executed: %s", tag, message));
                        }
                        // Runs on the main thread because of observeOn, as does the timer path, so
                        // the two ends never run concurrently.
                        handleSaveEnd(examRecord, callback);
                    }
                });
        // 5秒后无论是否保存完成都结束
        Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored so a finished pipeline can cancel this timer.
                        timeoutDisposable = d;
                    }

                    @Override
                    public void onResult(String message, Long res) {
                        if (TextUtils.isEmpty(message)) {
                            // An empty message here means the timer fired normally, that is, the
                            // pipeline had not ended within 5 seconds.
                            Logger.logError(StringUtil.format2("%s watch: info save not finish in 5s!!", tag));
                        } else {
                            Logger.logError(StringUtil.format2("%s watch: %s", tag, message));
                        }
                        // Ends the attempt while the pipeline may still be running; handleSaveEnd
                        // disposes it before deciding anything.
                        handleSaveEnd(examRecord, callback);
                    }
                });
    }

    /**
     * Retries only if storage is not full, the video is judged damaged, under 2 s have passed
     * since the first attempt and fewer than 4 attempts were made; e.g. a damaged video at
     * tryCount 3 and 1200 ms elapsed calls save again as attempt 4, whose end then calls the
     * callback because 4 < 4 is false.
     */
    private void handleSaveEnd(ExamRecord record, MediaRecordCallback callback) {
        // Cancelling first keeps the other side of the race from ending this attempt a second
        // time.
        cancelPending();
        boolean noSpace = ExamRecordHelper.isNoSpace(record);
        boolean damaged = ExamUtil.isVideoDamaged(record);
        boolean overTime = System.currentTimeMillis() - startTime >= 2000;
        boolean saveAgain = !noSpace && damaged && !overTime && tryCount < 4;
        Logger.logInfo(StringUtil.format2(
                "%s end:noSpace=%b,damaged=%b,overTime=%b,saveAgain=%b,triedTime=%d",
                tag, noSpace, damaged, overTime, saveAgain, tryCount));
        if (saveAgain) {
            Logger.logInfo(StringUtil.format2("%s end:save again", tag));
            save(record, callback);
        } else {
            Logger.logInfo(StringUtil.format2("%s end", tag));
            // A null callback is allowed; whatever the steps saved stays on the record and in the
            // database.
            if (callback != null) callback.onVideoInfoSaveEnd(record);
        }
    }

    /**
     * Disposes and clears both subscriptions; the null checks make a repeat call do nothing.
     */
    private void cancelPending() {
        if (saveDisposable != null) {
            if (!saveDisposable.isDisposed()) saveDisposable.dispose();
            saveDisposable = null;
        }
        if (timeoutDisposable != null) {
            if (!timeoutDisposable.isDisposed()) timeoutDisposable.dispose();
            timeoutDisposable = null;
        }
    }

    /**
     * A VideoInfo already on the record, or one found in the database, is reused; only when
     * neither exists is a new one created and persisted.
     */
    private void loadVideoInfo(ExamRecord examRecord) {
        if (examRecord.getVideoInfo() != null) {//已经存在VideoInfo，无需重新计算
            Logger.logInfo(StringUtil.format2("%s loadVideoInfo:record.getVideoInfo() != null", tag));
            return;
        }
        VideoInfo vif = DbManager.getInstance().getVideoInfoByRecord(examRecord);
        if (vif == null) {
            Logger.logInfo(StringUtil.format2("%s loadVideoInfo:info == null",tag));
            vif = ExamUtil.createVideoInfo(examRecord);
            Logger.logInfo("VideoInfoSaveUtil4RecordPage videoInfo:"+vif);
            DbManager.getInstance().saveVideoInfo(vif);
        }
        Logger.logInfo(StringUtil.format2("%s loadVideoInfo:info.id=%d", tag, vif.getId()));
        examRecord.setVideoInfo(vif);
    }

    /**
     * 必须保证：拍摄完成并有了文件
     */
    private void saveThumbnail(ExamRecord examRecord) {
        // Returns after logging if no VideoInfo is attached, the thumbnail file already exists,
        // the video file is missing or no frame could be extracted.
        VideoInfo info = examRecord.getVideoInfo();
        if (info == null) {
            Logger.logInfo(StringUtil.format2("%s saveBitmapAndWidthHeight:record.getVideoInfo() == null", tag));
            return;
        }
        String thumbnailPath = info.getThumbnailPath();
        File thumbnail = new File(thumbnailPath);
        if (thumbnail.exists()) {
            Logger.logInfo(StringUtil.format2("%s saveBitmapAndWidthHeight:thumbnail.exists()", tag));
            return;
        }
        //保存缩略图
        String videoPath = examRecord.getFileLocalPath();
        File file = new File(videoPath);
        if (!file.exists()) {
            Logger.logInfo(StringUtil.format2("%s saveBitmapAndWidthHeight:!file.exists()", tag));
            return;
        }
        Bitmap bitmap = FileTools.getVideoFrame(videoPath);
        if (bitmap == null) {
            Logger.logInfo(StringUtil.format2("%s saveBitmapAndWidthHeight:bitmap == null", tag));
            return;
        } else {
            try {
                // The thumbnail directory is created when absent; if that fails nothing is written
                // and width and height stay unset.
                File dir = new File(info.getThumbnailDir());
                if (!dir.exists()) {
                    boolean b = dir.mkdirs();
                    if (!b) {
                        Logger.logWarning(StringUtil.format2("%s saveBitmapAndWidthHeight:mkdirs fail", tag));
                        return;
                    }
                }
                FileOutputStream out = new FileOutputStream(thumbnailPath);
                try {
                    // The finally closes the stream even when compress or flush throws; the
                    // exception is then logged by the catch below.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                Logger.logInfo(StringUtil.format2("%s saveBitmapAndWidthHeight:file saved", tag));
                // Width and height come from the extracted frame, so they are stored only when a
                // thumbnail is written in this call.
                info.setWidth(bitmap.getWidth());
                info.setHeight(bitmap.getHeight());
                DbManager.getInstance().saveVideoInfo(info);
                Logger.logInfo(StringUtil.format2(
                        "%s saveBitmapAndWidthHeight:bitmap.width=%d,bitmap.height=%d",
                        tag, bitmap.getWidth(), bitmap.getHeight()));
            } catch (Exception e) {
                Logger.logInfo(StringUtil.format2("%s saveBitmapAndWidthHeight:%s", tag, e.toString()));
            }
        }
        // Releases the frame's pixel memory after it has been written out.
        bitmap.recycle();
    }

    /**
     * 必须保证：拍摄完成
     */
    private void saveDurationFpsBitrate(ExamRecord examRecord) {
        VideoInfo info = examRecord.getVideoInfo();
        if (info == null) {
            Logger.logInfo(StringUtil.format2("%s saveDurationFpsBitrate:record.getVideoInfo() == null", tag));
            return;
        }
        // Metadata is read again if any one of duration, fps or bitrate is still 0.
        if (info.getVideoDuration() != 0 && info.getFps() != 0 && info.getBitrate() != 0) {
            Logger.logInfo(StringUtil.format2("%s saveDurationFpsBitrate: already done", tag));
            return;
        }
        // The returned array is read as duration at index 0, bitrate at 1 and fps at 2.
        int[] vmp = FileTools.getVideoMetadata(info.getVideoPath());
        info.setVideoDuration(vmp[0]);
        info.setBitrate(vmp[1]);
        info.setFps(vmp[2]);
        DbManager.getInstance().saveVideoInfo(info);
        Logger.logInfo(StringUtil.format2(
                "%s saveDurationFpsBitrate:duration=%d,bitrate=%d,fps=%d",
                tag, vmp[0], vmp[1], vmp[2]));
    }

    /**
     * 必须保证：拍摄完成
     */
    private void saveMd5(ExamRecord examRecord) {
        // A stored MD5 is never recomputed; a newly computed one is saved on the record and
        // through updateExamRecord only when it is non-empty.
        String curMd5 = examRecord.getFileMd5Value();
        if (TextUtils.isEmpty(curMd5)) {
            String md5 = FileTools.getFileMd5(examRecord.getFileLocalPath());
            if (TextUtils.isEmpty(md5)) {
                Logger.logWarning(StringUtil.format2("%s saveMd5: md5 isEmpty", tag));
            } else {
                Logger.logInfo(StringUtil.format2("%s saveMd5: md5=%s", tag, md5));
                examRecord.setFileMd5Value(md5);
                DbManager.getInstance().updateExamRecord(examRecord);
            }
        } else {
            Logger.logError(StringUtil.format2("%s saveMd5: curMd5(%s) saved!", tag, curMd5));
        }
    }
}
