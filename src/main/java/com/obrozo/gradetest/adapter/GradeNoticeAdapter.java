/*
 * Binds each notice's text and index into a row and hides the divider line under the notice that
 * reports itself as the last one.
 */
package com.obrozo.gradetest.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.GradeNotice;

import java.util.List;

public class GradeNoticeAdapter extends BaseQuickAdapter<GradeNotice, BaseViewHolder> {

    public GradeNoticeAdapter(List<GradeNotice> notices) {
        super(R.layout.item_grade_notice, notices);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GradeNotice item) {
        // In this library, setGone's flag means "visible", so the divider is hidden only for the
        // last notice.
        helper.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_num, String.valueOf(item.getIndex()))
                .setGone(R.id.split_line, !item.isLast());
    }
}
