/*
 * Runs a subject recording end to end against the stub server. startFromSubjects logs in, turns on
 * face compare through the global params, puts EX1001 into a recordable state, taps the second
 * subject's first button and returns the intent that was started. openRecordPage builds
 * RecordActivity in landscape and confirms the orientation and instrument dialogs. It keeps the
 * controller so plainCamera can destroy the page after each test. cameraSees selects, through a
 * system property, the picture file given as the camera frame, which decides whether the compare
 * passes or fails.
 */
package com.obrozo.gradetest.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.module.enrolledsubject.SubjectsActivity;
import com.obrozo.gradetest.module.recordcomplete.ActivityRecordComplete;
import com.obrozo.gradetest.module.submit.UploadSelectActivity;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.repo.ApiService;
import com.obrozo.gradetest.util.GlobalParamUtil;
import com.obrozo.gradetest.util.RetrofitServiceManager;
import com.obrozo.gradetest.widget.dialog.AdjustInstrumentDialog;
import com.obrozo.gradetest.widget.dialog.EndDialog;
import com.obrozo.gradetest.widget.dialog.FaceCompareFinalFailDialogNew;
import com.obrozo.gradetest.widget.dialog.FaceCompareRetryDialogNew;
import com.obrozo.gradetest.widget.dialog.ShowOrientationDialog;
import com.obrozo.gradetest.zego.MyZegoHelper;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

/** Recording a subject: the queued steps from the tune audio to the end of the recording. */
public class RecordActivityTest extends AppTest {

    /**
     * JUnit makes a new instance for every test, so this starts null each time. It stays null if a
     * test fails before openRecordPage, and teardown skips it then.
     */
    private ActivityController<RecordActivity> pageController;

    /**
     * Reads EX1001 from server.state again on every call, so changes the app makes through the
     * stub server are seen. A missing exam fails the test.
     */
    private JsonObject exam() {
        for (JsonElement e : server.state.getAsJsonArray("exams")) {
            if ("EX1001".equals(e.getAsJsonObject().get("examId").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError();
    }

    /** Starts the "练习曲与乐曲" subject from the subjects screen and returns the record page's intent. */
    private Intent startFromSubjects() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        // Face compare on, as SplashActivity loads the global params at start.
        server.state.getAsJsonObject("globalParam").addProperty("isDescribeVerifyEnable", 1);
        // The params are fetched here directly because no splash runs in this test. The wait ends
        // once the Tencent secret id in them is non-empty, which marks the answer as stored.
        GlobalParamUtil.fetchGlobalParam(new ApiRepository(RetrofitServiceManager.getInstance().createService(ApiService.class)));
        TestEnv.waitFor("the global params", 5000, () -> !GlobalParamUtil.getTencentSecretId().isEmpty());
        MyZegoHelper.soLoadSuccess = true;
        // Status 2 with the pre-tasks marked done is the exam state in which this test expects the
        // subject button to start recording.
        exam().addProperty("examStatus", 2);
        exam().addProperty("hasFinishTask", 1);
        // Storage is reported mounted, and 1,000,000 total, free and available blocks are
        // registered for its root, so a free-space check before recording finds room.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        SubjectsActivity subjects = Robolectric.buildActivity(SubjectsActivity.class,
                new Intent().putExtra("examId", "EX1001")).setup().get();
        // The camera, microphone and phone-state permissions are granted before the button is
        // tapped, so no permission request interrupts the flow.
        shadowOf(subjects.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        RecyclerView rv = subjects.findViewById(R.id.rv);
        // Measuring at exactly 1080 wide gives the rows a real width. The wait ends at three
        // subject rows, and the button of row 1 is tapped after it.
        TestEnv.waitFor("the subjects", 5000, () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            rv.layout(0, 0, 1080, 6000);
            return rv.getChildCount() == 3;
        });
        ((ViewGroup) rv.getChildAt(1).findViewById(R.id.layout_btn_container)).getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the started intent out, because a lambda can
        // only capture effectively final locals.
        TestEnv.waitFor("the record page", 8000, () -> (next[0] = shadowOf(subjects).getNextStartedActivity()) != null);
        return next[0];
    }

    private void cameraSees(String key) throws Exception {
        File frame = File.createTempFile("frame", ".png");
        // The bytes come from the object store's ID-photo bucket under the given key and are
        // written to a fresh temp PNG whose path goes into the property.
        Files.write(frame.toPath(), server.store.bytes(stubserver.ObjectStore.bucketFor("ID-photo"), key));
        System.setProperty("zego.camera.frame", frame.getPath());
    }

    @After
    public void plainCamera() {
        // Clearing the property keeps the next test from inheriting this frame.
        System.clearProperty("zego.camera.frame");
        // The finished page is destroyed, as the system would, so no record page stays open.
        if (pageController != null) pageController.pause().stop().destroy();
    }

    /** Opens the record page and confirms the dialogs before the face compare. */
    private RecordActivity openRecordPage(Intent intent) throws Exception {
        // The subject records in landscape: the phone is already turned.
        RuntimeEnvironment.setQualifiers("+land");
        // setup() runs create, start and resume; the controller is kept for teardown.
        pageController = Robolectric.buildActivity(RecordActivity.class, intent).setup();
        RecordActivity page = pageController.get();
        // Both waits check the newest dialog's class, so each confirm is clicked only after that
        // particular dialog has appeared, orientation first, then the instrument one.
        TestEnv.waitFor("the orientation dialog", 8000, () -> ShadowDialog.getLatestDialog() instanceof ShowOrientationDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestEnv.waitFor("the adjust dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof AdjustInstrumentDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        return page;
    }

    /**
     * Finds a subject of EX1001 by examSubjectId in a fresh read of the server state, so updated
     * recordNumber values are visible.
     */
    private JsonObject subject(String id) {
        for (JsonElement e : exam().getAsJsonArray("subjectList")) {
            if (id.equals(e.getAsJsonObject().get("examSubjectId").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError();
    }

    /**
     * The whole recording: face compare passes, the attempt is signed, the prepare time is cut
     * short, the recorder writes the record's file, the end dialog closes the page into the
     * completion screen, whose "check result" opens the upload selection.
     */
    @Test
    public void recordingRunsToTheCompletionScreen() throws Exception {
        // The camera is shown the official ID photo, so the compare is expected to pass.
        cameraSees("ID-photo/E10001/official.png");
        // The newest photo has not passed a compare yet, so a pass is saved.
        server.state.getAsJsonArray("users").get(1).getAsJsonObject() // 13900139000
                .addProperty("newestSuccessPhoto", "");
        // The returned intent carries the ExamRecord whose local path the recording is written to.
        // The shadow metadata below is keyed by that same path.
        Intent intent = startFromSubjects();
        ExamRecord examRecord = (ExamRecord) intent.getSerializableExtra("examRecord");
        // What the device's decoder would read from the finished video.
        ShadowMediaMetadataRetriever.addMetadata(examRecord.getFileLocalPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(examRecord.getFileLocalPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "3000000");
        RecordActivity page = openRecordPage(intent);

        // Up to 60 s covers the face compare and signing that come before the prepare view's
        // finish button appears.
        TestEnv.waitFor("the prepare time", 60000, () -> page.findViewById(R.id.pre_view_finish).getVisibility() == View.VISIBLE);
        // Signing raises ES2's recordNumber to 1. A passed compare saves a certification of type
        // 2, while the failure test below expects type 1.
        TestEnv.waitFor("the signed attempt", 5000, () -> subject("ES2").get("recordNumber").getAsInt() == 1);
        TestEnv.waitFor("the saved pass", 5000, () -> exam().has("faceCertify"));
        assertEquals(2, exam().getAsJsonArray("faceCertify").get(0).getAsJsonObject().get("type").getAsInt());
        page.findViewById(R.id.pre_view_finish).performClick();
        TestEnv.waitFor("the exam content", 5000, () -> page.findViewById(R.id.rlt_time_remain).getVisibility() == View.VISIBLE);
        // The recorder runs for a second of real time before stop is pressed.
        Thread.sleep(1000);
        page.findViewById(R.id.stop).performClick();
        TestEnv.waitFor("the end dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof EndDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        Intent[] next = new Intent[1];
        // Confirming the end dialog should start the completion screen and finish the record page.
        // The saved file must be non-empty, and its database record must be signed with status 2.
        TestEnv.waitFor("the completion screen", 15000, () -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(ActivityRecordComplete.class.getName(), next[0].getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertTrue(new File(examRecord.getFileLocalPath()).length() > 0);
        ExamRecord saved = DbManager.getInstance().getRecordByLocalPath(examRecord.getFileLocalPath());
        assertTrue(saved.isSigned());
        assertEquals(2, saved.getRecordStatus());

        ActivityRecordComplete complete = Robolectric.buildActivity(ActivityRecordComplete.class, next[0]).setup().get();
        Thread.sleep(1000);
        TestEnv.click(complete.findViewById(R.id.check_record_result_tv));
        assertEquals(UploadSelectActivity.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits for a new showing dialog of the class and clicks its confirm button. */
    private static Dialog confirmNew(Class<?> cls, Dialog previous) throws Exception {
        // The newest dialog must be a showing instance of the class and must not be the previous
        // one. This tells two retry dialogs of the same class apart; the returned dialog is passed
        // in as previous on the next call.
        TestEnv.waitFor(cls.getSimpleName(), 60000, () -> cls.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }

    /**
     * Another person before the camera: two failed compares offer a retry, the third ends in the
     * final-fail dialog, which saves the failed certification and closes the page unsigned.
     */
    @Test
    public void faceCompareFailsThreeTimes() throws Exception {
        // A picture of someone else, so every compare is expected to fail.
        cameraSees("ID-photo/samples/other-person.png");
        Intent intent = startFromSubjects();
        RecordActivity page = openRecordPage(intent);

        // The second retry must be a new dialog after the first. The final-fail dialog is a
        // different class, so null is passed as previous.
        Dialog retry = confirmNew(FaceCompareRetryDialogNew.class, null);
        confirmNew(FaceCompareRetryDialogNew.class, retry);
        confirmNew(FaceCompareFinalFailDialogNew.class, null);

        // A failed certification is type 1. The page finishes without starting another screen, and
        // ES2's recordNumber stays 0 because no attempt was signed.
        TestEnv.waitFor("the failed certification", 5000, () -> exam().has("faceCertify"));
        assertEquals(1, exam().getAsJsonArray("faceCertify").get(0).getAsJsonObject().get("type").getAsInt());
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(0, subject("ES2").get("recordNumber").getAsInt());
    }
}
