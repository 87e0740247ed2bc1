/*
 * Fills in and stores video details for an exam record in the background. loadRecordDelayed runs
 * the steps in order on an io thread: it attaches a VideoInfo, writes a thumbnail and the frame
 * size, reads duration, bitrate and fps, and on delayed passes refreshes the file MD5.
 * onRecordFinished then runs on the main thread and posts VideoDownloadCompleteEvent. A static set
 * of record ids shared by all instances keeps two loads of the same record from running at once.
 * While the MD5 keeps changing, a new instance repeats the work with a higher pass count.
 */
package com.obrozo.gradetest.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.VideoInfo;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.event.VideoDownloadCompleteEvent;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class VideoInfoSaveUtil {
    /**
     * Set by saveMd5 on the io thread and read by onRecordFinished on the main thread to decide
     * whether to start another pass.
     */
    private boolean needSaveAgain;
    private final String tag = VideoInfoSaveUtil.class.getSimpleName();
    private Disposable disposable;

    /**
     * Ids of records being processed. Access is guarded by synchronizing on the set itself, and
     * ids are removed only through markLoadFinished.
     */
    private static final Set<Long> runningIds = new HashSet<>();

    public static boolean isLoading(long id) {
        synchronized (runningIds) {
            return runningIds.contains(id);
        }
    }

    public static void markLoadFinished(long id) {
        synchronized (runningIds) {
            runningIds.remove(id);
        }
    }

    private void saveDurationFpsBitrate(ExamRecord r) {
        VideoInfo videoInfo = r.getVideoInfo();
        if (videoInfo == null) {
            Logger.logInfo(StringUtil.format2("%s saveDurationFpsBitrate:record.getVideoInfo() == null", tag));
            return;
        }

        // Metadata is read if any of the three values is zero, and then all three are overwritten.
        // The array order is duration, bitrate, fps.
        if (videoInfo.getVideoDuration() == 0 || videoInfo.getFps() == 0 || videoInfo.getBitrate() == 0) {
            // 依次为时长、码流、fps
            int values[] = FileTools.getVideoMetadata(videoInfo.getVideoPath());
            videoInfo.setVideoDuration(values[0]);
            videoInfo.setBitrate(values[1]);
            videoInfo.setFps(values[2]);
            DbManager.getInstance().saveVideoInfo(videoInfo);
            Logger.logInfo(StringUtil.format2("%s saveDurationFpsBitrate:duration=%d,bitrate=%d,fps=%d", tag, values[0], values[1], values[2]));
        }
    }

    public static void markLoading(long id) {
        synchronized (runningIds) {
            runningIds.add(id);
        }
    }

    private void onRecordFinished(ExamRecord record, boolean delayExecute, int curDelayTime) {
        disposePending();

        EventBus.getDefault().post(new VideoDownloadCompleteEvent(record));
        // The id must be cleared before the retry below; otherwise the new instance would find it
        // still marked and return at once.
        markLoadFinished(record.getId());

        if (needSaveAgain) {
            needSaveAgain = false;
            // A new instance runs the retry, so its needSaveAgain and disposable start fresh.
            // curDelayTime + 1 counts passes toward the limit checked in saveMd5.
            new VideoInfoSaveUtil().loadRecordDelayed(record, true, curDelayTime + 1);
        }
    }

    private void saveBitmapAndWidthHeight(ExamRecord r) {
        FileOutputStream fos = null;
        VideoInfo videoInfo = r.getVideoInfo();
        if (videoInfo == null) {
            Logger.logInfo(StringUtil.format2("%s saveBitmapAndWidthHeight:record.getVideoInfo() == null", tag));
            return;
        }

        String path = videoInfo.getThumbnailPath();
        // If the thumbnail already exists the whole step is skipped, so width and height are only
        // written when a thumbnail is first made.
        if (new File(path).exists()) {
            Logger.logInfo(StringUtil.format2("%s saveBitmapAndWidthHeight:thumbnail.exists()", tag));
            return;
        }

        String videoPath = r.getFileLocalPath();
        File file = new File(videoPath);
        if (!file.exists()) {
            Logger.logInfo(StringUtil.format2("%s saveBitmapAndWidthHeight:!file.exists()", tag));
            return;
        }

        Bitmap bitmap = FileTools.getVideoFrame(videoPath);
        if (bitmap == null) {
            Logger.logInfo(StringUtil.format2("%s saveBitmapAndWidthHeight:bitmap == null", tag));
            return;
        }

        // Width and height are saved before the JPEG is written. If the write fails, the size
        // stays saved with no thumbnail, and a later pass tries again because the file is still
        // absent.
        videoInfo.setWidth(bitmap.getWidth());
        videoInfo.setHeight(bitmap.getHeight());

        DbManager.getInstance().saveVideoInfo(videoInfo);
        Logger.logInfo(StringUtil.format2("%s saveBitmapAndWidthHeight:bitmap.width=%d,bitmap.height=%d", tag, bitmap.getWidth(), bitmap.getHeight()));
        try {
            File dir = new File(videoInfo.getThumbnailDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void disposePending() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    private void loadVideoInfo(ExamRecord r) {
        // A VideoInfo already attached to the record is kept. Otherwise the stored one is used, or
        // a new one is created and saved so that later steps and passes find it.
        if (r.getVideoInfo() != null) {
            Logger.logInfo(StringUtil.format2("%s loadVideoInfo:record.getVideoInfo() != null", tag));
            return;
        }

        VideoInfo videoInfo = DbManager.getInstance().getVideoInfoByRecord(r);
        if (videoInfo == null) {
            Logger.logInfo(StringUtil.format2("%s loadVideoInfo:info == null", tag));
            videoInfo = ExamUtil.createVideoInfo(r);
            Logger.logInfo("VideoInfoSaveUtil videoInfo:" + videoInfo);

            DbManager.getInstance().saveVideoInfo(videoInfo);
        }
        Logger.logInfo(StringUtil.format2("%s loadVideoInfo:info.id=%d", tag, videoInfo.getId()));
        r.setVideoInfo(videoInfo);
    }

    public void loadRecord(ExamRecord r) {
        loadRecordDelayed(r, false, 0);
    }

    public void loadRecordDelayed(ExamRecord record, boolean delayExecute, int curDelayTime) {
        if (record == null || record.getId() == null) {
            return;
        }

        // A second load for an id already in progress returns at once. The id stays marked until
        // onRecordFinished clears it, which also happens after an error.
        if (isLoading(record.getId())) {
            return;
        }
        markLoading(record.getId());

        Logger.logInfo(StringUtil.format2("%s load:record.id=%d,delayExecute=%b,curDelayTime=%d", tag, record.getId(), delayExecute, curDelayTime));

        VideoInfoSaveUtil util = this;
        Observable.just(record)
                .doOnNext(r -> {

                    // Only delayed passes wait 500 ms on the io thread before the file is read. An
                    // interrupted sleep is logged and the chain continues.
                    if (!delayExecute) {
                        return;
                    }

                    try {
                        Thread.sleep(500);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logError(e.getMessage());
                    }
                })
                .doOnNext(r -> util.loadVideoInfo(r))//载入VideoInfo
                .doOnNext(r -> util.saveBitmapAndWidthHeight(r))//保存封面图、宽度、高度
                .doOnNext(r -> util.saveDurationFpsBitrate(r))//保存时长，fps，码流
                .doOnNext(r -> saveMd5(r, delayExecute, curDelayTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExamRecord>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that onRecordFinished can dispose the subscription once the
                        // single record has been handled.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ExamRecord r) {
                        onRecordFinished(record, delayExecute, curDelayTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.logError(e.getMessage());
                        // Errors from any step still finish the record, so the event is posted and
                        // the id is cleared.
                        onRecordFinished(record, delayExecute, curDelayTime);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The MD5 is recomputed, and stored if it is non-empty and differs. Another pass is requested
     * while the stored value was empty or different and curDelayTime is below 10. Starting from 0,
     * passes 0 to 9 can each request one more, so there are at most 11 passes. E.g. stored empty
     * and new abc: saved, retry; next pass stored abc and new abc: stop.
     */
    private void saveMd5(ExamRecord r, boolean delayExecute, int curDelayTime) {

        // A pass started through loadRecord never computes the MD5 and never schedules a retry.
        if (!delayExecute) {
            Logger.logInfo(StringUtil.format2("%s saveMd5:!delayExecute || !r.getIsFormalExam()", tag));
            return;
        }

        String fileMd5Value = FileTools.getFileMd5(r.getFileLocalPath());
        String oldMd5 = r.getFileMd5Value();
        if (!TextUtils.isEmpty(fileMd5Value) && !fileMd5Value.equals(oldMd5)) {
            r.setFileMd5Value(fileMd5Value);
            DbManager.getInstance().updateExamRecord(r);
        }

        if ((curDelayTime < 10) && (TextUtils.isEmpty(oldMd5) || !oldMd5.equals(fileMd5Value))) {
            needSaveAgain = true;
        }

        Logger.logInfo(StringUtil.format2("%s saveMd5:md5=%s,curMd5=%s,delayExecute=%b,curDelayTime=%d,needSaveAgain=%b",
                tag, fileMd5Value, oldMd5, delayExecute, curDelayTime, needSaveAgain));
    }
}
