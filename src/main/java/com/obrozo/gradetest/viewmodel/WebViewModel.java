/*
 * Fetches page content through repository.uploadOssFile and publishes the returned string to
 * content. Progress goes to the inherited state LiveData: 2 on subscribe, 3 on success, 1 on
 * error.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.ToastUtils;
import com.obrozo.lib.log.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class WebViewModel extends AbsViewModel {
    private MutableLiveData<String> content;

    @ViewModelInject
    public WebViewModel(ApiRepository repository) {
        content = new MutableLiveData<>();
        this.repository = repository;
    }

    public void loadPageData(String rootDir, String jsonName) {
        // The arguments go in as (jsonName, rootDir), the reverse of this method's parameter
        // order. The first doOnSubscribe registers the disposable before the second posts state 2.
        repository.uploadOssFile(jsonName, rootDir)
                .doOnSubscribe((Consumer<Disposable>) disposable -> addDisposable(disposable))
                .doOnSubscribe((Consumer<Disposable>) disposable -> state.postValue(2))
                .subscribe(result -> {
                    // content is set before state 3, so a state observer can read the new content.
                    content.setValue(result);
                    state.setValue(3);
                }, throwable -> {
                    // On error the message is both logged and toasted, and content keeps its old
                    // value.
                    Logger.logError(throwable.getMessage(), false);
                    ToastUtils.showShort(throwable.getMessage());
                    state.setValue(1);
                });
    }

    public MutableLiveData<String> getContent() {
        return content;
    }
}
