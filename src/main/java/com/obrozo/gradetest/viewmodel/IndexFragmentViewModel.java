/*
 * Holds state for a screen with a banner, a paged list of batches and a per-second tick counter,
 * each exposed as LiveData. loadBanner and loadBatches call the injected ApiRepository and always
 * publish a value, putting empty data in place of a failure or a null result. startTimer and
 * stopTimer share one Disposable, so at most one interval runs at a time.
 */
package com.obrozo.gradetest.viewmodel;

import android.util.Pair;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.BannerTabData;
import com.obrozo.gradetest.data.Batch;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.PageData;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.util.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IndexFragmentViewModel extends AbsViewModel {
    MutableLiveData<BannerTabData> banner = new MutableLiveData<>();

    /**
     * The first element is the failure message, or an empty string on success. The second is the
     * page's items, empty when the request failed or returned nothing.
     */
    MutableLiveData<Pair<String, List<Batch>>> batches = new MutableLiveData<>();

    private MutableLiveData<Long> timer = new MutableLiveData<>();

    /**
     * Subscription of the running interval; when it is non-null and not disposed, a timer is
     * active.
     */
    private Disposable disposable;

    /**
     * Set while a batch request is in flight and reset in both callbacks, so the next loadBatches
     * can proceed.
     */
    boolean loading;

    @ViewModelInject
    public IndexFragmentViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public void loadBanner() {
        repository.getBannerTabs()
                .subscribe(new BaseCommonObserver<BannerTabData>() {
                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        // Publishes an empty banner rather than nothing, so observers still
                        // receive a value on failure.
                        banner.setValue(new BannerTabData());
                    }

                    @Override
                    protected void onSuccess(BannerTabData data) {
                        if (data == null) {
                            data = new BannerTabData();
                        }
                        banner.setValue(data);
                    }
                });
    }

    public MutableLiveData<Pair<String, List<Batch>>> getBatches() {
        return batches;
    }

    public MutableLiveData<BannerTabData> getBanner() {
        return banner;
    }

    public MutableLiveData<Long> getTimer() {
        return timer;
    }

    public void startTimer() {
        // 判断当前用于倒计时的计时器是否存在，如果存在就不启动新的计时器
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        // Emits 0, 1, 2, ... once a second, starting one second after subscribing. onSubscribe
        // stores the handle before the first tick so stopTimer can cancel it.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Uses postValue rather than setValue because interval delivers on an
                        // RxJava background scheduler, not the main thread.
                        timer.postValue(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void stopTimer() {
        if (disposable != null) {
            // 停止计时
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            // Cleared so the next startTimer begins a fresh interval whose count restarts at 0.
            disposable = null;
        }
    }

    public void loadBatches(int page) {
        if (loading) {
            return;
        }
        loading = true;
        // Requests pages of 10 common-grade batches. Calls made while a request is pending return
        // early and are dropped, not queued.
        repository.getBatchPage(page, 10, GradeType.COMMON_GRADE)
                .subscribe(new BaseProgressObserver<PageData<Batch>>() {
                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        batches.setValue(Pair.create(msg, Collections.EMPTY_LIST));
                        loading = false;
                    }

                    @Override
                    protected void onSuccess(PageData<Batch> data) {
                        if (data == null || CollectionUtils.isNullOrEmpty(data.getList())) {
                            batches.setValue(Pair.create("", Collections.EMPTY_LIST));
                        } else {
                            batches.setValue(Pair.create("", data.getList()));
                        }
                        loading = false;
                    }
                });
    }
}
