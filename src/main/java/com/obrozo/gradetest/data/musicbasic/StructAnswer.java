/*
 * Holds a structured answer as a single choice, a list of choices and an audio address, any of
 * which may be null.
 */
package com.obrozo.gradetest.data.musicbasic;

import java.io.Serializable;
import java.util.List;

/**
 * Neither equals nor hashCode is overridden, so two instances compare by identity even with the
 * same fields; toString prints all three fields.
 */
public class StructAnswer implements Serializable {

    private String choice;
    private List<String> choiceList;
    private String audio_url;

    public String getAudio_url() {
        return audio_url;
    }

    public String getChoice() {
        return choice;
    }

    public List<String> getChoiceList() {
        return choiceList;
    }


    public void setAudio_url(String audioUrl) {
        this.audio_url = audioUrl;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public void setChoiceList(List<String> choiceList) {
        this.choiceList = choiceList;
    }

    @Override
    public String toString() {
        return "StructAnswer{choice='" + choice + '\'' + ", choiceList=" + choiceList + ", audio_url='" + audio_url + '\'' + '}';
    }

}
