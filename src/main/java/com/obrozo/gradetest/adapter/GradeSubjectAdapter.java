/*
 * Binds each grade subject's name, its optional description and a nested QuestionGroupAdapter of
 * its question groups. The same callback and expandable flag are handed to every nested adapter,
 * so the clicks and the expand setting of the inner lists come from the owner of this adapter.
 */
package com.obrozo.gradetest.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.GradeSubjectQuestion;
import com.obrozo.gradetest.data.QuestionGroup;

/**
 * 考试题目适配器
 */
public class GradeSubjectAdapter extends BaseQuickAdapter<GradeSubjectQuestion, BaseViewHolder> {

    private Callback callback;
    private boolean expandable;

    public GradeSubjectAdapter(Callback callback, boolean expandable) {
        super(R.layout.item_grade_subject);
        this.callback = callback;
        this.expandable = expandable;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GradeSubjectQuestion item) {
        helper.setText(R.id.tv_subject, item.getGradeSubjectName());
        // A null or empty description hides the whole description block. The flag passed to
        // setGone means "visible".
        if (TextUtils.isEmpty(item.getSubjectDesc())) {
            helper.setGone(R.id.ll_subject_desc, false);
        } else {
            helper.setText(R.id.tv_subject_desc, item.getSubjectDesc())
                    .setGone(R.id.ll_subject_desc, true);
        }
        RecyclerView recyclerView = helper.getView(R.id.rv_question_group);
        // A fresh nested adapter per bind keeps recycled rows from showing a previous subject's
        // groups.
        BaseQuickAdapter<QuestionGroup, BaseViewHolder> nestedAdapter = new QuestionGroupAdapter(callback, expandable);
        recyclerView.setAdapter(nestedAdapter);
        nestedAdapter.setNewData(item.getQuestionGroupList());
    }

    public interface Callback {
        void onSubjectClick();
    }
}
