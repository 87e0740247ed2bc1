/*
 * Uploads an ID photo and a selfie to object storage, compares the two resulting private URLs, and
 * posts a FaceCompareEvent carrying the verify score, or an empty string on any failure. start()
 * records the two paths, sets the active flag and fetches the "ID-photo" storage config.
 * compareImages() then runs its blocking steps on an io thread, and the result comes back on the
 * main thread to notifyResult(). The volatile active flag is shared by both threads, so destroy()
 * can stop the remaining steps between uploads and suppress the event.
 */
package com.obrozo.gradetest.util;

import android.text.TextUtils;

import com.obrozo.gradetest.data.Oss;
import com.obrozo.gradetest.event.FaceCompareEvent;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class FaceCompareUtil4Appeal2 {

    //任务是否进行中
    private volatile boolean active;

    //身份证照片
    private String idPhotoPath;

    //自拍照片
    private String selfPhotoPath;

    /**
     * Subscription of the current request, kept so destroy() can cancel it.
     */
    private Disposable disposable;

    private ApiRepository apiRepository;

    public FaceCompareUtil4Appeal2(ApiRepository apiRepository) {
        this.apiRepository = apiRepository;
    }

    private void disposeSubscription() {
        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * True after destroy(), including the destroy() that notifyResult() itself performs, so a
     * second result for the same run is dropped.
     */
    private boolean isCancelled() {
        if (!active) {
            Logger.logInfo("人脸人工审核之照片比对-任务已取消", false);
        }
        return !active;
    }

    /**
     * 销毁掉
     */
    public void destroy() {
        Logger.logInfo("人脸人工审核之照片比对-destroy", false);
        active = false;
        disposeSubscription();
    }

    public void start(String idPhotoPath, String selfPhotoPath) {
        Logger.logInfo("人脸人工审核之照片比对-开始", false);
        this.active = true;
        this.idPhotoPath = idPhotoPath;
        this.selfPhotoPath = selfPhotoPath;
        // With a missing path the failure is reported synchronously on the caller's thread and no
        // request is made.
        if (TextUtils.isEmpty(idPhotoPath) || TextUtils.isEmpty(this.selfPhotoPath)) {
            notifyResult("");
            return;
        }

        // Because of subscribeOn(io), this map and the uploads inside compareImages() run off the
        // main thread; a null response or null data becomes "", which means failure.
        apiRepository.getOssConfig("ID-photo").map(resp -> {
            if (null != resp && null != resp.getData()) {
                Logger.logInfo("人脸人工审核之照片比对-获取ossinfo成功", false);
                return compareImages(resp.getData());
            } else {
                Logger.logInfo("人脸人工审核之照片比对-获取ossinfo失败", false);
                return "";
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(String s) {
                //回调
                notifyResult(s);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Any error in the fetch, the uploads or the comparison is reported as "", the
                // same as a failed match.
                notifyResult("");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 身份证照片和自拍照片都需要申请私签
     * 此时需要oss信息
     */
    private String compareImages(Oss ossInfo) {
        // Cancellation is checked before each blocking step, so a destroy() in between skips the
        // remaining uploads and returns "", which notifyResult() then ignores.
        if (isCancelled()) {
            return "";
        }

        String idPhotoUrl = OssImageUtil.uploadImageAndGetPrivateUrl(ossInfo, this.idPhotoPath);
        if (TextUtils.isEmpty(idPhotoUrl)) {
            Logger.logInfo("人脸人工审核之照片比对-身份证照片获取对应私签url失败", false);
            return "";
        }

        if (isCancelled()) {
            return "";
        }

        String selfPhotoUrl = OssImageUtil.uploadImageAndGetPrivateUrl(ossInfo, this.selfPhotoPath);
        if (TextUtils.isEmpty(selfPhotoUrl)) {
            Logger.logInfo("人脸人工审核之照片比对-上自拍照片获取对应私签url失败", false);
            return "";
        }

        if (isCancelled()) {
            return "";
        }

        String faceCompareJson = FaceComparator.compareFace(idPhotoUrl, selfPhotoUrl);
        Logger.logInfo("人脸人工审核之照片比对-比对完成", false);
        if (isCancelled()) {
            return "";
        }
        // The comparison JSON and the configured similarity threshold go to
        // AliyunUtil.getVerifyScore; whatever string it returns is posted as is, and only an empty
        // string is logged as a failed match.
        return AliyunUtil.getVerifyScore(faceCompareJson, GlobalParamUtil.getSimilarityScoreThreshold());
    }

    private void notifyResult(String pass) {
        Logger.logInfo("人脸人工审核之照片比对-比对结束", false);
        if (isCancelled()) {
            return;
        }
        Logger.logInfo("人脸人工审核之照片比对-匹配" + (TextUtils.isEmpty(pass) ? "失败" : "成功"), false);
        // destroy() runs before posting, which clears active and disposes the subscription, so
        // each start() posts at most one event.
        destroy();
        EventBus.getDefault().post(new FaceCompareEvent(pass));
    }

}
