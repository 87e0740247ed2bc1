/*
 * Runs one face comparison of a captured Bitmap against a stored ID photo, and leaves the upload
 * and signing steps to subclasses through prepareUrls. compare() resets the finished flag and
 * starts a 60-second timer. It then saves and compresses the bitmap on an io thread, and the two
 * resulting paths come back on the main thread and go to prepareUrls. Each step registers its
 * Disposable in tasks, and outcomes end in finishCompare, which disposes all of them and reports
 * to the callback at most once per run. release() disposes pending work and marks the run finished
 * so later outcomes are dropped.
 */
package com.obrozo.gradetest.util.compare;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.data.FaceCompareResult;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.ImageUtil;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.lib.log.Logger;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;

public abstract class AbsFaceCompare implements IFaceCompare {

    /**
     * True once a result, a timeout or release has ended the current run; finishCompare reports
     * nothing while it is set, and compare() clears it.
     */
    protected boolean finished;

    /**
     * Key of the stored ID photo that subclasses sign and compare against.
     */
    protected String idPhotoKey;

    /**
     * Pending Rx subscriptions keyed by step name; putting a key that is already present replaces
     * the map entry without disposing the earlier Disposable.
     */
    protected Map<String, Disposable> tasks = new HashMap<>();

    /**
     * Set to null by release().
     */
    protected ApiRepository repository;

    protected CompareCallback callback;

    protected AbsFaceCompare(ApiRepository repository, String idPhotoKey, CompareCallback callback) {
        this.callback = callback;
        this.repository = repository;
        this.idPhotoKey = idPhotoKey;
    }

    @Override
    public void compare(Bitmap bitmap) {
        // The flag is cleared first so this run's outcome can be reported; the timer starts before
        // the save so the 60 seconds also cover saving and compression.
        finished = false;
        startTimeoutTimer();
        saveAndCompress(bitmap);
    }

    protected void saveAndCompress(Bitmap bitmap) {
        // The emitted pair is (saved original path, compressed copy path); a failed save emits two
        // empty strings and a compression IOException leaves the second empty, so either failure
        // arrives in onSuccess rather than onError.
        Single.create(new SingleOnSubscribe<Pair<String, String>>() {
            @Override
            public void subscribe(SingleEmitter<Pair<String, String>> emitter) throws Exception {
                String targetPath = PathUtil.createTempImagePath();
                Logger.logInfo("targetPath:" + targetPath, false);
                boolean success = ImageUtil.saveBitmap(bitmap, targetPath);
                String compressedPath = "";
                if (success) {
                    try {
                        Luban.Builder builder = Luban.with(App.instance);
                        builder.load(targetPath);
                        // With a single path loaded, index 0 of the list returned by get() is its
                        // compressed file.
                        compressedPath = ((File) builder.get().get(0)).getAbsolutePath();
                        Logger.logInfo("compressedPath:" + compressedPath, false);
                    } catch (IOException e) {
                        Logger.logInfo("compress error:" + e.getMessage(), false);
                        e.printStackTrace();
                    }
                    emitter.onSuccess(Pair.create(targetPath, compressedPath));
                } else {
                    emitter.onSuccess(Pair.create("", ""));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Pair<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        tasks.put("saveCaptureTask", d);
                    }

                    @Override
                    public void onSuccess(Pair<String, String> photos) {
                        // Both paths are needed because subclasses name the uploaded object after
                        // the first path and upload the content of the second.
                        if (TextUtils.isEmpty(photos.first) || TextUtils.isEmpty(photos.second)) {
                            finishCompare(null, "保存图片失败", false);
                            return;
                        }
                        prepareUrls(photos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError("onError:" + e.getMessage());
                        // An exception thrown while saving ends the run as a non-timeout failure
                        // with a default result.
                        finishCompare(null, "保存图片出错", false);
                    }
                });
    }

    @Override
    public void release() {
        // Disposing first stops pending steps; setting finished afterwards makes any finishCompare
        // that still runs skip the callback.
        disposeTasks();
        this.repository = null;
        this.finished = true;
    }

    // Ends the comparison as timed out if it has not finished within 60 seconds
    protected void startTimeoutTimer() {
        Single.just(Integer.valueOf(1))
                .delay(60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        tasks.put("timeDelayTask", d);
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        Logger.logInfo("人脸比对时间控制-超时", true);
                        // Passing true makes the callback receive onTimeout instead of onResult;
                        // if another outcome finished the run first, disposeTasks has already
                        // cancelled this delay and it never fires.
                        finishCompare(null, "人脸比对超时", true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.logInfo("定时器出错:"  + throwable.getMessage());
                        finishCompare(null, "定时器出错", true);
                    }
                });
    }

    public void disposeTasks() {
        // Each Disposable is disposed, then the map is emptied so the next run starts without
        // stale entries.
        for (String key : tasks.keySet()) {
            if (tasks.get(key) == null) continue;
            tasks.get(key).dispose();
        }
        tasks.clear();
    }

    protected void finishCompare(FaceCompareResult result, String msg, boolean timeout) {
        Logger.logInfo("onCompareEnd:" + msg);
        // Tasks are disposed even when the run has already finished, so a repeated call still
        // cancels anything registered after the first.
        disposeTasks();
        if (finished) return;
        finished = true;
        if (timeout) {
            if (callback != null) {
                callback.onTimeout();
            }
            return;
        }
        // A failure without a result is still reported through onResult, as FaceCompareResult(0,
        // "", 0.0), so every non-timeout outcome hands the callback a non-null object.
        if (result == null) {
            result = new FaceCompareResult(0, "", 0.0);
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Receives (original path, compressed path), both non-empty, on the main thread; an
     * implementation must end in finishCompare, or the timer ends the run.
     */
    protected abstract void prepareUrls(Pair<String, String> photos);

}
