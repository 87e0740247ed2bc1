/*
 * Lists exam details. Each row shows the specialty and branch, the video upload window, a logo
 * loaded with Glide, and a nested SubjectStatusAdapter list of the exam's subjects. A tap on any
 * subject row and a tap on the check button both report the exam id through Callback. The adapter
 * starts with no data.
 */
package com.obrozo.gradetest.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamDetail;

/**
 * 考试记录列表适配器
 */
public class GradeRecordAdapter extends BaseQuickAdapter<ExamDetail, BaseViewHolder> {


    private RequestOptions imageOptions;
    /**
     * This may be null. Each use checks it first.
     */
    private Callback callback;

    public GradeRecordAdapter(Context context, Callback callback) {
        super(R.layout.item_grade_record, null);
        this.callback = callback;
        // One options object is shared by every row's Glide load, so every logo shows the
        // placeholder until it loads.
        imageOptions = new RequestOptions()
                .placeholder(R.mipmap.place_holder);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExamDetail e) {

        //专业-方向
        String special = String.format("%s-%s", e.getSpecialtyName(), e.getBranchName());
        // The newline puts the heading above the begin-end range. String.format writes a null
        // value as the text null.
        String time = String.format("上传视频时间\n%s - %s", e.getExamBeginTime(), e.getExamEndTime());
        helper.setText(R.id.tv_specialty, special)
                .setText(R.id.tv_upload_time, time);

        Glide.with(mContext)
                .load(e.getSpecialLogoUrl())
                .apply(imageOptions)
                .into((ImageView) helper.getView(R.id.iv_logo));
        RecyclerView recyclerView = helper.getView(R.id.rv_subject);
        // A new nested adapter is made on every bind, so a recycled row shows the current exam's
        // subjects.
        BaseQuickAdapter nestedAdapter = new SubjectStatusAdapter();
        recyclerView.setAdapter(nestedAdapter);
        nestedAdapter.setNewData(e.getSubjectList());
        // A tap on any subject reports the whole exam's id, not the subject's.
        nestedAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (callback != null) {
                callback.onExamSelected(e.getExamId());
            }
        });
        helper.getView(R.id.tv_check)
                .setOnClickListener(v -> {
                    if (callback != null) {
                        callback.onExamSelected(e.getExamId());
                    }
                });
    }

    public interface Callback {

        /**
         * 选择考试
         *
         * @param examId 考试 id
         */
        void onExamSelected(String examId);
    }
}
