/*
 * Logs a user in by password or by SMS code through ApiRepository, with one observer shared
 * between the two paths.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.ToastUtils;

public class LoginViewModel extends SmsViewModel {

    MutableLiveData<Boolean> loggedIn = new MutableLiveData<>();
    /**
     * On failure shows the message as a toast. On success saves the returned user and sets
     * loggedIn to true for the screen to react.
     */
    private BaseProgressObserver<User> observer = new BaseProgressObserver<User>() {
        @Override
        protected void onFailure(String msg) {
            super.onFailure(msg);
            ToastUtils.showShort(msg);
        }

        @Override
        protected void onSuccess(User data) {
            CommonUtils.saveLoginData(data);
            loggedIn.setValue(true);
        }
    };

    @ViewModelInject
    public LoginViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public void loginByPassword(String account, String password) {
        // Differs from loginBySms only in the repository call and the constant third argument,
        // which is 0 here and 1 there.
        repository.loginByPassword(account, password, 0)
                .subscribe(observer);
    }

    public void loginBySms(String account, String smsCode) {
        repository.loginByCode(account, smsCode, 1)
                .subscribe(observer);
    }

    public MutableLiveData<Boolean> getLoggedIn() {
        return loggedIn;
    }
}
