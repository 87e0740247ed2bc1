/*
 * Uploads a photo file path through ApiRepository and publishes the returned URL, and refreshes
 * the signed-in user. An inherited active flag keeps user refreshes from overlapping. Each
 * finished refresh is reported on loadState, and a non-null user is saved locally and announced
 * with UpdateLocalUiEvent.
 */
package com.obrozo.gradetest.viewmodel;

import android.util.Pair;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.event.UpdateLocalUiEvent;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.lib.log.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class MineFragmentViewModel extends AbsViewModel {

    public MutableLiveData<String> photoUrl = new MutableLiveData<>();

    /**
     * Set after each user refresh. The first element is true in both outcomes, and the second
     * repeats that request's forceRefresh argument.
     */
    MutableLiveData<Pair<Boolean,Boolean>> loadState=new MutableLiveData<>();

    @ViewModelInject
    public MineFragmentViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<String> getPhotoUrl() {
        return photoUrl;
    }

    public MutableLiveData<Pair<Boolean, Boolean>> getLoadState() {
        return loadState;
    }

    public void uploadPhoto(String path) {
        // Uses the "ID-photo" key with the local path. Upload errors are only logged, so photoUrl
        // keeps its last value.
        repository.getOssUrl("ID-photo", path)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        photoUrl.setValue(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e.getMessage(), false);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the inherited addDisposable.
                        addDisposable(d);
                    }
                });
    }

    public void refreshUser(final boolean forceRefresh) {
        if (!CommonUtils.isLoggedIn()) {
            return;
        }
        // While a refresh is in flight, later calls return without being queued.
        if (active) {
            return;
        }
        active = true;
        repository.getCurrentUser()
                .subscribe(new BaseCommonObserver<User>() {
                    @Override
                    protected void onFailure(String msg) {
                        active = false;
                        // Reported here so observers learn that the refresh ended even though it
                        // failed.
                        loadState.setValue(Pair.create(true,forceRefresh));
                    }

                    @Override
                    protected void onSuccess(User data) {
                        active = false;
                        // Published before the null check, so a null user still produces a
                        // loadState update.
                        loadState.setValue(Pair.create(true, forceRefresh));
                        if (data == null) {
                            return;
                        }
                        CommonUtils.saveLoginData(data);
                        EventBus.getDefault().post(new UpdateLocalUiEvent());
                    }
                });
    }
}
