/*
 * Renders one row per exam subject, showing whether it has been committed and a label built from
 * its name; the adapter starts with no data.
 */
package com.obrozo.gradetest.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamSubject;
import com.obrozo.gradetest.util.ExamUtil;

public class SubjectStatusAdapter extends BaseQuickAdapter<ExamSubject, BaseViewHolder> {
    public SubjectStatusAdapter() {
        super(R.layout.recycler_item_subject_status, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExamSubject subj) {
        // Only an isCommit value of exactly 1 counts as committed; the two status layouts always
        // get opposite flags.
        boolean submitted = subj.getIsCommit() == 1;
        helper.setGone(R.id.layout_not_commit, submitted).setGone(R.id.layout_is_commit, !submitted);
        // Status-two types append a fixed label, others append the record-end grade content when
        // it is non-empty, else show just the name.
        if (ExamUtil.isStatusTwo(subj.getSubjectType())) {
            helper.setText(R.id.txt_name, String.format("%s: 系统抽题", subj.getSubjectName()));
        } else if (!TextUtils.isEmpty(subj.getGradeContentOnRecordEnd())) {
            helper.setText(R.id.txt_name, String.format("%s: %s", subj.getSubjectName(), subj.getGradeContentOnRecordEnd()));
        } else {
            helper.setText(R.id.txt_name, subj.getSubjectName());
        }
    }
}
