/*
 * Tests the subjects screen of a started exam against the stub server: the list of three subjects,
 * drawing a question, the checks before a recording starts, and what happens when exam time runs
 * out. open() marks the exam started in the server state and builds the screen, and rows() lays
 * out the list until all three rows exist. Click guards are reset by reflection so taps are not
 * dropped. The countdown tests replace RxJava's computation scheduler with a TestScheduler, and
 * realTimers() clears it after every test.
 */
package com.obrozo.gradetest.module.enrolledsubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.App;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.module.record.RecordActivity;
import com.obrozo.gradetest.module.submit.UploadSelectActivity;
import com.obrozo.gradetest.module.submit.UploadSelectActivityTest;
import com.obrozo.gradetest.widget.dialog.DeviceConnectDialog;
import com.obrozo.gradetest.widget.dialog.ForceSubmitDialog;
import com.obrozo.gradetest.widget.dialog.GeneralDialog2;
import com.obrozo.gradetest.widget.dialog.SimpleExamPrepareCheckDialog;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.widget.dialog.ShowChooseQuestionDialog;
import com.obrozo.gradetest.zego.MyZegoHelper;
import com.obrozo.gradetest.util.FastClickFilter;
import io.reactivex.plugins.RxJavaPlugins;
import java.lang.reflect.Field;
import io.reactivex.schedulers.TestScheduler;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The subjects of a started exam, drawing a question, the exam countdown and needResign. */
public class SubjectsActivityTest extends AppTest {

    /**
     * Returns the live server record of exam EX1001, so changes to it alter the next answer; a
     * missing exam fails the test.
     */
    private JsonObject exam() {
        for (JsonElement e : server.state.getAsJsonArray("exams")) {
            if ("EX1001".equals(e.getAsJsonObject().get("examId").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError();
    }

    /**
     * Sets examStatus 2 and hasFinishTask 1 on the server record before the screen loads it. Each
     * call builds a new screen, which the countdown test uses to open the page a second time.
     */
    private SubjectsActivity open() {
        TestEnv.loginAs(server, "13900139000");
        MyZegoHelper.soLoadSuccess = true;
        JsonObject exam = exam();
        exam.addProperty("examStatus", 2);
        exam.addProperty("hasFinishTask", 1);
        Intent intent = new Intent().putExtra("examId", "EX1001").putExtra("freshData", 0);
        return Robolectric.buildActivity(SubjectsActivity.class, intent).setup().get();
    }

    /**
     * Each poll measures the list exactly 1080 px wide with a height spec of 0 (UNSPECIFIED), then
     * lays it out 6000 px tall, so the RecyclerView binds rows the test can read. Three children
     * mean every subject is shown.
     */
    private RecyclerView rows(SubjectsActivity activity) throws InterruptedException {
        RecyclerView rv = activity.findViewById(R.id.rv);
        TestEnv.waitFor("the subjects", 5000, () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            rv.layout(0, 0, 1080, 6000);
            return rv.getChildCount() == 3;
        });
        return rv;
    }

    @After
    public void realTimers() {
        // Null restores the default computation scheduler, so the test clock installed by
        // openEndingSoon does not leak into later tests.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void subjectsShownAndQuestionDrawn() throws Exception {
        SubjectsActivity activity = open();
        RecyclerView rv = rows(activity);
        assertTrue(server.calls().contains("GET gradeExaminee/v1/exam/detail/EX1001"));
        assertEquals("视奏", ((TextView) rv.getChildAt(2).findViewById(R.id.txt_name)).getText().toString());

        // lastClickTime is a static field, hence set(null, …). Zero makes the next click count as
        // long after the previous one.
        Field last = FastClickFilter.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        ((ViewGroup) rv.getChildAt(2).findViewById(R.id.layout_btn_container)).getChildAt(0).performClick();
        // The first button of the third row draws a question; the POST and the choose-question
        // dialog with the drawn content must follow.
        TestEnv.waitFor("the drawn question", 5000, () -> ShadowDialog.getLatestDialog() instanceof ShowChooseQuestionDialog);
        assertTrue(server.calls().contains("POST gradeExaminee/v1/exam/extractQuestion"));
        Dialog question = ShadowDialog.getLatestDialog();
        String shown = ((TextView) question.findViewById(R.id.tv_question_content)).getText().toString();
        assertEquals("您抽到的考级内容是：\n请先看谱30秒", shown);
    }

    /** Taps the row's start button, as a user would after the adapter's 3 s guard. */
    private void tapStart(RecyclerView rv, int row) throws Exception {
        // This guard lives on the adapter instance rather than the static filter, so it is reset
        // on the adapter itself before every tap.
        Field guard = rv.getAdapter().getClass().getDeclaredField("lastClickTime");
        guard.setAccessible(true);
        guard.set(rv.getAdapter(), 0L);
        ((ViewGroup) rv.getChildAt(row).findViewById(R.id.layout_btn_container)).getChildAt(0).performClick();
    }

    @Test
    public void recordStartChecksThenOpensRecordPage() throws Exception {
        SubjectsActivity activity = open();
        RecyclerView rv = rows(activity);
        // With App.recordPageOpen true, a start tap shows no permission explanation. The flag is
        // cleared again before the real attempts.
        App.recordPageOpen = true;
        tapStart(rv, 1);
        assertFalse(ShadowDialog.getLatestDialog() instanceof GeneralDialog2);
        App.recordPageOpen = false;

        // Without the permissions, the tap shows an explanation dialog; cancelling it leaves the
        // screen as it was.
        tapStart(rv, 1);
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof GeneralDialog2);
        String text = ((TextView) explain.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text, text.contains("需要访问您的麦克风，相机及通话状态权限"));
        explain.findViewById(R.id.btn_cancel).performClick();

        // All three permissions are granted, so the next tap moves on to the storage check.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        // The storage check: no mounted storage with room for the subject stops the start.
        tapStart(rv, 1);
        Dialog storage = ShadowDialog.getLatestDialog();
        assertTrue(storage instanceof SimpleExamPrepareCheckDialog);
        TextView status = storage.findViewById(R.id.tv_status);
        // The check dialog closes itself once it has a verdict. The status text then shows the
        // storage failure, and no page starts.
        TestEnv.waitFor("the storage verdict", 5000, () -> !storage.isShowing());
        assertEquals("手机存储空间不足", status.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted external storage with 1,000,000 blocks, all free and available, gives room for
        // the subject, so the storage check passes from here on.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // A plugged earphone stops the start of a subject that allows none.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Robolectric's AudioManager keeps the wired headset flag; with it on, the start ends in
        // the device dialog instead of the record page.
        audio.setWiredHeadsetOn(true);
        tapStart(rv, 1);
        TestEnv.waitFor("the earphone notice", 8000, () -> ShadowDialog.getLatestDialog() instanceof DeviceConnectDialog);
        assertEquals("检测到耳机、蓝牙或USB等外部设备已连接，请断开后再开始录制",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming the dialog and turning the headset flag off lets the last tap pass every
        // check.
        audio.setWiredHeadsetOn(false);
        tapStart(rv, 1);
        Intent[] next = new Intent[1];
        TestEnv.waitFor("the record page", 8000, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(RecordActivity.class.getName(), next[0].getComponent().getClassName());
        // The record page receives a serializable ExamRecord for the second subject, ES2, with its
        // id already set.
        ExamRecord record = (ExamRecord) next[0].getSerializableExtra("examRecord");
        assertEquals("ES2", record.getExamSubjectId());
        assertTrue(record.getId() != null);
    }

    /**
     * Test clock shared by openEndingSoon and the countdown tests; each openEndingSoon call
     * replaces it.
     */
    private TestScheduler clock;

    /** The page of an exam that ends in 30 s, its countdown on a test clock. */
    private SubjectsActivity openEndingSoon() throws Exception {
        // The handler must be in place before the screen builds, so the countdown scheduled on
        // Schedulers.computation() runs on the test clock. The end time is now plus 30000 ms,
        // formatted as yyyy-MM-dd HH:mm:ss in the default time zone.
        clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        exam().addProperty("examEndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(System.currentTimeMillis() + 30000));
        SubjectsActivity activity = open();
        rows(activity);
        return activity;
    }

    @Test
    public void countdownOverReloadsWhenNothingToSubmitAndNeedResignLeaves() throws Exception {
        SubjectsActivity activity = openEndingSoon();
        // Detail loads are counted first, so a reload shows up as at least one more GET once the
        // clock passes the end.
        long loads = server.calls().stream().filter("GET gradeExaminee/v1/exam/detail/EX1001"::equals).count();
        // Forty seconds on the test clock passes the thirty left; with nothing recorded, the
        // screen reloads the exam.
        clock.advanceTimeBy(40, TimeUnit.SECONDS);
        TestEnv.waitFor("the reload at time-over", 5000, () -> server.calls().stream()
                .filter("GET gradeExaminee/v1/exam/detail/EX1001"::equals).count() > loads);

        // With needResign 1 on the server, a newly opened screen finishes by itself.
        exam().addProperty("needResign", 1);
        SubjectsActivity again = open();
        TestEnv.waitFor("leaving on needResign", 5000, again::isFinishing);
    }

    @Test
    public void countdownOverWithRecordingsForcesTheirSubmit() throws Exception {
        SubjectsActivity activity = openEndingSoon();
        // A recording of subject ES1 exists before time runs out, which turns the time-over into
        // the force-submit notice.
        UploadSelectActivityTest.recorded("ES1", UploadSelectActivityTest.videoBytes());
        clock.advanceTimeBy(40, TimeUnit.SECONDS);
        TestEnv.waitFor("the force-submit notice", 5000, () -> ShadowDialog.getLatestDialog() instanceof ForceSubmitDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("考试时间已结束，10秒后将自动提交已录制的视频",
                ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());

        // Idling the main looper for 10 s lets the notice's delay run out: the notice closes, the
        // upload page starts with forceSubmit true, and this screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(notice.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("forceSubmit", false));
        assertTrue(activity.isFinishing());
        // the forced submit page cannot be left with the back key
        UploadSelectActivity forced = Robolectric.buildActivity(UploadSelectActivity.class, next).setup().get();
        // A back key press on the forced page must leave it open.
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(forced.isFinishing());
    }
}
