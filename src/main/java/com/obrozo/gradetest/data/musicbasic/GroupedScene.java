/*
 * Groups scenes under one day string, with a fold flag that starts false.
 */
package com.obrozo.gradetest.data.musicbasic;

import com.obrozo.gradetest.data.SceneInfo;

import java.util.List;

public class GroupedScene {
    // 天数
    private String day;
    /**
     * Protected, so subclasses can read it directly.
     */
    protected boolean fold = false;
    /**
     * Null until setSceneInfoList runs, so getSceneInfoList may return null.
     */
    private List<SceneInfo> sceneInfoList;

    public String getDay() {
        return day;
    }

    public List<SceneInfo> getSceneInfoList() {
        return sceneInfoList;
    }

    public boolean isFold() {
        return fold;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public void setSceneInfoList(List<SceneInfo> sceneInfoList) {
        this.sceneInfoList = sceneInfoList;
    }
}
