/*
 * Implements the upload and signing steps with COS storage for the captured photo. prepareUrls
 * fetches the "misc" COS config, and uploadTarget uploads the compressed capture through CosUtil.
 * resolveSource then trims the upload's access URL to an object key and asks the repository for
 * signed URLs of that object and of the ID photo under idPhotoKey. compareFaces calls
 * FaceComparatorTencent on an io thread and decodes the reply with decodeTencent. Config, upload
 * and signing failures end in finishCompare with a null result, and the timer covers anything that
 * never reports.
 */
package com.obrozo.gradetest.util.compare;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.data.Cos;
import com.obrozo.gradetest.data.FaceCompareResult;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.gradetest.util.tencent.CosUtil;
import com.obrozo.gradetest.util.tencent.FaceComparatorTencent;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class TecentFaceCompare extends AbsFaceCompare {

    public TecentFaceCompare(ApiRepository repository, String idPhotoKey, CompareCallback callback) {
        super(repository, idPhotoKey, callback);
    }

    /**
     * Calls the comparator blocking on an io thread, after logging both URLs; exceptions from
     * compareFace or decodeTencent inside create reach onError, and both outcomes end the run as
     * non-timeouts.
     */
    public void compareFaces(final Pair<String, String> photos) {
        Single.create(new SingleOnSubscribe<FaceCompareResult>() {
            @Override
            public void subscribe(SingleEmitter<FaceCompareResult> emitter) throws Exception {
                Logger.logInfo("urlA:" + photos.first, false);
                Logger.logInfo("urlB:" + photos.second, false);
                String faceCompareString = FaceComparatorTencent.compareFace(photos.first, photos.second);
                Logger.logInfo("face compare result:" + faceCompareString, false);
                emitter.onSuccess(FaceCompareResult.decodeTencent(faceCompareString));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<FaceCompareResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        tasks.put("faceCompareTask", d);
                    }

                    @Override
                    public void onSuccess(FaceCompareResult faceCompareResult) {
                        finishCompare(faceCompareResult, "", false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError("faceCompareTask error: " + e.getMessage(), false);
                        finishCompare(null, e.getMessage(), false);
                    }
                });
    }

    private void uploadTarget(final Cos cos, Pair<String, String> photos) {
        // The key is the COS resource prefix, a separator and the file name of the original saved
        // image, while the content uploaded is the compressed copy in photos.second.
        final String targetPathObjectKey = cos.getResource() + File.separator + PathUtil.getFileNameFromPath(photos.first);
        Logger.logInfo("targetPathObjectKey: " + targetPathObjectKey);
        CosUtil cosUtil = new CosUtil(cos);
        // The listener is the only continuation: both branches call resolveSource, and a failure
        // passes an empty URL so it takes the failure path there.
        cosUtil.uploadFile(targetPathObjectKey, photos.second, new CosXmlResultListener() {
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                    Logger.logError("authenticateTarget onFail: " + clientException.getMessage());
                } else {
                    serviceException.printStackTrace();
                    Logger.logError("authenticateTarget onFail: " + serviceException.getMessage());
                }
                resolveSource(cos, "");
            }

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The result is cast to the upload-task result type to read its eTag and
                // accessUrl; accessUrl becomes the target URL.
                COSXMLUploadTask.COSXMLUploadTaskResult taskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                Logger.logInfo("onSuccess taskResult.eTag = " + taskResult.eTag);
                resolveSource(cos, taskResult.accessUrl);
            }
        });
    }

    private void resolveSource(final Cos cos, String targetSignUrl) {
        String key = cos.getResource() + "/";
        // Keep only the object key part of the access URL
        if (!TextUtils.isEmpty(targetSignUrl) && targetSignUrl.contains(key)) {
            // The cut starts at the first occurrence of key. Example: resource "r" gives key "r/",
            // and an access URL ending in ".../r/a.jpg" becomes "r/a.jpg"; a URL without "r/" is
            // passed on whole.
            targetSignUrl = targetSignUrl.substring(targetSignUrl.indexOf(key));
        }
        // release() sets repository to null, so this log records whether release ran before the
        // upload reported back.
        Logger.logInfo("repository is null " + (repository == null ? true : false), false);
        // An empty URL means the upload failed. The failure is routed through a one-item Single on
        // AndroidSchedulers.mainThread(), so finishCompare is reached on the same scheduler as the other
        // outcomes.
        if (TextUtils.isEmpty(targetSignUrl)) {
            Single.just(Integer.valueOf(1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that disposeTasks also cancels this hop.
                        tasks.put("switchThread", d);
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        finishCompare(null, "上传出错", false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.logError(throwable.getMessage(), false);
                        finishCompare(null, "线程切换出错", false);
                    }
                });

        } else {
            // zip waits for both the signed URL of the uploaded object under the "misc" config and
            // the URL of idPhotoKey under "ID-photo", which comes from a Single converted with
            // toObservable; the capture URL goes first and the ID photo second.
            Observable.zip(repository.getOssObjectUrl("misc", targetSignUrl), repository.getOssUrl("ID-photo", idPhotoKey).toObservable(), new BiFunction<CommonResp<String>, String, Pair<String, String>>() {
            @Override
            public Pair<String, String> apply(CommonResp<String> stringCommonResp, String s) throws Exception {
                // A null response or an empty ID photo URL becomes two empty strings; a null
                // getData() is passed on and caught by the emptiness check in onNext.
                if (stringCommonResp == null || TextUtils.isEmpty(s)) {
                    return Pair.create("", "");
                }
                return Pair.create(stringCommonResp.getData(), s);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<String, String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    tasks.put("signImageTask", d);
                }

                @Override
                public void onNext(Pair<String, String> photos) {
                    if (TextUtils.isEmpty(photos.first) || TextUtils.isEmpty(photos.second)) {
                        finishCompare(null, "加签失败", false);
                        return;
                    }
                    compareFaces(photos);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logError(e.getMessage(), false);
                    finishCompare(null, e.getMessage(), false);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    protected void prepareUrls(final Pair<String, String> photos) {
        // The config request starts on an io thread and returns to the main thread, so
        // uploadTarget is called from the main thread.
        repository.getCosInfo("misc")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResp<Cos>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        tasks.put("getCos", d);
                    }

                    @Override
                    public void onNext(CommonResp<Cos> cosCommonResp) {
                        // A null response and a config rejected by CosUtil.isConfigValid both end
                        // the run before any upload.
                        if (cosCommonResp == null || !CosUtil.isConfigValid(cosCommonResp.getData())) {
                            finishCompare(null, "获取cos信息出错", false);
                            return;
                        }
                        Cos cos = cosCommonResp.getData();
                        uploadTarget(cos, photos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = e.getMessage();
                        // The exception message is only logged by finishCompare; the callback
                        // still receives the default result.
                        finishCompare(null, msg, false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
