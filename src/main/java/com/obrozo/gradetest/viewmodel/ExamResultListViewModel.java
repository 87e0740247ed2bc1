/*
 * Adds no members to AbsViewModel; it only supplies a constructor that Hilt can inject with an
 * ApiRepository.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.repo.ApiRepository;

public class ExamResultListViewModel extends AbsViewModel{

    @ViewModelInject
    public ExamResultListViewModel(ApiRepository apiRepository) {
       new MutableLiveData<>();
    }

}
