/*
 * Takes the music-basic exam MB1001 end to end on the record page against the stub server. Setup
 * logs in and grants camera, microphone and phone-state permissions. It writes the examinee's
 * official ID photo to a temp file and points the camera-frame system property at it, so the face
 * comparison sees the same face, and then turns face comparison on and fetches the global params
 * again. Each test edits the server state first and then calls openExamPage, which starts the exam
 * from the exam tab, confirms the two opening dialogs in order and waits for the exam page. The
 * tests then drive the page through its JavaScript bridge or through time, and check what ends up
 * in the local database and in the server's call log.
 */
package com.obrozo.gradetest.module.musicbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.db.AnswerRecordSession;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.repo.ApiService;
import com.obrozo.gradetest.util.AppStatusManager;
import com.obrozo.gradetest.util.AudioRecordUtil;
import com.obrozo.gradetest.util.GlobalParamUtil;
import com.obrozo.gradetest.util.PathUtil;
import com.obrozo.gradetest.util.RetrofitServiceManager;
import com.obrozo.gradetest.widget.dialog.ExamFinishCountDialog;
import com.obrozo.gradetest.widget.dialog.GeneralDialog;
import com.obrozo.gradetest.widget.dialog.MusicBasicAdjustDialog;
import com.obrozo.gradetest.widget.dialog.ShowOrientationDialog;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ObjectStore;

/** Taking the music-basic exam on the record page. */
public class MusicBasicRecordActivityTest extends AppTest {

    @Before
    public void loggedIn() throws Exception {
        AppStatusManager.getInstance().setStatus(1);
        // Login comes before the permission grant and the photo, and all of them come before any
        // activity is built in the tests.
        TestEnv.loginAs(server, "13900139000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        File face = File.createTempFile("official", ".png");
        Files.write(face.toPath(), server.store.bytes(ObjectStore.bucketFor("ID-photo"), "ID-photo/E10001/official.png"));
        // Cleared again in plainCamera, so later tests get the plain camera frame.
        System.setProperty("zego.camera.frame", face.getPath());
        // face compare on, as SplashActivity loads the global params at start
        server.state.getAsJsonObject("globalParam").addProperty("isDescribeVerifyEnable", 1);
        // The params are normally loaded at start-up, so after changing them in the server state
        // they must be fetched again. The wait below uses a non-empty secret id as the sign that
        // the fetch has finished.
        GlobalParamUtil.fetchGlobalParam(new ApiRepository(RetrofitServiceManager.getInstance().createService(ApiService.class)));
        TestEnv.waitFor("the global params", 5000, () -> !GlobalParamUtil.getTencentSecretId().isEmpty());
    }

    @After
    public void plainCamera() throws Exception {
        System.clearProperty("zego.camera.frame");
    }

    /** Starts MB1001 from the online-exam tab as a user would, and answers the record page's intent. */
    private Intent startExam() throws Exception {
        // Copies the first SC-MB scene's start and end into the first music-basic exam and ties it
        // to scene S1 with scene choice on, so the exam's window matches the scene when it starts
        // from tab 1.
        JsonObject scene = server.state.getAsJsonObject("scenes").getAsJsonArray("SC-MB").get(0).getAsJsonObject();
        JsonObject exam = server.state.getAsJsonArray("musicBasicExams").get(0).getAsJsonObject();
        exam.addProperty("sceneId", "S1");
        exam.addProperty("isChoiceScene", 1);
        exam.addProperty("beginTime", scene.get("start").getAsString());
        exam.addProperty("endTime", scene.get("end").getAsString());
        return MusicBasicExamFragmentTest.startExam(MusicBasicExamFragmentTest.openTab(1));
    }

    /** Confirms the dialog the page shows now (a button with this id). */
    private static void confirm(Class<?> dialog, int button) throws InterruptedException {
        // Polls up to 10 seconds until the latest dialog is of the wanted class and is showing; an
        // older dialog of another class does not count.
        TestEnv.waitFor(dialog.getSimpleName(), 10000, () -> dialog.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static MediaRecorder microphone() {
        try {
            // AudioRecordUtil keeps its recorder in a private static field. It stays null until a
            // recording starts, which the sung-answer step waits on. Reflection failures become an
            // AssertionError so the test fails instead of erroring.
            java.lang.reflect.Field f = AudioRecordUtil.class.getDeclaredField("recorder");
            f.setAccessible(true);
            return (MediaRecorder) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void call(Object bridge, String method, String... args) throws Exception {
        // Builds a signature of as many String parameters as there are arguments. For example,
        // call(bridge, "stopRecord", "PQ3") looks up stopRecord(String). getMethod finds public
        // methods only. setAccessible lets the call go through even when the bridge's class itself
        // is not public.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        // The cast passes args as the argument array, so each string fills one parameter.
        m.invoke(bridge, (Object[]) args);
    }

    /** Opens the record page of MB1001 and waits for the exam page. */
    private ActivityController<MusicBasicRecordActivity> openExamPage() throws Exception {
        Intent intent = startExam();
        ActivityController<MusicBasicRecordActivity> page = Robolectric.buildActivity(MusicBasicRecordActivity.class, intent).setup();
        // The orientation dialog comes before the adjust dialog, and confirm waits for each in
        // turn. Their confirm buttons have different ids.
        confirm(ShowOrientationDialog.class, R.id.btn_confirm);
        confirm(MusicBasicAdjustDialog.class, R.id.tv_confirm);
        // Recording starts, the face is compared with the official photo, the sign is reported,
        // then the paper's H5 page (downloaded from "exam-data" and unzipped) is shown.
        View handUp = page.get().findViewById(R.id.record_frame_hand_up);
        // The hand-up button becomes visible only after all the steps above; 30 seconds covers the
        // download and unzip.
        TestEnv.waitFor("the exam page", 30000, () -> handUp.getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void examIsTakenAndSubmitted() throws Exception {
        // an option without a picture, sent with "optionImg": null
        JsonObject q1 = server.state.getAsJsonObject("papers").getAsJsonObject("P3001")
                .getAsJsonArray("questionList").get(0).getAsJsonObject();
        // Inserts "optionImg": null right after the content of the C-E-G option in the first
        // question's JSON string, so the paper carries an explicit null field.
        q1.addProperty("questionOptionJson", q1.get("questionOptionJson").getAsString()
                .replace("\"content\":\"C-E-G\"", "\"content\":\"C-E-G\",\"optionImg\":null"));
        ActivityController<MusicBasicRecordActivity> page = openExamPage();
        MusicBasicRecordActivity a = page.get();
        WebView web = a.findViewById(R.id.record_frame_web);
        assertTrue(server.calls().contains("GET musicbasis-examinee/v3/exam/questionList/MB1001"));
        // Either face-compare endpoint is accepted.
        assertTrue(server.calls().stream().anyMatch(c -> c.equals("POST iai") || c.startsWith("POST cloudauth")));
        assertTrue(server.calls().contains("POST musicbasis-examinee/v2/exam/record"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5res/mb-paper/dist/index.html"));
        assertTrue(new File(PathUtil.getH5ResDir(), "mb-paper").isDirectory());

        // The page talks to the app through its bridge object, as the exam page's script does.
        Object bridge = shadowOf(web).getJavascriptInterface("ExamBridge");
        // getQuestionList answers by evaluating JavaScript in the WebView. The wait checks that
        // the last script contains PQ3, the sung question.
        call(bridge, "getQuestionList");
        TestEnv.waitFor("the questions", 5000, () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("PQ3"));
        // saveAnswer takes the answer as a JSON string. The assertion below reads it back from the
        // local answer session for MB1001, first answer, choice A.
        call(bridge, "saveAnswer", "{\"paperQuestionId\":\"PQ1\",\"examId\":\"MB1001\",\"paperId\":\"P3001\","
                + "\"answerJson\":{\"choice\":\"A\"},\"hasAnswer\":1,\"currentQuestionIndex\":2}");
        assertEquals("A", AnswerRecordSession.findByExamId("MB1001").getAnswerList().get(0).getAnswerJson().getChoice());
        // A sung answer: the microphone recording goes to the object store, its address back to the page.
        call(bridge, "startRecord", "PQ3");
        TestEnv.waitFor("the microphone", 5000, () -> microphone() != null);
        // Robolectric's recorder writes no file: the singing is put where it records to.
        Files.write(new File(shadowOf(microphone()).getOutputPath()).toPath(),
                server.store.bytes(ObjectStore.bucketFor("exam-data"), "exam-data/P3001/intro.wav"));
        call(bridge, "stopRecord", "PQ3");
        // The upload key contains the exam id and today's date in yyyyMMdd. For example, a key
        // like "MB1001/<today>/..." shows the stop has been answered.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        TestEnv.waitFor("the recording's address", 10000,
                () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("MB1001/" + day + "/"));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The address is the text between the first and last double quote of the evaluated script,
        // and the server must have received a PUT to it.
        assertTrue(server.calls().contains("PUT " + js.substring(js.indexOf('"') + 1, js.lastIndexOf('"'))));
        call(bridge, "handUp");
        TestEnv.waitFor("the hand-up question", 5000, () -> ShadowDialog.getLatestDialog() instanceof GeneralDialog);
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // The confirm text counts the questions still unanswered.
        assertEquals("您有2题未作答，确定结束考试吗？", question.getText().toString());
        // In this dialog btn_cancel is the button that ends the exam. The page then saves the
        // recording and finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        // The recording is saved and queued for upload; the page closes.
        TestEnv.waitFor("the page's end", 30000, a::isFinishing);
        // Only one exam record is expected, so the first row is the one from this exam.
        ExamRecord record = DbManager.getInstance().getDaoSession().getExamRecordDao().loadAll().get(0);
        assertTrue(record.isSigned());
        assertTrue(record.getUploadStatus() > 0);
        assertTrue(new File(record.getFileLocalPath()).length() > 0);
        // Drives the rest of the lifecycle so the page's recording and timers are released before
        // the next test.
        page.pause().stop().destroy();
    }

    @Test
    public void timeOverCountsDownThenSubmits() throws Exception {
        // A duration of 1 makes the exam run out soon after the page opens.
        server.state.getAsJsonArray("musicBasicExams").get(0).getAsJsonObject().addProperty("durationTime", 1);
        ActivityController<MusicBasicRecordActivity> page = openExamPage();
        TestEnv.waitFor("the time-over notice", 10000, () -> ShadowDialog.getLatestDialog() instanceof ExamFinishCountDialog);
        assertEquals("考试时间已到，5秒后自动提交答卷",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // Robolectric's main looper runs on a paused clock, so the five-second countdown completes
        // only when the clock is advanced by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestEnv.waitFor("the page's end", 30000, page.get()::isFinishing);
        assertTrue(DbManager.getInstance().getDaoSession().getExamRecordDao().loadAll().get(0).getUploadStatus() > 0);
        page.pause().stop().destroy();
    }

    @Test
    public void monitoredExamSendsHeartbeatsAndShowsTheServersMessage() throws Exception {
        // Sets the heartbeat rate and fetches the params again, waiting until the new value is in
        // place.
        server.state.getAsJsonObject("globalParam").addProperty("heartRate", 10);
        GlobalParamUtil.fetchGlobalParam(new ApiRepository(RetrofitServiceManager.getInstance().createService(ApiService.class)));
        TestEnv.waitFor("the heart rate", 5000, () -> GlobalParamUtil.getHeartRate() == 10);
        JsonObject exam = server.state.getAsJsonArray("musicBasicExams").get(0).getAsJsonObject();
        // Marks the exam as monitored so the page sends heartbeats.
        exam.addProperty("isNeedMonitor", true);
        exam.addProperty("monitorStatus", 1);
        ActivityController<MusicBasicRecordActivity> page = openExamPage();
        View message = page.get().findViewById(R.id.v_heart_beat);
        assertEquals(View.GONE, message.getVisibility());
        // Changed only after the page is open, so the first heartbeats carry the old status. The
        // message view shows once a heartbeat response carries status 3, within 20 seconds.
        exam.addProperty("examStatus", 3);
        TestEnv.waitFor("a heartbeat with the server's message", 20000, () -> message.getVisibility() == View.VISIBLE);
        assertTrue(server.calls().stream().anyMatch(c -> c.endsWith("exam/heartbeat/MB1001")));
        page.pause().stop().destroy();
    }
}
