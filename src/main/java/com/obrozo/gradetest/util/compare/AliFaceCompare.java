/*
 * Implements the upload and signing steps with OSS storage. fetchOssInfo requests two OSS
 * configurations at once: "misc" for the captured photo and "ID-photo" for the stored one.
 * prepareUrls uploads the compressed capture with the first config and presigns its object, then
 * presigns idPhotoKey with the second. The two signed URLs go to compareFaces, which calls
 * FaceComparator on an io thread and decodes its reply into a FaceCompareResult. Each stage stores
 * its Disposable in the inherited tasks map, and failures end in finishCompare with a null result.
 */
package com.obrozo.gradetest.util.compare;

import android.text.TextUtils;
import android.util.Pair;

import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.data.FaceCompareResult;
import com.obrozo.gradetest.data.Oss;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.FaceComparator;
import com.obrozo.gradetest.util.OSSUtils;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class AliFaceCompare extends AbsFaceCompare {

    public AliFaceCompare(ApiRepository repository, String idPhotoKey, CompareCallback callback) {
        super(repository, idPhotoKey, callback);
    }
    
    /**
     * zip produces one pair only after both config calls emit; a null response, or data rejected
     * by OSSUtils.isOssInfoValid, yields Pair(null, null) instead of an error.
     */
    private Observable<Pair<Oss, Oss>> fetchOssInfo() {
        return Observable.zip(repository.getOssInfo("misc"), repository.getOssInfo("ID-photo"), new BiFunction<CommonResp<Oss>, CommonResp<Oss>, Pair<Oss, Oss>>() {
            @Override
            public Pair<Oss, Oss> apply(CommonResp<Oss> ossCommonResp, CommonResp<Oss> ossCommonResp2) throws Exception {
                if (ossCommonResp == null || ossCommonResp2 == null) {
                    return Pair.create(null, null);
                }
                if (!OSSUtils.isOssInfoValid(ossCommonResp.getData())) {
                    Logger.logError("获取misc oss info fail", false);
                    return Pair.create(null, null);
                }
                if (!OSSUtils.isOssInfoValid(ossCommonResp2.getData())) {
                    Logger.logError("获取idPhoto oss info fail", false);
                    return Pair.create(null, null);
                }
                return Pair.create(ossCommonResp.getData(), ossCommonResp2.getData());
            }
        });
    }
    
    @Override
    protected void prepareUrls(final Pair<String, String> photos) {
        // The upload and both signing calls run synchronously inside flatMap, and subscribeOn(io)
        // starts the chain off the main thread; an empty string in either slot of the emitted pair
        // marks a failure.
        fetchOssInfo().flatMap(new Function<Pair<Oss, Oss>, ObservableSource<Pair<String, String>>>() {
            @Override
            public ObservableSource<Pair<String, String>> apply(Pair<Oss, Oss> ossPair) throws Exception {
                // If fetchOssInfo produced Pair(null, null), this dereference throws and the chain
                // ends in onError, which finishes the run with that exception's message.
                String accessKeyId = ossPair.first.getAssumeRoleResponse().getCredentials().getAccessKeyId();
                String accessKeySecret = ossPair.first.getAssumeRoleResponse().getCredentials().getAccessKeySecret();
                String securityToken = ossPair.first.getAssumeRoleResponse().getCredentials().getSecurityToken();
                String endpoint = ossPair.first.getEndpoint();
                // The key is the "misc" resource prefix, a separator and the file name taken from
                // the original saved image path, while the bytes uploaded below come from the
                // compressed copy.
                String targetPathObjectKey = ossPair.first.getResource() + File.separator + PathUtil.getFileNameFromPath(photos.first);
                String bucket = ossPair.first.getBucket();
                OSSUtils ossUtils = new OSSUtils(endpoint, accessKeyId, accessKeySecret, securityToken, bucket);
                boolean uploadSuccess = ossUtils.uploadMediaFile(photos.second, targetPathObjectKey);
                if (uploadSuccess) {
                    // Signs the object just uploaded so the comparator can fetch the captured
                    // photo.
                    String targetSignUrl = ossUtils.getPresignedUrl(bucket, targetPathObjectKey, 1800L);
                    Logger.logInfo("targetSignUrl:" + targetSignUrl, false);
                    if (TextUtils.isEmpty(targetSignUrl)) {
                        Logger.logError("target signError", false);
                        return Observable.just(Pair.create("", ""));
                    }
                    // The ID photo uses its own credentials, endpoint and bucket from the
                    // "ID-photo" config; nothing is uploaded for it, only a signed URL for
                    // idPhotoKey is made.
                    String sourceAccessKeyId = ossPair.second.getAssumeRoleResponse().getCredentials().getAccessKeyId();
                    String sourceAccessKeySecret = ossPair.second.getAssumeRoleResponse().getCredentials().getAccessKeySecret();
                    String sourceSecurityToken = ossPair.second.getAssumeRoleResponse().getCredentials().getSecurityToken();
                    String sourceEndpoint = ossPair.second.getEndpoint();
                    String sourceBucket = ossPair.second.getBucket();
                    OSSUtils sourceOssUtils = new OSSUtils(sourceEndpoint, sourceAccessKeyId, sourceAccessKeySecret, sourceSecurityToken, sourceBucket);
                    String sourceSignUrl = sourceOssUtils.getPresignedUrl(sourceBucket, idPhotoKey, 1800L);
                    Logger.logInfo("sourceSignUrl:" + sourceSignUrl, false);
                    if (TextUtils.isEmpty(sourceSignUrl)) {
                        Logger.logError("source signError", false);
                        return Observable.just(Pair.create("", ""));
                    }
                    // Order matters: compareFaces receives the capture URL first and the ID photo
                    // URL second.
                    return Observable.just(Pair.create(targetSignUrl, sourceSignUrl));
                } else {
                    return Observable.just(Pair.create("", ""));
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Pair<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                tasks.put("signImageTask", d);
            }

            @Override
            public void onNext(Pair<String, String> photos) {
                // A failed upload or an empty signature both arrive here as empty strings; the
                // empty message passed on is only logged.
                if (TextUtils.isEmpty(photos.first) || TextUtils.isEmpty(photos.second)) {
                    finishCompare(null, "", false);
                    return;
                }
                compareFaces(photos);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logError("signImageTask error:" + e.getMessage(), false);
                finishCompare(null, e.getMessage(), false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Calls the comparator blocking on an io thread; an exception from compareFace or decode
     * inside create reaches onError, and both outcomes go to finishCompare as non-timeouts.
     */
    public void compareFaces(final Pair<String, String> photos) {
        Single.create(new SingleOnSubscribe<FaceCompareResult>() {
            @Override
            public void subscribe(SingleEmitter<FaceCompareResult> emitter) throws Exception {
                String faceCompareString = FaceComparator.compareFace(photos.first, photos.second);
                Logger.logInfo("face compare result:" + faceCompareString, false);
                emitter.onSuccess(FaceCompareResult.decode(faceCompareString));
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

}
