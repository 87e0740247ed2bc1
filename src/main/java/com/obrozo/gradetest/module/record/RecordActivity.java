package com.obrozo.gradetest.module.record;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.module.record.process.BaseStartEndProcess;
import com.obrozo.gradetest.module.record.process.facecompare.FaceCompareProcess;
import com.obrozo.gradetest.module.record.process.record.LaunchCountProcess;
import com.obrozo.gradetest.module.record.process.record.LaunchRecordProcess;
import com.obrozo.gradetest.module.record.process.voice.VoiceProcess;
import com.obrozo.gradetest.module.record.process.wait.PrepareWaitProcess;
import com.obrozo.gradetest.util.ExamUtil;

/**
 * Grade recording page. Once the exam resources are ready it queues the steps of one recording:
 * orientation check, instrument adjustment, start of the recorder and the clock, face compare,
 * signing, the prepare countdown and the exam content. Injection comes from its generated base
 * class.
 */
public class RecordActivity extends Hilt_RecordActivity {

    public static void start(Activity activity, ExamRecord record) {
        Intent intent = new Intent(activity, RecordActivity.class);
        intent.putExtra("examRecord", record);
        activity.startActivity(intent);
    }

    /**
     * A dialog step ends at once and is followed by an open voice step, which the dialog's own
     * button completes. A synchronous voice without a file is left out.
     */
    @Override
    protected void onResourcesReady() {
        processQueue.clear();
        processQueue.add(new BaseStartEndProcess(this, PType.SHOW_ORIENTATION_DIALOG));
        processQueue.add(new VoiceProcess(this, ExamUtil.getOrientationVoicePath(examRecord), false));
        processQueue.add(new BaseStartEndProcess(this, PType.SHOW_ADJUST_DIALOG));
        processQueue.add(new VoiceProcess(this, ExamUtil.getFirstSubjectVoicePath(examRecord), false));
        processQueue.add(new LaunchRecordProcess(this));
        processQueue.add(new LaunchCountProcess(this));
        processQueue.add(new BaseStartEndProcess(this, PType.SHOW_FACE_UI));
        addVoice(ExamUtil.getCueVoicePath(examRecord));
        processQueue.add(new FaceCompareProcess(this));
        processQueue.add(new BaseStartEndProcess(this, PType.HIDE_FACE_UI));
        processQueue.add(new BaseStartEndProcess(this, PType.MARK_FACE_COMPARE_FINISH));
        processQueue.add(new BaseStartEndProcess(this, PType.SIGN_RECORD));
        processQueue.add(new BaseStartEndProcess(this, PType.SHOW_PREPARE_CONTENT_UI));
        if (prepareDuration > 0) {
            processQueue.add(new PrepareWaitProcess(this, prepareDuration));
            processQueue.add(new BaseStartEndProcess(this, PType.HIDE_PREPARE_CONTENT_UI));
        }
        processQueue.add(new BaseStartEndProcess(this, PType.LOCK_EXAM_FRONT));
        processQueue.add(new BaseStartEndProcess(this, PType.LOCK_REMAINING_TIME));
        processQueue.add(new BaseStartEndProcess(this, PType.SHOW_EXAM_CONTENT));
        nextProcess();
    }

    private void addVoice(String voicePath) {
        if (!TextUtils.isEmpty(voicePath)) {
            processQueue.add(new VoiceProcess(this, voicePath, true));
        }
    }
}
