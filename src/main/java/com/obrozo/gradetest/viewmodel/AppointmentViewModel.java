/*
 * Fetches an exam's scenes, regroups them into one GroupedScene per day, and reserves a chosen
 * scene. Both requests use BaseProgressObserver, so state is 2 while in flight and then 3 or 1.
 * Load failures go to errorMessage and reservation outcomes go to resultMessage.
 */
package com.obrozo.gradetest.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.obrozo.gradetest.data.SceneInfo;
import com.obrozo.gradetest.data.musicbasic.GroupedScene;
import com.obrozo.gradetest.repo.ApiRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the exam scenes grouped by day and reserves the chosen one.
 */
public class AppointmentViewModel extends AbsViewModel {
    /**
     * Set after each successful load. A null scene list still yields an empty list.
     */
    private MutableLiveData<List<GroupedScene>> groupedScenes = new MutableLiveData<>();
    /**
     * Empty after a successful reservation, otherwise the failure message.
     */
    private MutableLiveData<String> resultMessage = new MutableLiveData<>();

    @ViewModelInject
    public AppointmentViewModel(ApiRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<List<GroupedScene>> getGroupedScenes() {
        return groupedScenes;
    }

    public MutableLiveData<String> getResultMessage() {
        return resultMessage;
    }

    public void loadScenes(String examId) {
        // onSubscribe adds the subscription to the view model's disposables, so reset or onCleared
        // drops a late result.
        repository.getScenes(examId)
                .subscribe(new BaseProgressObserver<List<SceneInfo>>() {
                    @Override
                    protected void onSuccess(List<SceneInfo> data) {
                        groupedScenes.setValue(groupByDay(data));
                    }

                    @Override
                    protected void onFailure(String message) {
                        super.onFailure(message);
                        errorMessage.setValue(message);
                    }
                });
    }

    public void reserveScene(String examId, SceneInfo sceneInfo) {
        repository.submitSceneInfo(examId, sceneInfo.getSceneId())
                .subscribe(new BaseProgressObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        // The returned data is unused. An empty string alone tells observers the
                        // reservation succeeded.
                        resultMessage.setValue("");
                    }

                    @Override
                    protected void onFailure(String message) {
                        // Keeps the base logging, then reports to resultMessage rather than
                        // errorMessage, which keeps reservation failures apart from load failures.
                        super.onFailure(message);
                        resultMessage.setValue(message);
                    }
                });
    }

    /**
     * Keeps the server's order of days and of scenes within a day.
     */
    private List<GroupedScene> groupByDay(List<SceneInfo> scenes) {
        // Keyed by day with insertion order kept. Scenes on days B, A, B give [B with 2 scenes, A
        // with 1].
        Map<String, GroupedScene> groups = new LinkedHashMap<>();
        if (scenes != null) {
            for (SceneInfo scene : scenes) {
                // LinkedHashMap allows a null key, so scenes without a day form one group.
                GroupedScene group = groups.get(scene.getDay());
                if (group == null) {
                    group = new GroupedScene();
                    group.setDay(scene.getDay());
                    group.setSceneInfoList(new ArrayList<>());
                    groups.put(scene.getDay(), group);
                }
                group.getSceneInfoList().add(scene);
            }
        }
        return new ArrayList<>(groups.values());
    }
}
