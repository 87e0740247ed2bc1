/*
 * Displays the question drawn for the user in a full-screen, non-cancelable dialog with immersive
 * system bars. When the user confirms, the same data map is handed back. The question is read from
 * the map under "questionInfo". If that entry is missing or null, a fixed fallback text is shown,
 * but the confirm button still returns the map.
 */
package com.obrozo.gradetest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamSubjectQuestion;

import java.util.Map;

public class ShowChooseQuestionDialog extends Dialog {

    /**
     * Must not be null, since setupViews reads from it during onCreate. It is passed back
     * unchanged to onChoose.
     */
    private Map<String, Object> data;
    private Callback callback;


    public interface Callback {

        public void onChoose(Map<String, Object> data);
    }

    public ShowChooseQuestionDialog(Context context, Map<String, Object> data, Callback callback) {
        super(context, R.style.ZKDialog);
        this.data = data;
        this.callback = callback;
    }

    private void setupViews() {
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (callback != null) {
                callback.onChoose(data);
            }
            dismiss();
        });
        TextView theQuestionContent = findViewById(R.id.tv_question_content);
        // The value must be an ExamSubjectQuestion or null. Any other type makes this cast throw
        // ClassCastException while the dialog is being created.
        ExamSubjectQuestion subjectQuestion = (ExamSubjectQuestion) data.get("questionInfo");
        if (subjectQuestion == null) {
            theQuestionContent.setText("未抽取到题目");
        } else {
            // The question's pre-content is placed after a fixed prompt and a line break.
            theQuestionContent.setText(String.format("您抽到的考级内容是：\n%s", subjectQuestion.getPreContent()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_examine_question_content);

        // -1 is MATCH_PARENT for both width and height.
        getWindow().setLayout(-1, -1);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setupViews();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Re-applied on each focus change: hides the status and navigation bars, lays content
        // beneath them, and keeps sticky immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
