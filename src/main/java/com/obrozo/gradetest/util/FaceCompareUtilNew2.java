/*
 * Compares a captured bitmap with the user's stored display photo and reports the outcome to a
 * CompareCallback. start() resets all state and launches three jobs: fetch the "misc" storage
 * config, sign the stored photo's URL, and save plus compress the bitmap. The first and third join
 * in tryUploadTarget(), which uploads the compressed file and presigns its URL. That URL and the
 * stored photo's URL join in tryCompare(), which runs the comparison. Every subscription sits in a
 * map keyed by tag so finish() can cancel all of them, and a one-second timer reports a timeout
 * once about 59.5 s have passed.
 */
package com.obrozo.gradetest.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obrozo.gradetest.App;
import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.data.FaceCompareResult;
import com.obrozo.gradetest.data.Oss;
import com.obrozo.gradetest.db.UserInfoSession;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;

public class FaceCompareUtilNew2 {

    /**
     * Held only until saveBitmapFile() writes it to disk, then dropped.
     */
    private Bitmap bitmap;
    private String targetPath;
    /**
     * Output of Luban compression; it stays null if saving failed or compression threw, and
     * tryUploadTarget() then ends with error2.
     */
    private String compressedPath;
    /**
     * Null means detached after release(); io-thread lambdas read it through isDetached(), hence
     * volatile.
     */
    private volatile CompareCallback callback;
    private ApiRepository apiRepository;

    private String targetUrl;
    private String sourceUrl;

    /**
     * The four flags are join gates: fileSaved and ossReady gate the upload, targetSigned and
     * sourceSigned gate the comparison. Each is set even when its step fails, so the join still
     * fires and the failure is reported.
     */
    private boolean fileSaved;
    private boolean ossReady;
    private boolean targetSigned;
    private boolean sourceSigned;
    /**
     * Reference for the timeout check in start() and the elapsed-time log in finish().
     */
    private long startTime;

    private Oss ossInfo;

    /**
     * Tags used: "TimeControl", "TargetOssInfo", "SignSource", "SaveFile", "SignTarget",
     * "FaceCompare".
     */
    private Map<String, Disposable> disposables = new HashMap<>();

    public FaceCompareUtilNew2(Context context, ApiRepository apiRepository, CompareCallback callback) {
        this.apiRepository = apiRepository;
        this.callback = callback;
    }

    private boolean isDetached() {
        return callback == null;
    }

    /**
     * Called on both success and error, so the upload join never waits forever; failures surface
     * as a missing path in tryUploadTarget().
     */
    private void onFileSaved() {
        this.fileSaved = true;
        disposeRequest("SaveFile");
        tryUploadTarget();
    }

    private void saveBitmapFile() {
        // On the io thread this writes the bitmap to a fresh temp path, then compresses it. A
        // compression IOException is swallowed, so onNext still arrives and the missing
        // compressedPath is caught later.
        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            targetPath = PathUtil.createTempImagePath();
            Logger.logInfo("targetPath: " + targetPath);
            boolean successSaved = ImageUtil.saveBitmap(bitmap, targetPath);
            bitmap = null;
            emitter.onNext(successSaved);
        }).doOnNext(saved -> {
            if (isDetached()) {
                return;
            }
            if (saved) {
                try {
                    // Luban returns a list of output files, and only the first is used.
                    compressedPath = Luban.with(App.instance).load(targetPath).get().get(0).getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        })
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.put("SaveFile", d);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                onFileSaved();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onFileSaved();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Called by both onFileSaved() and onOssInfo(); only the later of the two passes the gate. The
     * config and every credential field are then validated, and any gap reports an empty result
     * instead of attempting the upload.
     */
    private void tryUploadTarget() {
        if (!fileSaved || !ossReady) {
            return;
        }
        if (isDetached()) {
            Logger.logInfo("error1");
            finish(null, false);
            return;
        }
        if (TextUtils.isEmpty(targetPath) || TextUtils.isEmpty(compressedPath)) {
            Logger.logInfo("error2");
            finish(null, false);
            return;
        }

        if (this.ossInfo == null || TextUtils.isEmpty(this.ossInfo.getBucket()) || TextUtils.isEmpty(this.ossInfo.getEndpoint())) {
            Logger.logInfo("error3");
            finish(null, false);
            return;
        }

        if (this.ossInfo.getAssumeRoleResponse() == null || this.ossInfo.getAssumeRoleResponse().getCredentials() == null) {
            Logger.logInfo("error4");
            finish(null, false);
            return;
        }

        Oss.Credentials credentials = this.ossInfo.getAssumeRoleResponse().getCredentials();
        if (TextUtils.isEmpty(credentials.getAccessKeyId()) || TextUtils.isEmpty(credentials.getAccessKeySecret()) || TextUtils.isEmpty(credentials.getSecurityToken())) {
            Logger.logInfo("error5");
            finish(null, false);
            return;
        }
        uploadTargetFile();
    }

    /**
     * Called by both signing callbacks; it proceeds only after both have reported, and a null or
     * empty URL on either side ends with an empty result.
     */
    private void tryCompare() {
        if (!targetSigned || !sourceSigned) {
            return;
        }
        Logger.logDebug("targetUrl: " + targetUrl + ",sourceUrl:" + sourceUrl);
        if (isDetached() || TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(sourceUrl)) {
            Logger.logInfo("error7");
            finish(null, false);
        } else {
            runFaceCompare();
        }
    }

    private void uploadTargetFile() {
        String accessKeyId = ossInfo.getAssumeRoleResponse().getCredentials().getAccessKeyId();
        String accessKeySecret = ossInfo.getAssumeRoleResponse().getCredentials().getAccessKeySecret();
        String accessToken = ossInfo.getAssumeRoleResponse().getCredentials().getSecurityToken();
        String endpoint = ossInfo.getEndpoint();
        // The object name is built from the uncompressed temp file's name, while the bytes
        // uploaded come from compressedPath.
        String objectName = ossInfo.getResource() + File.separator + PathUtil.getFileNameFromPath(targetPath);
        String bucketName = ossInfo.getBucket();
        OSSUtils ossUtil = new OSSUtils(endpoint, accessKeyId, accessKeySecret, accessToken, bucketName);
        Observable.create((ObservableEmitter<Boolean> emitter) -> {
            if (isDetached()) {
                emitter.onNext(false);
                return;
            }
            boolean success = ossUtil.uploadLogFile(compressedPath, objectName);
            emitter.onNext(success);
        }).map(isSuccess -> {
            if (isDetached() || !isSuccess) {
                return "";
            }
            // The upload and the presign both block on the io thread; a failed upload or a detach
            // yields "", which tryCompare() treats as failure. The expiry argument is 30 * 60 =
            // 1800.
            return ossUtil.getPresignedUrl(bucketName, objectName, (long) (30 * 60));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.put("SignTarget", d);
            }

            @Override
            public void onNext(String s) {
                onTargetUrl(s);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                onTargetUrl("");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Detaches the callback after cancelling work, so any job still running ends in finish()
     * without reaching a callback.
     */
    public void release() {
        disposeAll();
        callback = null;
        bitmap = null;
        apiRepository = null;
        ossInfo = null;
    }

    private void signSource() {
        String sourceKey = UserInfoSession.getDisplayPhoto();
        if (isDetached() || TextUtils.isEmpty(sourceKey)) {
            finish(null, false);
            return;
        }

        FaceCompareUtilNew2 self = this;
        // No schedulers are applied here, so the callbacks run on whatever thread the repository
        // observable uses. An error is turned into a null URL, so the join in tryCompare() still
        // completes.
        Disposable disposable = apiRepository.getOssUrl("ID-photo", sourceKey).subscribe(url -> {
            self.onSourceSigned(url);
        }, error -> {
            onSourceSigned(null);
        });
        disposables.put("SignSource", disposable);
    }

    private void disposeRequest(String tag) {
        Disposable disposable = disposables.remove(tag);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Every field is reset and earlier subscriptions are disposed, so one instance can be started
     * again for a new attempt.
     */
    public void start(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.targetPath = null;
        this.compressedPath = null;
        this.targetUrl = null;
        this.sourceUrl = null;
        startTime = System.currentTimeMillis();
        ossInfo = null;
        fileSaved = false;
        ossReady = false;
        targetSigned = false;
        sourceSigned = false;
        disposeAll();
        // The jobs start inside onSubscribe, after "TimeControl" is registered, so any finish()
        // that follows also stops the timer.
        Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.put("TimeControl", d);
                fetchOssInfo();
                signSource();
                saveBitmapFile();
            }

            @Override
            public void onNext(Long aLong) {
                Logger.logInfo("人脸比对时间控制 aLong=" + aLong, true);
                // Ticks arrive about every 1000 ms from 1 s onwards: tick 59 at about 59000 ms is
                // under 59500, and tick 60 at about 60000 ms triggers the timeout.
                if (System.currentTimeMillis() - startTime >= 59500) {
                    Logger.logInfo("人脸比对时间控制-超时", true);
                    // Calls this observer's own onComplete, which reports the timeout and disposes
                    // the timer through finish().
                    onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.logError(e.getMessage(), false);
                finish(null, true);
            }

            @Override
            public void onComplete() {
                finish(null, true);
            }
        });
    }

    private void onSourceSigned(String url) {
        sourceSigned = true;
        disposeRequest("SignSource");
        this.sourceUrl = url;
        tryCompare();
    }

    private void onTargetUrl(String s) {
        targetSigned = true;
        disposeRequest("SignTarget");
        this.targetUrl = s;
        tryCompare();
    }

    /**
     * Passes the captured image URL as the first argument and the stored photo URL as the second,
     * and decodes the JSON on the io thread.
     */
    private void runFaceCompare() {
        Observable.create((ObservableEmitter<FaceCompareResult> emitter) -> {
            String faceResultJson = FaceComparator.compareFace(targetUrl, sourceUrl);
            emitter.onNext(FaceCompareResult.decode(faceResultJson));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FaceCompareResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.put("FaceCompare", d);
            }

            @Override
            public void onNext(FaceCompareResult result) {
                disposeRequest("FaceCompare");
                finish(result, false);
            }

            @Override
            public void onError(Throwable e) {
                disposeRequest("FaceCompare");
                Logger.logInfo("error8");
                finish(null, false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A null response or an error reaches onOssInfo(null), which tryUploadTarget() rejects with
     * error3 once the file is also saved.
     */
    private void fetchOssInfo() {
        apiRepository.getOssInfo("misc")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResp<Oss>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.put("TargetOssInfo", d);
            }

            @Override
            public void onNext(CommonResp<Oss> ossCommonResp) {
                // 响应中含有临时凭证，不写入日志
                Logger.logInfo("getOssInfo-------------->" + (ossCommonResp == null ? "null" : "received"));
                if (ossCommonResp == null) {
                    onOssInfo(null);
                    return;
                }
                onOssInfo(ossCommonResp.getData());
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("getOssInfo------error-------->" + e.getMessage());
                Logger.logInfo(e.getMessage());
                e.printStackTrace();
                onOssInfo(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void onOssInfo(Oss data) {
        this.ossInfo = data;
        ossReady = true;
        disposeRequest("TargetOssInfo");
        tryUploadTarget();
    }

    /**
     * Disposes every tracked subscription, the timer included, then empties the map.
     */
    private void disposeAll() {
        for (String key : disposables.keySet()) {
            if (disposables.get(key) == null) continue;
            disposables.get(key).dispose();
        }
        disposables.clear();
    }

    /**
     * Cancels all jobs first. Elapsed time is logged only when a real result exists. On the
     * non-timeout path a null result is replaced by FaceCompareResult(0, "", 0.0), so onResult()
     * never receives null.
     */
    private void finish(FaceCompareResult faceCompareResult, boolean timeout) {
        disposeAll();
        if (faceCompareResult != null) {
            Logger.logInfo("人脸比对耗时（毫秒）：" + (System.currentTimeMillis() - startTime), false);
        }
        if (isDetached()) {
            return;
        }
        if (timeout) {
            Logger.logInfo("人脸比对超时", true);
            callback.onTimeout();
        } else {
            Logger.logInfo("人脸比对结束", true);
            if (faceCompareResult == null) {
                faceCompareResult = new FaceCompareResult(0, "", 0.0);
            }
            callback.onResult(faceCompareResult);
        }
    }

    public interface CompareCallback {
        void onTimeout();

        void onResult(FaceCompareResult result);
    }

}
