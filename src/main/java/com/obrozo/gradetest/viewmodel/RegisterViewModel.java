/*
 * Registers a user account, by phone with registerByPhone or by email with registerByPassword, and
 * reports success through registerSuccess. Both calls subscribe the same progress observer. A
 * non-null User is stored as the login data before registerSuccess becomes true. A failure or a
 * null User shows a toast and leaves registerSuccess unchanged.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.ToastUtils;

public class RegisterViewModel extends SmsViewModel {
    MutableLiveData<Boolean> registerSuccess = new MutableLiveData<>();
    /**
     * Shared by both registration methods, so phone and email sign-up handle results in the same
     * way.
     */
    private BaseProgressObserver<User> registerObserver = new BaseProgressObserver<User>() {
        @Override
        protected void onFailure(String msg) {
            ToastUtils.showShort(msg);
        }

        @Override
        protected void onSuccess(User data) {
            if (data == null) {
                ToastUtils.showShort("注册失败");
                return;
            }
            // Login data is saved before the success flag is set, so observers reacting to
            // registerSuccess find it already stored.
            CommonUtils.saveLoginData(data);
            registerSuccess.setValue(true);
        }
    };

    @ViewModelInject
    public RegisterViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public void registerByPhone(String phoneOrEmail, String verifyCode, String password) {
        repository.registerByPhone(phoneOrEmail, verifyCode, password)
                .subscribe(registerObserver);
    }

    public MutableLiveData<Boolean> getRegisterSuccess() {
        return registerSuccess;
    }

    /**
     * Despite its name, this sends the registration through the repository's email endpoint.
     */
    public void registerByPassword(String phoneOrEmail, String verifyCode, String password) {
        repository.registerByEmail(phoneOrEmail, verifyCode, password)
                .subscribe(registerObserver);
    }
}
