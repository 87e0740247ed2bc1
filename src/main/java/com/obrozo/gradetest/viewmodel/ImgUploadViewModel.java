/*
 * Uploads one file through uploadOssFile under the role type of the given ImageType and publishes
 * the returned file id through uploadedImageUrl. The state LiveData inherited from AbsViewModel
 * follows the upload: 2 when subscribed, 3 on success, 1 on error. Errors are converted by
 * ApiException.handleException into a toast message.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.ImageType;
import com.obrozo.gradetest.exception.ApiException;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ImgUploadViewModel extends AbsViewModel {

    private MutableLiveData<String> uploadedImageUrl = new MutableLiveData<>();

    @ViewModelInject
    public ImgUploadViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<String> getUploadedImageUrl() {
        return uploadedImageUrl;
    }

    /**
     * The disposable is registered before state becomes 2. On success state is set to 3 before the
     * id is published, so observers of uploadedImageUrl already see state 3.
     */
    public void uploadImage(ImageType imageType, String s) {
        repository
                .uploadOssFile(imageType.getRoleType(), s)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        state.setValue(2);
                    }

                    @Override
                    public void onSuccess(String fileId) {
                        state.setValue(3);
                        uploadedImageUrl.setValue(fileId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        state.setValue(1);
                        ToastUtils.showShort(ApiException.handleException(e).getMessage());
                    }
                });
    }
}
