/*
 * Exposes settings-screen actions as repository calls whose results land in three LiveData fields
 * for the view to observe. checkVersion publishes a fetched AppVersion. logOut and deleteAccount
 * both clear the session through CommonUtils.logout, broadcast a LogOutEvent on the default
 * EventBus, and then set their own completion flag to true. Each call subscribes a
 * BaseProgressObserver, and each failure path only shows the message as a toast, leaving the
 * LiveData untouched.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.AppVersion;
import com.obrozo.gradetest.event.LogOutEvent;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingViewModel extends AbsViewModel {
    /**
     * Holds the latest AppVersion from checkVersion; it stays unset until a non-null version
     * arrives.
     */
    MutableLiveData<AppVersion> appVersion;
    MutableLiveData<Boolean> logOutState;
    MutableLiveData<Boolean> logOutCompleted;

    @ViewModelInject
    public SettingViewModel(ApiRepository repository) {
        appVersion = new MutableLiveData<>();
        logOutState = new MutableLiveData<>();
        logOutCompleted = new MutableLiveData<>();
        this.repository = repository;
    }

    public void checkVersion() {
        repository.getAppVersion().subscribe(new BaseProgressObserver<AppVersion>() {
            @Override
            protected void onSuccess(AppVersion appVersion) {
                // A null body is handled as a failure: a fixed toast is shown and observers get no
                // new value.
                if (appVersion == null) {
                    ToastUtils.showShort("获取数据失败");
                    return;
                }
                SettingViewModel.this.appVersion.setValue(appVersion);
            }

            @Override
            protected void onFailure(String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    public MutableLiveData<AppVersion> getAppVersion() {
        return appVersion;
    }

    public MutableLiveData<Boolean> getLogOutState() {
        return logOutState;
    }

    public MutableLiveData<Boolean> getLogOutCompleted() {
        return logOutCompleted;
    }

    public void logOut() {
        // The Boolean result is not read, so any successful response logs out; the event is posted
        // before logOutState changes.
        repository.checkPermission().subscribe(new BaseProgressObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean state) {
                CommonUtils.logout();
                EventBus.getDefault().post(new LogOutEvent());
                logOutState.setValue(true);
            }

            @Override
            protected void onFailure(String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Follows the same sequence as logOut but is gated on checkAuthStatus and reported through
     * logOutCompleted, so a view can tell the two outcomes apart.
     */
    public void deleteAccount() {
        repository.checkAuthStatus().subscribe(new BaseProgressObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean state) {
                CommonUtils.logout();
                EventBus.getDefault().post(new LogOutEvent());
                logOutCompleted.setValue(true);
            }

            @Override
            protected void onFailure(String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }
}
