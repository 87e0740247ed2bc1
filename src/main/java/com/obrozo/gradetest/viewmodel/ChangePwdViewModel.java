/*
 * Adds one repository call, resetPassword with account, code and new password, to the SMS code
 * handling it inherits. Success sets changeSuccess to true.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.ToastUtils;

/**
 * Change-password screen state on top of SmsViewModel. changeSuccess becomes true once the server
 * accepts the new password.
 */
public class ChangePwdViewModel extends SmsViewModel {
    private MutableLiveData<Boolean> changeSuccess = new MutableLiveData<>();

    @ViewModelInject
    public ChangePwdViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<Boolean> getChangeSuccess() {
        return changeSuccess;
    }

    public void changePassword(String account, String code, String password) {
        repository.resetPassword(account, code, password)
                .subscribe(new BaseProgressObserver<Integer>() {
                    @Override
                    protected void onSuccess(Integer data) {
                        // The Integer from the server is ignored; any success sets true.
                        changeSuccess.setValue(true);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        // changeSuccess is never set to false, so a failed reset shows only the
                        // message through ToastUtils.showShort.
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
