/*
 * Screen shown after a recording is finished, built from the ExamRecord that start puts in the
 * intent. It shows the record's specialty, branch and subject. The continue and back buttons close
 * the screen, and the result button opens the upload selection and then closes it. The call layout
 * is shown only when ExamRecordHelper reports an incoming call for the record.
 */
package com.obrozo.gradetest.module.recordcomplete;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamType;
import com.obrozo.gradetest.util.ExamRecordHelper;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.lib.util.SystemBarUtils;

import java.util.Locale;

public class ActivityRecordComplete extends Hilt_ActivityRecordComplete {
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.subject_name_tv)
    TextView subjectNameTv;
    @BindView(R.id.continue_tv)
    TextView continueTv;
    @BindView(R.id.check_record_result_tv)
    TextView checkRecordResultTv;
    @BindView(R.id.return_iv)
    ImageView returnIv;
    @BindView(R.id.call_layout)
    View callLayout;
    @BindView(R.id.finish_record_tv)
    TextView finishRecordTv;
    private ExamRecord examRecord;

    /**
     * The extra key "examRecord" must match the one initData reads back.
     */
    public static void start(Context context, ExamRecord examRecord){
        Intent intent = new Intent(context,ActivityRecordComplete.class);
        intent.putExtra("examRecord",examRecord);
        context.startActivity(intent);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        SystemBarUtils.setStatusBarLightMode(this,true);
        // The record must have been passed in the intent, as start does, because the fields below
        // are read from it without a null check.
        examRecord = (ExamRecord) getIntent().getSerializableExtra("examRecord");

        checkRecordResultTv.setVisibility(View.VISIBLE);
        continueTv.setText("继续录制");
        mTitleTv.setText("完成录制");

        finishRecordTv.setText("完成录制");

        returnIv.setOnClickListener(v->finish());

        // For example, specialty A, branch B and subject C display as "A-B-C".
        subjectNameTv.setText(String.format(Locale.CHINA,"%s-%s-%s",examRecord.getSpecialtyName(),examRecord.getBranchName(),examRecord.getSubjectName()));
        continueTv.setOnClickListener(v->finish());
        checkRecordResultTv.setOnClickListener(v->{
            // The last argument says whether the record's exam type is a mock exam. The screen
            // then finishes, so going back does not return here.
            ExamUtil.openUploadSelect(activity,examRecord.getExamId(),examRecord.getExamSubjectId(),false, ExamType.isMock(examRecord.getExamType()));
            finish();
        });
        // This code only ever shows the layout and never hides it.
        if (ExamRecordHelper.isCallIncoming(examRecord)) {
            callLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_complete;
    }
}
