package com.obrozo.gradetest.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.exception.ApiException;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.lib.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's view models: holds the repository, the loading state (2 = loading,
 * 3 = success, 1 = failure) and error messages the screens observe, and the subscriptions that
 * are disposed when the view model is cleared.
 */
public abstract class AbsViewModel extends ViewModel {
    protected ApiRepository repository;
    protected MutableLiveData<Integer> state = new MutableLiveData<>();
    protected MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * Guard flag for loads that must not run twice at once.
     */
    protected boolean active;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public MutableLiveData<Integer> getState() {
        return state;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    protected void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Drops the requests in flight and clears the guard flag.
     */
    public void reset() {
        active = false;
        compositeDisposable.clear();
    }

    @Override
    protected void onCleared() {
        compositeDisposable.clear();
        super.onCleared();
    }

    /**
     * Unwraps a CommonResp: code "200" goes to onSuccess with the data, anything else and
     * transport errors go to onFailure. The subscription is owned by the view model. It observes
     * the raw CommonResp, so the data is cast to T on delivery.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public abstract class BaseCommonObserver<T> implements Observer<CommonResp> {

        @Override
        public void onSubscribe(Disposable d) {
            addDisposable(d);
        }

        @Override
        public void onNext(CommonResp resp) {
            if ("200".equals(resp.getCode())) {
                onSuccess((T) resp.getData());
            } else {
                onFailure(resp.getMessage());
            }
        }

        @Override
        public void onError(Throwable e) {
            onFailure(ApiException.handleException(e).getMessage());
        }

        @Override
        public void onComplete() {
        }

        protected abstract void onSuccess(T data);

        protected void onFailure(String message) {
            Logger.logInfo("onFail:" + message);
        }
    }

    /**
     * Same as BaseCommonObserver, and also drives state: 2 while the request runs, then 3 on
     * success or 1 on failure.
     */
    @SuppressWarnings("rawtypes")
    public abstract class BaseProgressObserver<T> extends BaseCommonObserver<T> {

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            state.setValue(2);
        }

        @Override
        public void onNext(CommonResp resp) {
            state.setValue("200".equals(resp.getCode()) ? 3 : 1);
            super.onNext(resp);
        }

        @Override
        public void onError(Throwable e) {
            state.setValue(1);
            super.onError(e);
        }
    }
}
