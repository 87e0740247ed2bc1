/*
 * Backs identity and profile screens. It loads the Nationality list, saves the user, checks face
 * authentication, and uploads or recognizes photos through the repository. Each result is
 * published on its own LiveData. Both upload methods also drive the state LiveData inherited from
 * AbsViewModel: 2 when the upload is subscribed, 3 on success, 1 on failure. saveUserInfo and
 * updateUserInfo subscribe the same userSaveObserver, so both report through saveResult.
 */
package com.obrozo.gradetest.viewmodel;

import android.util.Pair;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.Nationality;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CollectionUtils;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.lib.log.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class IdAuthViewModel extends AbsViewModel {
    MutableLiveData<Boolean> saveResult = new MutableLiveData<>();


    /**
     * A null user on success is ignored and nothing is published. Otherwise the login data is
     * stored before saveResult becomes true, so observers can read the stored data. saveResult is
     * never set to false; failures only show a toast.
     */
    private BaseProgressObserver<User> userSaveObserver = new BaseProgressObserver<User>() {

        @Override
        protected void onFailure(String errorMessage) {
            ToastUtils.showShort(errorMessage);
        }

        @Override
        protected void onSuccess(User user) {
            if (user == null) {
                return;
            }
            CommonUtils.saveLoginData(user);
            saveResult.setValue(true);

        }
    };
    MutableLiveData<List<Nationality>> nationalities = new MutableLiveData<>();
    private MutableLiveData<String> uploadedPhotoUrl = new MutableLiveData<>();
    MutableLiveData<List<String>> photoList = new MutableLiveData<>();
    MutableLiveData<Pair<String, Boolean>> photoUploadResult = new MutableLiveData<>();
    private MutableLiveData<Pair<String, String>> uploadedPhotoPair = new MutableLiveData<>();
    MutableLiveData<Pair<Boolean, String>> faceVerifyResult = new MutableLiveData<>();

    @ViewModelInject
    public IdAuthViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<Pair<Boolean, String>> getFaceVerifyResult() {
        return faceVerifyResult;
    }

    public void loadNationalities() {

        repository.getNationalities()
                .subscribe(new BaseProgressObserver<List<Nationality>>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        ToastUtils.showShort(errorMessage);
                    }

                    @Override
                    protected void onSuccess(List<Nationality> data) {
                        // A null or empty list shows a toast and leaves nationalities unchanged.
                        if (CollectionUtils.isNullOrEmpty(data)) {
                            ToastUtils.showShort("获取民族信息异常");
                            return;
                        }
                        nationalities.setValue(data);
                    }
                });


    }

    public MutableLiveData<List<Nationality>> getNationalities() {
        return nationalities;
    }


    public MutableLiveData<List<String>> getPhotoList() {
        return photoList;
    }

    public MutableLiveData<Boolean> getSaveResult() {

        return saveResult;
    }

    /**
     * The Boolean returned by checkAuthStatus is not read: any success publishes (true, "") and
     * any failure publishes (false, message).
     */
    public void verifyFace() {

        repository.checkAuthStatus()
                .subscribe(new BaseProgressObserver<Boolean>() {

                    @Override
                    protected void onFailure(String errorMessage) {
                        faceVerifyResult.setValue(Pair.create(false, errorMessage));
                    }

                    @Override
                    protected void onSuccess(Boolean data) {
                        faceVerifyResult.setValue(Pair.create(true, ""));
                    }
                });

    }

    /**
     * Sends the user through repository.updateUser; the outcome arrives through userSaveObserver.
     */
    public void saveUserInfo(User user) {
        repository.updateUser(user).subscribe(userSaveObserver);
    }

    /**
     * Sends the user through repository.registerUser; the outcome arrives through
     * userSaveObserver.
     */
    public void updateUserInfo(User user) {
        repository.registerUser(user).subscribe(userSaveObserver);
    }

    /**
     * 上传证件照
     *
     * @param path
     */

    public void uploadIdPhoto(String path) {
        // Uploads under the "ID-photo" key. The first doOnSubscribe registers the disposable and
        // the second posts state 2. On success the URL is published before state becomes 3; on
        // error the message is logged and toasted, then state becomes 1.
        repository.uploadOssFile("ID-photo", path)
                .doOnSubscribe((Consumer<Disposable>) disposable -> addDisposable(disposable))
                .doOnSubscribe((Consumer<Disposable>) disposable -> state.postValue(2))
                .subscribe(u -> {
                        uploadedPhotoUrl.setValue(u);
                        state.setValue(3);
                },
                        e->{
                    Logger.logError(e.getMessage(), false);
                    ToastUtils.showShort(e.getMessage());
                    state.setValue(1);
                        }
                );


    }

    public MutableLiveData<String> getUploadedPhotoUrl() {
        return uploadedPhotoUrl;
    }

    /**
     * On failure an empty list is published after the toast, so observers are still told the
     * search has ended.
     */
    public void fetchPhotoList(String path) {
        repository.searchExamineeNames(path)
                .subscribe(new BaseCommonObserver<List<String>>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        ToastUtils.showShort(errorMessage);
                        photoList.setValue(new ArrayList<>(0));
                    }

                    @Override
                    protected void onSuccess(List<String> listResult) {
                        photoList.setValue(listResult);
                    }
                });
    }

    /**
     * Each pair keeps the local path as its first element. The second element is the file id on
     * success or "" on error, so an empty second element marks a failure. On success state becomes
     * 3 before the pair is published; on error the pair is published before state becomes 1.
     */
    public void uploadPhotoWithResult(String path) {

        repository.getOssUrl("ID-photo", path)
                .subscribe(
                        new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                state.setValue(2);
                                addDisposable(d);

                            }

                            @Override
                            public void onSuccess(String fileId) {
                                state.setValue(3);
                                uploadedPhotoPair.setValue(Pair.create(path, fileId));
                            }

                            @Override
                            public void onError(Throwable e) {


                                uploadedPhotoPair.setValue(Pair.create(path, ""));
                                state.setValue(1);
                                Logger.logError(e.getMessage(), false);

                            }
                        });
    }

    public MutableLiveData<Pair<String, String>> getUploadedPhotoPair() {
        return uploadedPhotoPair;

    }

    /**
     * The first element's meaning depends on the flag: the server's reply string when true, the
     * error message when false.
     */
    public void recognizePhoto(String path) {
        repository.uploadOfficialPhoto(path)
                .subscribe(new BaseProgressObserver<String>() {
                    @Override
                    protected void onSuccess(String t) {
                        photoUploadResult.setValue(Pair.create(t, true));
                    }

                    @Override
                    protected void onFailure(String errorMessage) {

                        photoUploadResult.setValue(Pair.create(errorMessage, false));
                    }
                });


    }

    public MutableLiveData<Pair<String, Boolean>> getPhotoUploadResult() {
        return photoUploadResult;
    }
}
