/*
 * Backs the screen for editing an authenticated property through three independent repository
 * calls. Each call subscribes a BaseProgressObserver and pushes its result into one LiveData:
 * loadNationalities into nationalities, loadOptions into options, and saveAuthInfo into
 * saveSuccess. The calls can be made in any order and share no state but the repository. On
 * failure each call behaves differently: nationalities keeps its old value and the message is
 * toasted, options becomes an empty list, and saveSuccess is left unchanged while the message is
 * toasted.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.AuthProperty;
import com.obrozo.gradetest.data.Nationality;
import com.obrozo.gradetest.data.User;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CommonUtils;
import com.obrozo.gradetest.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one authenticated property of the examinee: loads the choices (nationalities or name
 * spellings) and saves the changed properties.
 */
public class AuthInfoViewModel extends AbsViewModel {
    private MutableLiveData<List<Nationality>> nationalities = new MutableLiveData<>();
    /**
     * Name spellings to choose from; an empty list on failure.
     */
    private MutableLiveData<List<String>> options = new MutableLiveData<>();
    private MutableLiveData<Boolean> saveSuccess = new MutableLiveData<>();

    @ViewModelInject
    public AuthInfoViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<List<Nationality>> getNationalities() {
        return nationalities;
    }

    public MutableLiveData<List<String>> getOptions() {
        return options;
    }

    public MutableLiveData<Boolean> getSaveSuccess() {
        return saveSuccess;
    }

    public void loadNationalities() {
        repository.getNationalities()
                .subscribe(new BaseProgressObserver<List<Nationality>>() {
                    @Override
                    protected void onSuccess(List<Nationality> data) {
                        // Set only on success, so after a failure observers keep whatever list
                        // they last received.
                        nationalities.setValue(data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        super.onFailure(message);
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * Loads the spellings of the given examinee name.
     */
    public void loadOptions(String name) {
        repository.searchExamineeNames(name)
                .subscribe(new BaseProgressObserver<List<String>>() {
                    @Override
                    protected void onSuccess(List<String> data) {
                        options.setValue(data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        super.onFailure(message);
                        // A failed search posts a new empty list rather than null, and no toast is
                        // shown, unlike the other two calls.
                        options.setValue(new ArrayList<>(0));
                    }
                });
    }

    public void saveAuthInfo(List<AuthProperty> properties) {
        repository.updateAuthProperties(properties)
                .subscribe(new BaseProgressObserver<User>() {
                    @Override
                    protected void onSuccess(User data) {
                        // A null User skips CommonUtils.saveLoginData but still counts as a
                        // successful save.
                        if (data != null) {
                            CommonUtils.saveLoginData(data);
                        }
                        // saveSuccess is never set to false; callers learn of a failure only
                        // through the toast in onFailure.
                        saveSuccess.setValue(true);
                    }

                    @Override
                    protected void onFailure(String message) {
                        super.onFailure(message);
                        ToastUtils.showShort(message);
                    }
                });
    }
}
