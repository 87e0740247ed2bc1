/*
 * Runs the requests behind a profile screen's photo and account actions. Each public method starts
 * one repository call, subscribes to it and reports the outcome through a LiveData that the screen
 * observes. In the two upload methods the shared state LiveData goes to 2 when the call starts, 3
 * on success and 1 on error. Each subscription is passed to addDisposable. Results are paired with
 * a Boolean: true means the String half is the URL or returned data, and false means it holds the
 * failure message.
 */
package com.obrozo.gradetest.viewmodel;

import android.util.Pair;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.lib.log.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MyInformationViewModel extends AbsViewModel {

    /**
     * Carries the URL together with the isIdPhoto flag given to uploadIdPhoto, so a single
     * observer can tell which kind of photo the URL belongs to.
     */
    private MutableLiveData<Pair<String, Boolean>> photoUploadResult = new MutableLiveData<>();
    private MutableLiveData<String> photoUrl = new MutableLiveData<>();
    MutableLiveData<Pair<String, Boolean>> updateResult = new MutableLiveData<>();
    MutableLiveData<Pair<String, Boolean>> cancelResult = new MutableLiveData<>();

    @ViewModelInject
    public MyInformationViewModel(ApiRepository apiRepository) {
        this.repository = apiRepository;
    }

    public MutableLiveData<Pair<String, Boolean>> getPhotoUploadResult() {
        return photoUploadResult;
    }

    public MutableLiveData<Pair<String, Boolean>> getCancelResult() {
        return cancelResult;
    }

    public MutableLiveData<String> getPhotoUrl() {
        return photoUrl;
    }

    public MutableLiveData<Pair<String, Boolean>> getUpdateResult() {
        return updateResult;
    }

    /**
     * Requests a URL for the file at photoPath under the "ID-photo" key. On error only state and
     * the log change, so photoUploadResult keeps its previous value.
     */
    public void uploadIdPhoto(String photoPath, boolean isIdPhoto) {
        repository.getOssUrl("ID-photo", photoPath)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        state.setValue(2);
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(String url) {
                        state.setValue(3);
                        photoUploadResult.setValue(Pair.create(url, isIdPhoto));
                    }

                    @Override
                    public void onError(Throwable e) {
                        state.setValue(1);
                        Logger.logError(e.getMessage(), false);
                    }
                });
    }

    /**
     * Does the same upload as uploadIdPhoto, but publishes the bare URL to photoUrl and also shows
     * the error text as a toast. State 2 is set with postValue, which LiveData accepts from any
     * thread, while the result callbacks use setValue.
     */
    public void uploadIdPhotoAsync(String photoPath) {
        repository.uploadOssFile("ID-photo", photoPath)
                .doOnSubscribe((Consumer<Disposable>) disposable -> addDisposable(disposable))
                .doOnSubscribe((Consumer<Disposable>) disposable -> state.postValue(2))
                .subscribe(url -> {
                    photoUrl.setValue(url);
                    state.setValue(3);
                }, e -> {
                    Logger.logError(e.getMessage(), false);
                    ToastUtils.showShort(e.getMessage());
                    state.setValue(1);
                });
    }

    /**
     * On success the login data is saved before updateResult fires, so observers that read the
     * stored login data see the new user. A null user only shows a toast and leaves updateResult
     * unchanged.
     */
    public void updateUserInfo(String icUrl) {
        repository.getUserByOfficialPhoto(icUrl)
                .subscribe(new BaseProgressObserver<User>() {
                    @Override
                    protected void onSuccess(User data) {
                        if (data == null) {
                            ToastUtils.showShort("修改失败");
                            return;
                        }
                        CommonUtils.saveLoginData(data);
                        updateResult.setValue(Pair.create(icUrl, true));
                    }

                    @Override
                    protected void onFailure(String message) {
                        updateResult.setValue(Pair.create(message, false));
                    }
                });
    }

    /**
     * The success value is cast to String, so uploadOfficialPhoto must yield a String or null. The
     * reason text is passed to it unchanged.
     */
    public void cancelRequest(String reason) {
        repository.uploadOfficialPhoto(reason).subscribe(new BaseProgressObserver() {

            @Override
            protected void onSuccess(Object o) {
                handleSuccess((String) o);
            }

            protected void handleSuccess(String data) {
                cancelResult.setValue(Pair.create(data, true));
            }

            @Override
            protected void onFailure(String message) {
                cancelResult.setValue(Pair.create(message, false));
            }
        });
    }
}
