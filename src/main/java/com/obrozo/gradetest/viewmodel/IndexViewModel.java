/*
 * Backs a screen that checks the app version, fetches Oss info and refreshes the signed-in user
 * through ApiRepository. Version and Oss results go into LiveData only when they are non-null, so
 * observers never see a null from these calls. A refreshed user is saved locally and then
 * announced with UpdateLocalUiEvent on the default EventBus.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.AppVersion;
import com.obrozo.gradetest.data.Oss;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.event.UpdateLocalUiEvent;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class IndexViewModel extends AbsViewModel {
    MutableLiveData<Oss> oss = new MutableLiveData<>();
    MutableLiveData<AppVersion> appVersion = new MutableLiveData<>();
    /**
     * Guards refreshUser against overlapping requests; cleared on both success and failure.
     */
    boolean updating = false;

    @ViewModelInject
    public IndexViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public void checkAppVersion() {
        repository.getAppVersion()
                .subscribe(new BaseCommonObserver<AppVersion>() {
                    @Override
                    protected void onSuccess(AppVersion data) {
                        if (data == null) {
                            return;
                        }
                        appVersion.setValue(data);
                    }
                });
    }

    public MutableLiveData<AppVersion> getAppVersion() {
        return appVersion;
    }

    public MutableLiveData<Oss> getOss() {
        return oss;
    }

    public void loadOss() {
        // Requests Oss info under the fixed key "log". A null result is dropped, leaving the
        // previous value in place.
        repository.getOssInfo("log")
                .subscribe(new BaseCommonObserver<Oss>() {
                    @Override
                    protected void onSuccess(Oss data) {
                        if (data == null) {
                            return;
                        }
                        oss.setValue(data);
                    }
                });
    }

    public void refreshUser() {
        // Skips the request when no user is logged in, without touching the updating flag.
        if (!CommonUtils.isLoggedIn()) {
            return;
        }
        if (updating) {
            return;
        }
        updating = true;
        repository.getCurrentUser()
                .subscribe(new BaseCommonObserver<User>() {
                    @Override
                    protected void onFailure(String msg) {
                        // Only clears the flag; no failure value is published.
                        updating = false;
                    }

                    @Override
                    protected void onSuccess(User data) {
                        updating = false;
                        if (data == null) {
                            return;
                        }
                        // Saved before the event is posted, so subscribers that read local login
                        // data see the new user.
                        CommonUtils.saveLoginData(data);
                        EventBus.getDefault().post(new UpdateLocalUiEvent());
                    }
                });
    }
}
