package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.ToastUtils;

/**
 * Binds a new phone number or email to the account after an SMS/email code, on top of
 * SmsViewModel. bindSuccess becomes true once the server accepts the change.
 */
public class BindAccountViewModel extends SmsViewModel {
    private MutableLiveData<Boolean> bindSuccess = new MutableLiveData<>();
    /**
     * Shared by both bind calls, so both report through the same toast and LiveData.
     */
    private BaseProgressObserver<User> bindObserver = new BaseProgressObserver<User>() {
        @Override
        protected void onSuccess(User data) {
            bindSuccess.setValue(true);
        }

        @Override
        protected void onFailure(String msg) {
            super.onFailure(msg);
            ToastUtils.showShort(msg);
        }
    };

    @ViewModelInject
    public BindAccountViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<Boolean> getBindSuccess() {
        return bindSuccess;
    }

    public void bindPhone(String phoneNumber, String code) {
        repository.loginByPhone(phoneNumber, code).subscribe(bindObserver);
    }

    public void bindAccount(String email, String code) {
        repository.loginByEmail(email, code).subscribe(bindObserver);
    }
}
