/*
 * A schedulable session, with its day and times kept as raw strings. It also holds two mutable
 * flags, disabled and selected, that list code can toggle through the setters.
 */
package com.obrozo.gradetest.data;

public class SceneInfo {

    private String sceneId;
    private String day;
    private String beginTime;

    private String endTime;

    /**
     * Boolean fields named isX with setters named setDisable and setSelected; the accessors are
     * isDisable() and isSelected().
     */
    private boolean isDisable;

    private boolean isSelected;

    /**
     * A single String, not a list; any splitting is left to the caller.
     */
    private String paperIds; //examIds

    public String getSceneId() {
        return sceneId;
    }

    public String getDay() {
        return day;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public String getPaperIds() {
        return paperIds;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Assigns the field without the this prefix, because the parameter name differs from the field
     * name.
     */
    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public void setPaperIds(String paperIds) {
        this.paperIds = paperIds;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
