package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.FaceCompareUtil4Appeal2;
import com.obrozo.lib.log.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Uploads a self portrait, compares it with the examinee's photo and, once the faces match,
 * submits it as the examinee's photo. The comparison result arrives as a FaceCompareEvent.
 */
public class AuthByPersonViewModel extends AbsViewModel {
    /**
     * Signed URL of the ID photo, empty on failure.
     */
    private MutableLiveData<String> idPhotoUrl = new MutableLiveData<>();
    /**
     * OSS path of the uploaded portrait, empty on failure.
     */
    private MutableLiveData<String> photoUrl = new MutableLiveData<>();
    private MutableLiveData<Boolean> verifyPassed = new MutableLiveData<>();
    private FaceCompareUtil4Appeal2 faceCompareUtil;

    @ViewModelInject
    public AuthByPersonViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<String> getIdPhotoUrl() {
        return idPhotoUrl;
    }

    public MutableLiveData<String> getPhotoUrl() {
        return photoUrl;
    }

    public MutableLiveData<Boolean> getVerifyPassed() {
        return verifyPassed;
    }

    /**
     * Signs the ID photo's OSS key for display.
     */
    public void uploadIdPhoto(String idPhotoKey) {
        repository.getOssUrl("ID-photo", idPhotoKey).subscribe(urlObserver(idPhotoUrl));
    }

    /**
     * Uploads the picked local portrait; photoUrl receives its OSS path.
     */
    public void fetchIdPhoto(String localPath) {
        repository.uploadOssFile("ID-photo", localPath).subscribe(urlObserver(photoUrl));
    }

    public void compareFace(String idPhotoPath, String selfPhotoPath) {
        if (faceCompareUtil != null) {
            faceCompareUtil.destroy();
        }
        faceCompareUtil = new FaceCompareUtil4Appeal2(repository);
        faceCompareUtil.start(idPhotoPath, selfPhotoPath);
    }

    public void verifyIdentity(String examineeId, String photoPath) {
        repository.updatePhoto(examineeId, photoPath)
                .subscribe(new BaseProgressObserver<User>() {
                    @Override
                    protected void onSuccess(User data) {
                        verifyPassed.setValue(true);
                    }

                    @Override
                    protected void onFailure(String message) {
                        super.onFailure(message);
                        verifyPassed.setValue(false);
                    }
                });
    }

    /**
     * state goes to 2 on subscribe, 3 on success and 1 on error; an error posts "".
     */
    private SingleObserver<String> urlObserver(MutableLiveData<String> target) {
        return new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                state.setValue(2);
                addDisposable(d);
            }

            @Override
            public void onSuccess(String url) {
                state.setValue(3);
                target.setValue(url);
            }

            @Override
            public void onError(Throwable e) {
                state.setValue(1);
                Logger.logError(e.getMessage(), false);
                target.setValue("");
            }
        };
    }

    @Override
    protected void onCleared() {
        if (faceCompareUtil != null) {
            faceCompareUtil.destroy();
        }
        super.onCleared();
    }
}
