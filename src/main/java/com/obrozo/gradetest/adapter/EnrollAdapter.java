/*
 * Shows enrollment batches, with the layout chosen by each batch's item type (0 or 1). Each row
 * gets the batch name, a status label and a cover image loaded with Glide.
 */
package com.obrozo.gradetest.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.Batch;

public class EnrollAdapter extends BaseMultiItemQuickAdapter<Batch, BaseViewHolder> {
    public EnrollAdapter() {
        // The adapter starts with no data. Type 0 maps to the enrolled layout and type 1 to the
        // enroll layout.
        super(null);
        addItemType(0, R.layout.item_enrolled_batch);
        addItemType(1, R.layout.item_enroll_batch);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Batch item) {
        helper.setText(R.id.tv_batch_name, item.getBatchName());
        // A positive countdown shows the waiting-to-enroll label; zero or a negative value shows
        // the enrolling-now label.
        if (item.getCountDownTime() > 0) {
            helper.setText(R.id.tv_tip, "等待报名");
        } else {
            helper.setText(R.id.tv_tip, "正在报名");
        }
        //加载图片
        Glide.with(mContext).load(item.getBatchImageUrl()).into((ImageView) helper.getView(R.id.iv_cover));
    }
}
