/*
 * Loads an exam enrollment for display and uploads an ID photo. loadEnroll fetches the enrollment;
 * for music-basic batches it chains checkMusicBasicExam, which overwrites the begin and end times
 * from the exam before publishing. Other paths publish to examEnroll directly, with null standing
 * for missing or failed data. uploadIdPhoto reports progress through the inherited state LiveData
 * and puts the resulting URL in photoUrl.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.ExamEnroll;
import com.obrozo.gradetest.data.GradeType;
import com.obrozo.gradetest.data.musicbasic.MusicBasicList;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.lib.log.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class TicketViewModel extends AbsViewModel {
    MutableLiveData<ExamEnroll> examEnroll;
    private MutableLiveData<String> photoUrl;

    @ViewModelInject
    public TicketViewModel(ApiRepository repository) {
        examEnroll = new MutableLiveData<>();
        photoUrl = new MutableLiveData<>();
        this.repository = repository;
    }

    public MutableLiveData<ExamEnroll> getExamEnroll() {
        return examEnroll;
    }

    public MutableLiveData<String> getPhotoUrl() {
        return photoUrl;
    }

    /**
     * state goes to 2 on subscribe, then 3 on success or 1 on error. On success state changes
     * before photoUrl, so a state observer runs before the URL is set.
     */
    public void uploadIdPhoto(String photoPath) {
        // A plain SingleObserver is used here, so errors are only logged and photoUrl keeps its
        // old value.
        repository.getOssUrl("ID-photo", photoPath).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                state.setValue(2);
                addDisposable(d);
            }

            @Override
            public void onSuccess(String s) {
                state.setValue(3);
                photoUrl.setValue(s);
            }

            @Override
            public void onError(Throwable e) {
                state.setValue(1);
                Logger.logError(e.getMessage(), false);
            }
        });
    }

    public void loadEnroll(String enrollId) {
        repository.getExamEnroll(enrollId).subscribe(new BaseProgressObserver<ExamEnroll>() {
            @Override
            protected void onSuccess(ExamEnroll enroll) {
                // Both a null body and a failure publish null, so observers must handle a null
                // enrollment.
                if (enroll == null) {
                    examEnroll.setValue(null);
                } else {
                    // For music-basic batches examEnroll is set only once the second request
                    // returns, so observers see one final value.
                    if (enroll.getBatchType() == GradeType.MUSIC_BASIC_GRADE.getType()) {
                        checkMusicBasicExam(enroll);
                    } else {
                        examEnroll.setValue(enroll);
                    }
                }
            }

            @Override
            protected void onFailure(String msg) {
                Logger.logError(msg, false);
                examEnroll.setValue(null);
            }
        });
    }

    /**
     * Mutates the passed enroll in place and publishes it on both success and failure; on failure
     * its times stay as loadEnroll received them.
     */
    public void checkMusicBasicExam(ExamEnroll enroll) {
        repository.getMusicExam(enroll.getExamId()).subscribe(new BaseProgressObserver<MusicBasicList.Exam>() {
            @Override
            protected void onSuccess(MusicBasicList.Exam exam) {
                if (exam.isPush()) {
                    int batchMode = exam.getBatchMode();
                    // Example: batchMode 1 takes beginTime; any other mode with choiceSceneStatus
                    // 2 takes waitTime, and otherwise beginTime. The end time comes from the exam
                    // whenever it is pushed.
                    boolean isSingle = batchMode == 1;
                    if (isSingle) {
                        enroll.setBeginTime(exam.getBeginTime());
                    } else {
                        boolean isChoice = exam.getChoiceSceneStatus() == 2;
                        if (isChoice) {
                            enroll.setBeginTime(exam.getWaitTime());
                        } else {
                            enroll.setBeginTime(exam.getBeginTime());
                        }
                    }
                    enroll.setEndTime(exam.getEndTime());
                } else {
                    // Exam not published yet: no time window to show
                    enroll.setBeginTime(null);
                    enroll.setEndTime(null);
                }
                examEnroll.setValue(enroll);
            }

            @Override
            protected void onFailure(String msg) {
                Logger.logError(msg, false);
                examEnroll.setValue(enroll);
            }
        });
    }
}
