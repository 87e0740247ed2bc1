/*
 * Tests the path from a finished recording to a submitted upload, and supplies the fixtures the
 * other tests reuse. recorded fetches the exam detail through the app's own ApiService and builds
 * a record for the named subject. It saves the record and its video info, and writes the bytes to
 * the record's local path. videoBytes gives a shared byte pattern and pause spaces out taps. The
 * test opens the record-complete page, follows its intent into UploadSelectActivity, picks the
 * video, submits and confirms, then checks the object path, stored bytes and commit call.
 */
package com.obrozo.gradetest.module.submit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.obrozo.gradetest.AppTest;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.TestEnv;
import com.obrozo.gradetest.data.ExamRecord;
import com.obrozo.gradetest.data.ExamSubject;
import com.obrozo.gradetest.data.SpecialityExam;
import com.obrozo.gradetest.data.VideoInfo;
import com.obrozo.gradetest.db.DbManager;
import com.obrozo.gradetest.module.recordcomplete.ActivityRecordComplete;
import com.obrozo.gradetest.repo.ApiService;
import com.obrozo.gradetest.util.ExamUtil;
import com.obrozo.gradetest.util.RetrofitServiceManager;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ObjectStore;

/** Choose a recorded video per subject and submit it; the upload then lands on the server. */
public class UploadSelectActivityTest extends AppTest {

    /** A finished recording of one EX1001 subject: DB row, video info and the file where it says. */
    public static ExamRecord recorded(String examSubjectId, byte[] video) throws Exception {
        return recorded("EX1001", examSubjectId, video);
    }

    /** The same for a subject of another exam. */
    public static ExamRecord recorded(String examId, String examSubjectId, byte[] video) throws Exception {
        // blockingFirst waits on the calling thread for the first response, and every caller here
        // runs TestEnv.loginAs before this helper.
        SpecialityExam exam = RetrofitServiceManager.getInstance().createService(ApiService.class)
                .getExamDetail(examId, 1).blockingFirst().getData();
        // The index is 1-based because it is incremented before the id check, so the first subject
        // in the list is passed as position 1.
        int index = 0;
        for (ExamSubject subject : exam.getSubjectList()) {
            index++;
            if (!subject.getExamSubjectId().equals(examSubjectId)) continue;
            ExamRecord record = ExamUtil.createSubjectRecord(exam, subject, index, true);
            // the subject's tunes, as the record page's record carries them (an empty list for a subject without tunes)
            record.setTuneList(subject.getTuneList());
            // Status 0 is set explicitly so every fixture starts from the same value, whatever
            // createSubjectRecord put there; callers then change it, as the retry test does with
            // 2.
            record.setUploadStatus(0);
            DbManager.getInstance().saveExamRecord(record);
            File file = new File(record.getFileLocalPath());
            // The parent folder of the record's path is created first, because Files.write fails
            // when the directory does not exist.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), video);
            VideoInfo info = ExamUtil.createVideoInfo(record);
            info.setWidth(720);
            info.setHeight(1280);
            info.setFps(25);
            info.setBitrate(2000);
            info.setVideoDuration(60);
            DbManager.getInstance().saveVideoInfo(info);
            return record;
        }
        // Reaching this line means no subject in the exam detail has that id, so the test fails at
        // once rather than on a null record later.
        throw new AssertionError("no subject " + examSubjectId);
    }

    public static byte[] videoBytes() {
        // The buffer is 300 KiB and byte i is the low 8 bits of i*31; for example, i = 9 gives
        // 279, stored as 23. A varying pattern lets assertArrayEquals catch shifted or truncated
        // uploads that a constant fill would miss.
        byte[] bytes = new byte[300 * 1024];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        return bytes;
    }

    /** A user's pause between two taps (the app ignores taps closer than 800 ms of wall time). */
    public static void pause() throws InterruptedException {
        // The real sleep covers the wall-clock tap spacing, and idleFor then advances the paused
        // main looper by one second so that posted UI work runs.
        Thread.sleep(900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void chooseAndSubmitUploadsTheVideo() throws Exception {
        TestEnv.loginAs(server, "13900139000");
        byte[] video = videoBytes();
        ExamRecord record = recorded("ES1", video);
        Intent done0 = new Intent(ApplicationProvider.getApplicationContext(), ActivityRecordComplete.class);
        // The record is passed as the "examRecord" extra with the id it was saved under, so the
        // later database reads find the same row.
        done0.putExtra("examRecord", record);
        ActivityRecordComplete complete = Robolectric.buildActivity(ActivityRecordComplete.class, done0).setup().get();
        complete.findViewById(R.id.check_record_result_tv).performClick();
        Intent intent = shadowOf(complete).getNextStartedActivity();
        assertEquals(UploadSelectActivity.class.getName(), intent.getComponent().getClassName());
        UploadSelectActivity page = Robolectric.buildActivity(UploadSelectActivity.class, intent).setup().get();
        RecyclerView outer = page.findViewById(R.id.upload_select_rv);
        // Exactly one outer row is expected because only one subject was recorded.
        TestEnv.waitFor("the rows", 3000, () -> outer.getChildCount() == 1);
        RecyclerView inner = outer.getChildAt(0).findViewById(R.id.list);
        pause();
        inner.getChildAt(0).performClick();
        pause();
        page.findViewById(R.id.upload_select_submit_tv).performClick();
        pause();
        // The submit tap shows a dialog, and its confirm button is what lets the submission go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        // The upload runs asynchronously against the stub server, so the record's status is polled
        // with a 20-second limit.
        TestEnv.waitFor("the upload", 20000,
                () -> DbManager.getInstance().getExamRecordById(record.getId()).getUploadStatus() == 6);
        assertTrue(page.isFinishing());
        ExamRecord done = DbManager.getInstance().getExamRecordById(record.getId());
        assertTrue(done.getFileOssPath().endsWith("/EX1001/ES1/" + new File(record.getFileLocalPath()).getName()));
        assertArrayEquals(video, server.store.bytes(ObjectStore.bucketFor("media"), done.getFileOssPath()));
        assertTrue(server.calls().contains("POST gradeExaminee/v1/exam/commit"));
    }
}
