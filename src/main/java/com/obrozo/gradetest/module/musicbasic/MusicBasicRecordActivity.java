package com.obrozo.gradetest.module.musicbasic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.module.record.PType;
import com.obrozo.gradetest.module.record.process.BaseStartEndProcess;
import com.obrozo.gradetest.module.record.process.BaseStartProcess;
import com.obrozo.gradetest.module.record.process.facecompare.FaceCompareProcess;
import com.obrozo.gradetest.module.record.process.record.LaunchCountProcess;
import com.obrozo.gradetest.module.record.process.record.LaunchRecordProcess;
import com.obrozo.gradetest.module.record.process.voice.VoiceProcess;
import com.obrozo.gradetest.util.ExamUtil;

/**
 * Music-basic (online theory) exam page. Once the questions and resources are ready it queues the
 * steps of the exam: orientation check, camera adjustment, start of the recorder and the clock,
 * face compare, the record report, the waiting time and the exam content. Injection comes from
 * its generated base class.
 */
public class MusicBasicRecordActivity extends Hilt_MusicBasicRecordActivity {

    public static void launch(Context context, ExamRecord record, boolean firstRecord) {
        Intent intent = new Intent(context, MusicBasicRecordActivity.class);
        intent.putExtra(RecordUtil.EXTRA_RECORD, record);
        intent.putExtra("first", firstRecord);
        context.startActivity(intent);
    }

    /**
     * Spoken answers ask for the microphone through rxPermissions.
     */
    @Override
    public boolean usePermissions() {
        return true;
    }

    /**
     * A dialog step ends at once and is followed by an open voice step, which the dialog's own
     * button completes. A synchronous voice without a file is left out.
     */
    @Override
    protected void onRecordReady() {
        processQueue.clear();
        processQueue.add(new BaseStartEndProcess(processCallback, PType.SHOW_ORIENTATION_DIALOG));
        processQueue.add(new VoiceProcess(processCallback, ExamUtil.getOrientationVoicePath(examRecord), false));
        processQueue.add(new BaseStartEndProcess(processCallback, PType.SHOW_ADJUST_DIALOG));
        processQueue.add(new VoiceProcess(processCallback, ExamUtil.getFirstSubjectVoicePath(examRecord), false));
        processQueue.add(new LaunchRecordProcess(processCallback));
        processQueue.add(new LaunchCountProcess(processCallback));
        processQueue.add(new BaseStartEndProcess(processCallback, PType.SHOW_FACE_UI));
        String cueVoice = ExamUtil.getCueVoicePath(examRecord);
        if (!TextUtils.isEmpty(cueVoice)) {
            processQueue.add(new VoiceProcess(processCallback, cueVoice, true));
        }
        processQueue.add(new FaceCompareProcess(processCallback));
        processQueue.add(new BaseStartEndProcess(processCallback, PType.HIDE_FACE_UI));
        processQueue.add(new BaseStartProcess(processCallback, PType.MUSIC_BASIC_RECORD));
        processQueue.add(new BaseStartEndProcess(processCallback, PType.MARK_FACE_COMPARE_FINISH));
        processQueue.add(new BaseStartEndProcess(processCallback, PType.SHOW_PREPARE_CONTENT_UI));
        processQueue.add(new BaseStartProcess(processCallback, PType.HAND_UP));
        processQueue.add(new BaseStartEndProcess(processCallback, PType.LOCK_EXAM_FRONT));
        processQueue.add(new BaseStartEndProcess(processCallback, PType.SHOW_EXAM_CONTENT));
        processQueue.add(new BaseStartEndProcess(processCallback, PType.LOCK_REMAINING_TIME));
        nextProcess();
    }
}
