/*
 * Runs startup requests. checkVersion publishes a fetched AppVersion through LiveData, and
 * fetchUser stores the current user with CommonUtils.saveLoginData without exposing anything to
 * the view. Both use BaseCommonObserver and override only onSuccess, so failures go to that base
 * class.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.AppVersion;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CommonUtils;

public class SplashViewModel extends AbsViewModel {
    MutableLiveData<AppVersion> appVersion;

    @ViewModelInject
    public SplashViewModel(ApiRepository repository) {
        appVersion = new MutableLiveData<>();
        this.repository = repository;
    }

    public void checkVersion() {
        repository.getAppVersion().subscribe(new BaseCommonObserver<AppVersion>() {
            @Override
            protected void onSuccess(AppVersion appVersion) {
                // Unlike the settings screen, a null version is dropped without a toast.
                if (appVersion == null) {
                    return;
                }
                SplashViewModel.this.appVersion.setValue(appVersion);
            }
        });
    }

    public MutableLiveData<AppVersion> getAppVersion() {
        return appVersion;
    }

    public void fetchUser() {
        repository.getCurrentUser().subscribe(new BaseCommonObserver<User>() {
            @Override
            protected void onSuccess(User user) {
                // A null user leaves any previously saved login data as it was.
                if (user == null) {
                    return;
                }
                CommonUtils.saveLoginData(user);
            }
        });
    }
}
