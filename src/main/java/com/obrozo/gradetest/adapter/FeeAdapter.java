/*
 * Binds each fee detail to a row showing its fee name and its amount formatted to two decimals
 * after a ¥ sign, for example 120.5 shown as ¥ 120.50.
 */
package com.obrozo.gradetest.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamFeeDetail;

public class FeeAdapter extends BaseQuickAdapter<ExamFeeDetail, BaseViewHolder> {

    public FeeAdapter() {
        super(R.layout.item_exam_fee);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExamFeeDetail item) {
        helper.setText(R.id.tv_fee_batch, item.getFeeName())
                .setText(R.id.tv_fee, String.format("¥ %.2f", item.getExamFee()));
    }
}
