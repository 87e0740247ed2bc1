/*
 * Shows enrollment batches in two layouts chosen by the item type. Only type-0 rows get data
 * bound: the batch name and a signup button whose look depends on the countdown.
 */
package com.obrozo.gradetest.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.Batch;

/**
 * 音乐基础报名适配器
 */
public class MusicBasicEnrollAdapter extends BaseMultiItemQuickAdapter<Batch, BaseViewHolder> {

    public MusicBasicEnrollAdapter() {
        super(null);
        addItemType(0, R.layout.item_music_basic_enroll);
        addItemType(1, R.layout.item_music_basic_enroll1);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Batch item) {
        // Type-1 rows use their layout as it is, with nothing bound.
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_tag, item.getBatchName());
                TextView tv = helper.getView(R.id.tv_signup);
                // A positive countdown shows the enrolling label, white on yellow. A countdown of
                // zero or less shows the enroll label with a blue outline.
                if (item.getCountDownTime() > 0) {
                    tv.setText(mContext.getResources().getText(R.string.enroll_ing));
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundResource(R.drawable.shape_tag_yellow_radius45);
                } else {
                    tv.setText(mContext.getResources().getText(R.string.enroll));
                    tv.setTextColor(mContext.getResources().getColor(R.color.colorAccentP50));
                    tv.setBackgroundResource(R.drawable.shape_tag_stroke_blue_radius45);
                }
                break;
        }
    }
}
