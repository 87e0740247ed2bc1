/*
 * Tests the music-basic exam list in MusicBasicGradeActivity2, opened on tab 1 for exams and tab 2
 * for records, against the fake server's musicBasicExams and scenes data. booked() puts the first
 * exam, MB1001, on the first seeded scene. startExam clicks start, confirms the notice dialog and
 * returns the next started intent. The tests cover entering an exam, an automatic upload of a
 * finished recording, the reference picture, and the QR code for a monitored exam. They also cover
 * refusals when the recordings are not on this phone, and the records tab with its score.
 */
package com.obrozo.gradetest.module.musicbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.musicbasic.AnswerRecord;
import com.obrozo.gradetest.data.musicbasic.QuestionAnswer;
import com.obrozo.gradetest.db.AnswerRecordSession;
import com.obrozo.gradetest.event.UploadSuccessFailEvent;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.util.AppStatusManager;
import com.obrozo.gradetest.widget.dialog.AssistantQrCodeDialog;
import com.obrozo.gradetest.widget.dialog.CheckImgDialog;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start an online music-basic exam, submit from the list, the records tab. */
public class MusicBasicExamFragmentTest extends AppTest {

    @Before
    public void loggedIn() {
        AppStatusManager.getInstance().setStatus(1);
        TestEnv.loginAs(server, "13900139000");
        // Camera, microphone and phone-state permissions are granted before each test, so the
        // exam-start path finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    private JsonObject exam(int i) {
        return server.state.getAsJsonArray("musicBasicExams").get(i).getAsJsonObject();
    }

    /** MB1001 booked on the seeded slot that is open now. */
    private JsonObject booked() {
        // The exam gets sceneId S1, the scene's start and end as beginTime and endTime, and
        // isChoiceScene 1. The returned object is the live server entry, so callers can change it
        // further.
        JsonObject scene = server.state.getAsJsonObject("scenes").getAsJsonArray("SC-MB").get(0).getAsJsonObject();
        JsonObject exam = exam(0);
        exam.addProperty("sceneId", "S1");
        exam.addProperty("isChoiceScene", 1);
        exam.addProperty("beginTime", scene.get("start").getAsString());
        exam.addProperty("endTime", scene.get("end").getAsString());
        return exam;
    }

    static MusicBasicGradeActivity2 openTab(int position) {
        // position picks the tab the activity opens on; these tests use 1 for the exam list and 2
        // for records.
        Intent intent = new Intent().putExtra("position", position);
        return Robolectric.buildActivity(MusicBasicGradeActivity2.class, intent).setup().get();
    }

    static View button(MusicBasicGradeActivity2 a, int id, String text) throws InterruptedException {
        // Waits in the exams_rv list for a view with that id and text, using
        // MusicBasicGradeActivity2Test.waitForView.
        return MusicBasicGradeActivity2Test.waitForView(a.findViewById(R.id.exams_rv), id, text);
    }

    /** Starts MB1001 from the online-exam tab as a user would; answers the record page's intent. */
    static Intent startExam(MusicBasicGradeActivity2 a) throws InterruptedException {
        button(a, R.id.exam_start_tv, "开始考试").performClick();
        TestEnv.waitFor("the notice", 5000, () -> ShadowDialog.getLatestDialog() instanceof GeneralDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent[] next = new Intent[1];
        // Returns the first activity started after the confirm, whatever its class; callers check
        // which screen it is.
        TestEnv.waitFor("the record page", 5000, () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void startExamEntersAndOpensRecordPage() throws Exception {
        booked();
        MusicBasicGradeActivity2 list = openTab(1);
        // the row says until when the exam can be entered
        String limit = ((TextView) button(list, R.id.tv_limit, "后将无法进入考试")).getText().toString();
        // A "null" in the entry-limit text would mean a time value never reached the row.
        assertFalse(limit, limit.contains("null"));
        Intent next = startExam(list);
        assertEquals(MusicBasicRecordActivity.class.getName(), next.getComponent().getClassName());
        // Entering calls tryInto for MB1001, after which the server reports examStatus 2. The
        // record page receives the ExamRecord as a serializable extra. That record must already be
        // stored locally under MB1001, with a sign time on the exam's answer record.
        assertTrue(server.calls().contains("GET musicbasis-examinee/v1/exam/tryInto/MB1001"));
        assertEquals(2, exam(0).get("examStatus").getAsInt());
        ExamRecord record = (ExamRecord) next.getSerializableExtra(RecordUtil.EXTRA_RECORD);
        ExamRecord stored = DbManager.getInstance().getDaoSession().getExamRecordDao().load(record.getId());
        assertEquals("MB1001", stored.getExamId());
        assertTrue(AnswerRecordSession.findByExamId("MB1001").getSignTime() > 0);
    }

    @Test
    public void recordedExamIsSubmittedFromTheList() throws Exception {
        booked();
        ExamRecord record = (ExamRecord) startExam(openTab(1)).getSerializableExtra(RecordUtil.EXTRA_RECORD);
        // The record page saved an answer and finished the recording, then the exam time ran out.
        AnswerRecord answers = AnswerRecordSession.findByExamId("MB1001");
        QuestionAnswer answer = new QuestionAnswer();
        answer.setExamId("MB1001");
        answer.setPaperQuestionId("PQ1");
        answer.setHasAnswer(1);
        answers.setAnswerList(new ArrayList<>(Collections.singletonList(answer)));
        AnswerRecordSession.save(answers);
        // The stored record is reloaded and marked with record status 2 and a 60 s recording
        // ending now, with times in seconds. A zero-filled 3 * 1024 * 1024 = 3145728 byte file is
        // written at its local path so the upload has a video to send.
        ExamRecord done = DbManager.getInstance().getDaoSession().getExamRecordDao().load(record.getId());
        done.setRecordStatus(2);
        done.setRecordStartTime(System.currentTimeMillis() / 1000 - 60);
        done.setRecordEndTime(System.currentTimeMillis() / 1000);
        DbManager.getInstance().updateExamRecord(done);
        File video = new File(done.getFileLocalPath());
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[3 * 1024 * 1024]);
        // On the server, the exam is now ended with one recording, the state in which the list
        // hands it in without a click.
        exam(0).addProperty("examStatus", 3);
        exam(0).addProperty("recordNum", 1);

        // The test object itself subscribes to UploadSuccessFailEvent on the main thread, and it
        // unregisters once the wait has seen the event.
        EventBus.getDefault().register(this);
        // The list hands an ended, recorded exam in by itself ("提交视频" retries it): the upload
        // queue submits, sends the video in slices, then the answers, then commits.
        openTab(1);
        TestEnv.waitFor("the upload's end", 30000, () -> uploadEnd != null);
        EventBus.getDefault().unregister(this);
        assertEquals(record.getId(), uploadEnd.record.getId());
        assertTrue(uploadEnd.success);
        assertTrue(exam(0).has("finishTime"));
        // The video's PUT must target the server's videoUrl joined with the file name. The answers
        // must hold PQ1, masterSubmitStatus must be 2, and videoSize must equal the 3145728 bytes
        // written.
        assertTrue(server.calls().contains("PUT " + exam(0).getAsJsonObject("video").get("videoUrl").getAsString()
                + "/" + video.getName()));
        assertTrue(exam(0).getAsJsonObject("answers").has("PQ1"));
        assertEquals(2, exam(0).get("masterSubmitStatus").getAsInt());
        assertEquals(3 * 1024 * 1024, exam(0).getAsJsonObject("video").get("videoSize").getAsInt());
    }

    /**
     * Null until an upload ends; onUploadEnd sets it on the main thread and the 30000 ms wait
     * polls it.
     */
    private UploadSuccessFailEvent uploadEnd;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEnd(UploadSuccessFailEvent event) {
        uploadEnd = event;
    }

    @Test
    public void referencePictureOpensFromTheList() throws Exception {
        booked();
        MusicBasicGradeActivity2 a = openTab(1);
        // The reference-picture link opens CheckImgDialog, whose image is fetched from the fake
        // server; the wait allows up to 10000 ms for the drawable to be set.
        button(a, R.id.scan_image_tv, "查看参考图").performClick();
        TestEnv.waitFor("the picture", 5000, () -> ShadowDialog.getLatestDialog() instanceof CheckImgDialog);
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.iv_image);
        TestEnv.waitFor("the picture's download", 10000, () -> picture.getDrawable() != null);
        assertTrue(server.calls().stream().anyMatch(c -> c.startsWith("GET ") && c.contains("exam-data/MB1001/reference.png")));
    }

    @Test
    public void monitoredExamWithoutAssistantShowsQrCode() throws Exception {
        // With isNeedMonitor true and no assistant, start shows AssistantQrCodeDialog with a
        // generated QR bitmap instead of entering: no activity starts and no ExamRecord is stored.
        booked().addProperty("isNeedMonitor", true);
        MusicBasicGradeActivity2 a = openTab(1);
        button(a, R.id.exam_start_tv, "开始考试").performClick();

        TestEnv.waitFor("the QR dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof AssistantQrCodeDialog);
        Dialog qr = ShadowDialog.getLatestDialog();
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, DbManager.getInstance().getDaoSession().getExamRecordDao().count());
    }

    @Test
    public void lostRecordingsMustBeUploadedFromExamPhone() throws Exception {
        // Entered and recorded on another phone: no local recording, and the exam cannot go on.
        JsonObject exam = booked();
        // examStatus 2 with recordNum 1 but canContinueExam 0: submitting from this phone is
        // refused with a toast, and the server gets no masterSubmitStatus.
        exam.addProperty("examStatus", 2);
        exam.addProperty("recordNum", 1);
        exam.addProperty("canContinueExam", 0);
        MusicBasicGradeActivity2 a = openTab(1);
        button(a, R.id.submit_video_tv, "提交视频").performClick();
        assertEquals("请使用考试手机上传视频", ShadowToast.getTextOfLatestToast());
        assertEquals(null, exam(0).get("masterSubmitStatus"));

        // Allowed to go on, but this phone lost the recordings: no new recording starts.
        exam.addProperty("canContinueExam", 1);
        // A fresh activity reads canContinueExam 1 and offers continue. With no local recording,
        // continuing is refused with the cleared-data-or-changed-phone toast and no page opens.
        MusicBasicGradeActivity2 again = openTab(1);
        button(again, R.id.exam_continue_tv, "继续考试").performClick();
        TestEnv.waitFor("the refusal", 5000, () -> "清理过数据或者换过手机".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void recordsTabListsFinishedExams() throws Exception {
        // Tab 2 loads the v2 list. The 2024 exam shows with its main-camera-submitted label and
        // score 86.50, and no batch name matches 2025年, so the tab shows only that finished exam.
        MusicBasicGradeActivity2 a = openTab(2);
        View row = button(a, R.id.tv_batch_name, "2024年音乐基础知识（乐理）考试");
        assertNotNull(row);
        assertTrue(server.calls().contains("GET musicbasis-examinee/v2/exam/list"));
        // handed in and marked: the score shows
        assertNotNull(button(a, R.id.tv_number, "主机位已提交"));
        assertNotNull(button(a, R.id.tv_score, "86.50"));
        assertNull(MusicBasicGradeActivity2Test.find(a.findViewById(R.id.exams_rv), R.id.tv_batch_name, "2025年"));
    }
}
