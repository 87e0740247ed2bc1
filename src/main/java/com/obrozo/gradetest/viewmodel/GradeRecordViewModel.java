/*
 * Loads the user's exam records from the repository and publishes the detail list through
 * examDetails. recordLoadResult receives false when the response is null or the stream fails. Each
 * subscription's disposable goes to addDisposable from AbsViewModel.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.base.CommonResp;
import com.obrozo.gradetest.data.ExamDetail;
import com.obrozo.gradetest.repo.ApiRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GradeRecordViewModel extends AbsViewModel {

    private MutableLiveData<Boolean> recordLoadResult = new MutableLiveData<>();
    private MutableLiveData<List<ExamDetail>> examDetails = new MutableLiveData<>();


    @ViewModelInject
    public GradeRecordViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    /**
     * A non-null response publishes result.getData() unchanged, which may itself be null.
     * recordLoadResult is never set to true, so its observers only ever learn of failures.
     */
    public void loadExamRecords() {
        repository.getExamDetails().subscribe(new Observer<CommonResp<List<ExamDetail>>>() {

            @Override
            public void onNext(CommonResp<List<ExamDetail>> result) {
                if (result == null) {
                    recordLoadResult.setValue(false);
                } else {
                    examDetails.setValue(result.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                recordLoadResult.setValue(false);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            // Nothing happens on completion, because every value is already handled in onNext.
            @Override
            public void onComplete() {
            }
        });
    }


    public MutableLiveData<Boolean> getRecordLoadResult() {
        return recordLoadResult;
    }

    public MutableLiveData<List<ExamDetail>> getExamDetails() {
        return examDetails;
    }
}
